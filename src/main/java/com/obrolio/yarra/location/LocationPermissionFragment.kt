/*
 * A fragment with no view that turns the callback-based Android coarse-location permission flow
 * into a suspendable result. ensurePermission stores a continuation, shows an explanation dialog,
 * then requests the permission. The permission callback resumes the continuation with GRANTED or
 * DENIED. If the user denied it and no rationale may be shown, a dialog instead offers the app
 * settings or finishing the activity. Returning from settings re-checks the permission and resumes
 * the stored continuation. pendingContinuation is the shared state; it is cleared after resuming,
 * so later callbacks find null and return.
 */
package com.obrolio.yarra.location

import android.Manifest
import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import com.obrolio.yarra.core.PermissionRequester.PermissionResult
import com.obrolio.yarra.qa.R
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.suspendCoroutine

class LocationPermissionFragment : Fragment()
{
    companion object {
        /**
         * Request codes that tell the permission callback and the settings activity result apart.
         */
        private const val LOCATION_REQUEST = 9
        private const val REQUEST_APP_SETTINGS = 96
        private const val TAG = "com.obrolio.yarra.qa.LocationPermissionFragment"

        /**
         * Reuses the fragment already registered under TAG, or else adds a new one. commitNow
         * attaches it before returning, so the caller can start a request at once.
         */
        fun getInstance(activity: AppCompatActivity): LocationPermissionFragment {
            val fragmentManager = activity.supportFragmentManager
            val existing = fragmentManager.findFragmentByTag(TAG) as? LocationPermissionFragment
            if (existing != null) {
                return existing
            }
            return LocationPermissionFragment().also { showFragment(it, fragmentManager) }
        }

        private fun showFragment(
            fragment: LocationPermissionFragment,
            fragmentManager: FragmentManager
        ) {
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        }
    }

    enum class DialogAction {
        SETTINGS, EXIT
    }

    /**
     * Set by ensurePermission while a request is outstanding; null means no caller is waiting.
     */
    private var pendingContinuation: Continuation<PermissionResult>? = null

    private fun handlePermissionResult(requestCode: Int, grantResults: IntArray) {
        val continuation = pendingContinuation ?: return
        when (requestCode) {
            LOCATION_REQUEST -> when {
                // An empty grantResults array gives null here, so it falls through to the denial
                // branches.
                grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED -> {
                    resumeWith(continuation, PermissionResult.GRANTED)
                }
                // Denied without a rationale to show: let the user go to the app settings or exit
                !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) ->
                    handleDenial()
                else -> resumeWith(continuation, PermissionResult.DENIED)
            }
        }
    }

    /**
     * Does not resume the continuation. SETTINGS leaves the answer to handleSettingsResult, and
     * EXIT finishes the activity.
     */
    private fun handleDenial() {
        launch(UI) {
            when(askDeniedAction()) {
                DialogAction.SETTINGS -> openAppSettings()
                DialogAction.EXIT -> requireActivity().finish()
            }
        }
    }

    private fun requestPermission() {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_REQUEST)
    }

    /**
     * Any exception, such as requireContext failing while detached, counts as not granted.
     */
    private fun hasLocationPermission(): Boolean = try {
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    } catch (e: Throwable) {
        false
    }

    private fun openAppSettings() {
        val activity = requireActivity()
        // The package: URI opens the settings screen on this app's details page.
        val packageUri = Uri.parse("package:" + activity.packageName)
        val appSettings =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
                .addCategory(Intent.CATEGORY_DEFAULT)
        // Started for a result so that onActivityResult runs on return and the permission can be
        // checked again.
        startActivityForResult(appSettings, REQUEST_APP_SETTINGS)
    }

    private fun handleSettingsResult(requestCode: Int) {
        val continuation = pendingContinuation ?: return
        when (requestCode) {
            REQUEST_APP_SETTINGS -> {
                // The settings result code is ignored; only the current permission state decides.
                val r = if (hasLocationPermission()) PermissionResult.GRANTED else PermissionResult.DENIED
                resumeWith(continuation, r)
            }
        }
    }

    private fun resumeWith(continuation: Continuation<PermissionResult>, result: PermissionResult) {
        continuation.resume(result)
        // Clearing it stops a later callback from resuming the same continuation a second time,
        // which would throw.
        pendingContinuation = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleSettingsResult(requestCode)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        handlePermissionResult(requestCode, grantResults)
    }

    /**
     * Resumes at once if already granted; otherwise the caller stays suspended until a callback
     * path resumes it.
     */
    fun ensurePermission(continuation: Continuation<PermissionResult>) {
        if (hasLocationPermission()) {
            continuation.resume(PermissionResult.GRANTED)
        } else {
            pendingContinuation = continuation
            // The explanation dialog must be dismissed with Proceed before the system prompt
            // appears.
            launch(UI) {
                askExplanation()
                requestPermission()
            }
        }
    }

    /**
     * Suspends until one of the two buttons is pressed; the dialog cannot be cancelled, so only a
     * listener resumes it.
     */
    internal suspend fun askDeniedAction(): DialogAction = suspendCoroutine<DialogAction> {
        AlertDialog.Builder(requireContext()).run {
            setTitle(R.string.location_permission_denied_dialog_title)
            setMessage(R.string.location_permission_denied_dialog_message)
            setCancelable(false)
            setPositiveButton(R.string.settings, SettingsListener(it))
            setNegativeButton(R.string.exit, ExitListener(it))
            show()
        }
    }

    private class SettingsListener(
        private val continuation: Continuation<DialogAction>
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            continuation.resume(DialogAction.SETTINGS)
        }
    }

    private class ExitListener(
        private val continuation: Continuation<DialogAction>
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            continuation.resume(DialogAction.EXIT)
        }
    }

    /**
     * Cannot be cancelled and has one button, so it resumes only through ProceedListener.
     */
    internal suspend fun askExplanation() = suspendCoroutine<Unit> {
        AlertDialog.Builder(requireContext()).run {
            setTitle(R.string.location_permission_explanation_dialog_title)
            setMessage(R.string.location_permission_explanation_dialog_message)
            setCancelable(false)
            setPositiveButton(R.string.proceed, ProceedListener(it))
            show()
        }
    }

    private class ProceedListener(
        private val continuation: Continuation<Unit>
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            continuation.resume(Unit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained so the fragment and its pendingContinuation survive configuration changes while
        // a request is in flight.
        retainInstance = true
    }
}
