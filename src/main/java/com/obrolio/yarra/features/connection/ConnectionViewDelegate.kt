/*
 * Connects a speaker-connection screen to a ConnectionPresenter. The presenter is built lazily
 * from a chain of flows: Bluetooth enabling, location permission, speaker finding and speaker
 * connecting, plus a settings presenter. The presenter then calls back into this delegate through
 * SpeakerView and MessageListener to check or uncheck the toggle, lock or unlock the neighbouring
 * controls, and show dialogs, prompts and toasts. Lifecycle start and stop events go to the
 * presenter's foreground and background hooks. The activity is held until close() clears it, and
 * every later use of activity!! throws.
 */
package com.obrolio.yarra.features.connection

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast
import com.obrolio.yarra.core.MessageListener
import com.obrolio.yarra.core.SpeakerPresenter
import com.obrolio.yarra.di.PermissionRequesterHolder
import com.obrolio.yarra.di.ComponentKt.getComponent
import com.obrolio.yarra.features.loading.LoadingOverlayView
import com.obrolio.yarra.connection.ConnectionPresenter
import com.obrolio.yarra.connection.SpeakerView
import com.obrolio.yarra.speaker.connect.BluetoothEnablingFlow
import com.obrolio.yarra.speaker.connect.LocationPermissionFlow
import com.obrolio.yarra.speaker.connect.SpeakerConnectingFlow
import com.obrolio.yarra.speaker.connect.SpeakerConnectionFlow
import com.obrolio.yarra.speaker.connect.SpeakerFindingFlow
import com.obrolio.yarra.speaker.connect.SpeakerPresenter as SpeakerViewNotifier
import com.obrolio.yarra.qa.R
import com.obrolio.yarra.ui.DisplayExtKt.getColorCompat
import com.obrolio.yarra.views.CheckableImageView
import kotlin.coroutines.experimental.suspendCoroutine
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

@Suppress("ABSTRACT_MEMBER_NOT_IMPLEMENTED", "NOTHING_TO_OVERRIDE", "ACCIDENTAL_OVERRIDE") // see core/Continuations.kt
class ConnectionViewDelegate(
    private val rootView: ViewGroup,
    private var activity: AppCompatActivity?,
    private val activityDependencies: PermissionRequesterHolder
) : LifecycleObserver, MessageListener, SpeakerView, AutoCloseable {

    /**
     * Built eagerly during construction, so activity must be non-null when the delegate is
     * created. The same overlay instance is shared by the finding flow, the connecting flow and
     * the settings presenter.
     */
    private val loadingOverlay = with(activity!!) {
        LoadingOverlayView(this, resources, rootView)
    }

    /**
     * Built on first access, which is the first toggle click or onStart. One Job is shared by the
     * settings presenter and the ConnectionPresenter. The retry lambda reads presenter itself;
     * this works because the lambda runs only after this initializer has returned.
     */
    private val presenter: ConnectionPresenter by lazy {
        val job = Job()
        val navigator = ConnectionErrorDialogView(activity!!) { presenter.retryConnection() }
        val bluetoothFlow = BluetoothEnablingFlow(this, navigator, getComponent().availabilityChecker)
        val locationFlow = LocationPermissionFlow(activityDependencies.permissionRequester)
        val findingFlow = SpeakerFindingFlow(navigator, loadingOverlay, getComponent().speakerConnector)
        val connectingFlow = SpeakerConnectingFlow(this, navigator, loadingOverlay, SpeakerViewNotifier(this))
        val settingsPresenter = SpeakerPresenter(
            getComponent().store,
            UI,
            loadingOverlay::showSettingsLoading,
            loadingOverlay::showPresetLoading,
            loadingOverlay::showResettingEqualizerLoading,
            loadingOverlay::hideLoading,
            job
        )
        val connectionFlow = SpeakerConnectionFlow(
            bluetoothFlow,
            locationFlow,
            findingFlow,
            connectingFlow,
            settingsPresenter
        )
        ConnectionPresenter(this, connectionFlow, UI, job, this)
    }

    /**
     * Created once and reused on every connection loss. Because it cannot be cancelled, only the
     * Reconnect button dismisses it.
     */
    private val disconnectDialog by lazy {
        AlertDialog.Builder(activity!!)
            .setTitle(R.string.disconnect_dialog_title)
            .setMessage(R.string.disconnect_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.reconnect, DialogInterface.OnClickListener { _, _ ->
                presenter.reconnect()
            })
            .create()
    }

    private val connectionCheckableImageView: CheckableImageView by lazy {
        // The result is forced non-null, so a missing view throws on first access, which already
        // happens in init.
        rootView.findViewById<CheckableImageView>(com.obrolio.yarra.R.id.connectionCheckableImageView)!!
    }

    /**
     * Built on the first showReconnectPrompt, so the focal radius uses the toggle's width at that
     * moment. For example, a width of 96 gives a radius of 48, and an unmeasured view gives 0.
     */
    private val connectionButtonPrompt: MaterialTapTargetPrompt by lazy {
        MaterialTapTargetPrompt.Builder(activity!!)
            .setTarget(connectionCheckableImageView)
            .setPrimaryText(R.string.connection_button_prompt_title)
            .setSecondaryText(R.string.connection_button_prompt_message)
            .setBackgroundColour(getColorCompat(activity!!, R.color.accent))
            .setCaptureTouchEventOnFocal(false)
            .setAutoFinish(true)
            .setCaptureTouchEventOutsidePrompt(false)
            .setFocalRadius(connectionCheckableImageView.width.toFloat() / 2)
            .setAutoDismiss(true)
            .setBackButtonDismissEnabled(false)
            .create()!!

    }

    /**
     * Re-read on each call, so the toggle must sit inside the ViewGroup that holds the controls
     * being locked.
     */
    private val controlsLayout: ViewGroup
        get() = connectionCheckableImageView.parent as ViewGroup

    init {
        setUpToggle()
    }

    private fun setUpToggle() {
        // The view does not flip itself on click; its checked state changes only through
        // showConnected and showIdle.
        connectionCheckableImageView.toggleOnClick = false
        connectionCheckableImageView.setOnClickListener {
            presenter.toggleConnection()
        }
    }

    private fun lockControls() {
        val controls = controlsLayout

        // With four children, all four, including the toggle, become non-clickable at 0.5 alpha
        // before the toggle is restored below.
        val childCount = controls.childCount
        for (i in 0 until childCount) {
            val view = controls.getChildAt(i)
            view.isClickable = false
            view.alpha = 0.5f
        }
        // Restoring the toggle after the loop keeps it usable, so the user can still start a
        // connection while everything else is locked.
        connectionCheckableImageView.alpha = 1f
        connectionCheckableImageView.isEnabled = true
        connectionCheckableImageView.isClickable = true
    }

    private fun unlockControls() {
        val controls = controlsLayout

        // This only reverses clickability and alpha; isEnabled, set on the toggle in lockControls,
        // is left unchanged.
        val childCount = controls.childCount
        for (i in 0 until childCount) {
            val view = controls.getChildAt(i)
            view.isClickable = true
            view.alpha = 1.0f
        }
    }

    /**
     * Suspends until Enable is pressed. The dialog has no cancel path and no negative button, so
     * the coroutine resumes only through that button; this method does not turn Bluetooth on
     * itself.
     */
    override suspend fun askToEnableBluetooth() = suspendCoroutine<Unit> { cont ->
        AlertDialog.Builder(activity!!)
            .setTitle(R.string.bluetooth_required_dialog_title)
            .setMessage(R.string.bluetooth_required_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.enable, DialogInterface.OnClickListener { _, _ ->
                cont.resume(Unit)
            })
            .show()
    }

    override fun showReconnectPrompt() {
        connectionButtonPrompt.show()
    }

    override fun onMessage(msg: String) {
        Log.d("AudioApp", "Received message $msg")
        // The application context is used for the toast, yet activity!! still throws once close()
        // has run.
        Toast.makeText(activity!!.applicationContext, msg, Toast.LENGTH_LONG).show()
    }

    override fun showConnectionLost() {
        disconnectDialog.show()
    }

    override fun showConnected() {
        connectionCheckableImageView.isChecked = true
        unlockControls()
    }

    override fun close() {
        // After this, any lazy property still unbuilt, and every dialog or toast call, throws a
        // NullPointerException on activity!!.
        activity = null
    }

    override fun showIdle() {
        connectionCheckableImageView.isChecked = false
        // Idle state locks every control except the toggle.
        lockControls()
    }

    override fun hideLoading() {
        loadingOverlay.hideLoading()
    }

    // These will work only if the delegate itself is a LifecycleObserver
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // The first ON_START also triggers construction of the presenter if no click has happened
        // yet.
        presenter.onAppForeground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        presenter.onAppBackground()
    }
}
