/*
 * Manages a preset picker popup anchored to the preset button and acts as the view half of a
 * presenter that owns the preset list and the current selection. A click on the button rebuilds
 * the popup's radio buttons and save field, then asks the presenter to open it. Choosing, saving
 * and deleting presets go to the presenter, which calls back through the view methods below. The
 * Lifecycle start and stop events subscribe and unsubscribe the presenter, and close drops the
 * activity reference that the popup and dialog build on.
 */
package com.obrolio.yarra.features.presets

import android.arch.lifecycle.Lifecycle.Event.ON_START
import android.arch.lifecycle.Lifecycle.Event.ON_STOP
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.InputFilter.LengthFilter
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import com.obrolio.yarra.R.id as ViewIds
import com.obrolio.yarra.core.Preset
import com.obrolio.yarra.core.PrintableChecker
import com.obrolio.yarra.di.ComponentKt.getComponent
import com.obrolio.yarra.presets.PresetsPresenter
import com.obrolio.yarra.presets.SettingsListView
import com.obrolio.yarra.qa.R
import com.obrolio.yarra.ui.CharPredicateFilter
import com.obrolio.yarra.ui.DisplayExtKt.dpToPixels
import com.obrolio.yarra.ui.ViewExtKt
import com.obrolio.yarra.ui.ViewExtKt.setDrawableRightClickListener
import com.obrolio.yarra.views.PopupItemRadioButton
import com.obrolio.yarra.views.PresetButton
import kotlinx.coroutines.experimental.suspendCancellableCoroutine

@Suppress("ABSTRACT_MEMBER_NOT_IMPLEMENTED", "NOTHING_TO_OVERRIDE", "ACCIDENTAL_OVERRIDE") // see core/Continuations.kt
class PresetsViewDelegate(
        private val rootView: ViewGroup,
        private val presetButton: PresetButton,
        private var activity: AppCompatActivity?) : LifecycleObserver, SettingsListView, AutoCloseable {

    /**
     * Created on first use, which is the first button click or lifecycle start. It reads the
     * shared store's preset list and selected preset through the component.
     */
    private val presenter by lazy {
        PresetsPresenter(
                view = this,
                presetsProperty = getComponent().store.presets,
                currentPresetProperty = getComponent().store.selectedPreset,
                uiDispatcher = getComponent().uiContext
        )
    }

    private val popupView by lazy {
        // Inflated without attaching to rootView. The save icon and the radio group listener are
        // wired once here, and every later lookup reuses this same view tree.
        ViewExtKt.inflateView(rootView, R.layout.layout_preset_popup_window, false).apply {
            findViewById<ImageView>(ViewIds.savePresetImageView)!!.setOnClickListener {
                findViewById<EditText>(ViewIds.savePresetEditText)!!.savePreset()
            }
            findViewById<RadioGroup>(ViewIds.presetRadioGroup)!!.setOnCheckedChangeListener { _, checkedId ->
                // -1 means the selection was cleared
                if (checkedId == -1) {
                    return@setOnCheckedChangeListener
                }
                // Each radio button's id is its preset's index (set in createPresetButton), so the
                // checked id maps straight back to a preset.
                val selectedIndex = checkedId
                val selectedPreset = presets.first { it.index == selectedIndex }
                presenter.selectPreset(selectedPreset)
                hidePopup()
            }
        }
    }

    private val popupWindow by lazy {
        // Passing true makes the popup focusable so its EditText can receive typing. The
        // background drawable together with outside-touchable lets a tap outside dismiss it.
        PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT, true).apply {
            setBackgroundDrawable(activity!!.getDrawable(R.drawable.popup_window_background))
            isOutsideTouchable = true
            // 8 dp is converted to pixels, so on a density-2 screen this is 16f.
            elevation = dpToPixels(activity!!, 8).toFloat()
        }
    }

    /**
     * Last list pushed by the presenter. setPresets compares against it to find buttons to remove.
     */
    private var presets: List<Preset> = emptyList()

    /**
     * Kept so that a rebuild can re-check the matching radio button.
     */
    private var currentPreset: Preset? = null

    init {
        presetButton.setOnClickListener {
            // Rebuilds the buttons and save input before the presenter is asked to open, so the
            // popup shows the latest list.
            refreshPopup()
            presenter.openPopup()
        }
    }

    private fun createPresetButton(preset: Preset): PopupItemRadioButton {
        return (ViewExtKt.inflateView(popupView.findViewById<RadioGroup>(ViewIds.presetRadioGroup), R.layout.item_preset, false) as PopupItemRadioButton).apply {
            id = preset.index
            text = preset.name
            // Tapping the right-hand drawable deletes this preset instead of selecting it.
            setDrawableRightClickListener(this) {
                presenter.deletePreset(preset)
                setupSaveInput()
            }
        }
    }

    private fun EditText.applyEditTextFilters() {
        // Characters must pass the printable check, and the name is capped at 15 characters.
        filters += CharPredicateFilter { PrintableChecker().isPrintable(it) }
        filters += LengthFilter(15)
    }

    private fun EditText.bindEditTextListeners() {
        setOnKeyListener { view, keyCode, keyEvent ->
            when {
                // Only the key-down half of Enter saves, so one press creates one preset instead
                // of two.
                keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER -> {
                    (view as TextView).savePreset()
                    true
                }
                else -> false
            }
        }
        setOnEditorActionListener { view, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    view.savePreset()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Passes the raw text to the presenter. Any validation or clearing happens there and through
     * clearPresetName.
     */
    private fun TextView.savePreset() {
        presenter.createPreset(text.toString())
    }

    private fun populatePresetButtons() {
        val radioGroup = popupView.findViewById<RadioGroup>(ViewIds.presetRadioGroup)!!
        // Removes the old buttons first, so every preset ends up with exactly one button per
        // rebuild.
        radioGroup.removeAllViews()
        radioGroup.clearCheck()
        presets.map { createPresetButton(it) }.forEach(radioGroup::addView)
    }

    private fun checkCurrentPreset() {
        // With no current preset the group stays unchecked.
        val currentPreset = currentPreset ?: return
        popupView.findViewById<RadioGroup>(ViewIds.presetRadioGroup)!!.check(currentPreset.index)
    }

    private fun refreshPresets() {
        populatePresetButtons()
        checkCurrentPreset()
    }

    private fun setupSaveInput() {
        // Skipped while the save field is hidden or gone.
        if (popupView.findViewById<EditText>(ViewIds.savePresetEditText)!!.visibility != View.VISIBLE) {
            return
        }
        popupView.findViewById<EditText>(ViewIds.savePresetEditText)!!.bindEditTextListeners()
        popupView.findViewById<EditText>(ViewIds.savePresetEditText)!!.applyEditTextFilters()
    }

    private fun refreshPopup() {
        setupSaveInput()
        refreshPresets()
    }

    /**
     * Suspends until a dialog button is pressed and resumes with true for confirm and false for
     * cancel. Because the dialog is not cancelable, back presses and outside taps cannot leave the
     * coroutine waiting.
     */
    override suspend fun confirmPresetDeletion(name: String): Boolean = suspendCancellableCoroutine { continuation ->
        val dialog = AlertDialog.Builder(activity!!)
                .setTitle(R.string.delete_preset_dialog_title)
                .setMessage(activity!!.getString(R.string.delete_preset_dialog_message, name))
                .setPositiveButton(R.string.confirm) { _, _ -> continuation.resume(true) }
                .setNegativeButton(R.string.cancel) { _, _ -> continuation.resume(false) }
                .setCancelable(false)
                .show()

        // If the waiting coroutine is cancelled, the dialog is dismissed so no button can resume
        // it afterwards.
        continuation.invokeOnCancellation { dialog.dismiss() }
    }

    override fun showSaveInput() {
        popupView.findViewById<ImageView>(ViewIds.savePresetImageView)!!.visibility = View.VISIBLE
        popupView.findViewById<EditText>(ViewIds.savePresetEditText)!!.visibility = View.VISIBLE
    }

    override fun setCurrentPreset(preset: Preset?) {
        currentPreset = preset
        presetButton.currentPreset = preset
    }

    override fun setPresets(items: List<Preset>) {
        // List subtraction by equality, for example old [A, B, C] and new [A, C] leave [B].
        val removedPresets = presets - items
        presets = items

        // Only an open popup is edited in place, and only by removing buttons. Any other change
        // shows up at the next rebuild when the button is clicked.
        if (popupWindow.isShowing && removedPresets.isNotEmpty()) {
            removedPresets.forEach {
                val buttonToRemove = popupView.findViewById<RadioGroup>(ViewIds.presetRadioGroup)!!.findViewById<View>(it.index)
                popupView.findViewById<RadioGroup>(ViewIds.presetRadioGroup)!!.removeView(buttonToRemove)
            }
        }
    }


    override fun hideSaveInput() {
        popupView.findViewById<ImageView>(ViewIds.savePresetImageView)!!.visibility = View.GONE
        popupView.findViewById<EditText>(ViewIds.savePresetEditText)!!.visibility = View.GONE
    }

    override fun clearPresetName() {
        popupView.findViewById<EditText>(ViewIds.savePresetEditText)!!.text = null
    }

    override fun showPopup() {
        // Shifting up by the button's height places the popup's top at the button's top, so it
        // covers the button.
        popupWindow.showAsDropDown(presetButton, 0, -presetButton.height)
    }

    override fun hidePopup() {
        popupWindow.dismiss()
    }

    override fun close() {
        // Releases the activity. The popup window and the deletion dialog both dereference it.
        activity = null
    }

    @OnLifecycleEvent(ON_START)
    fun onStart() {
        // Presenter updates flow only between the start and stop events.
        presenter.subscribe()
    }

    @OnLifecycleEvent(ON_STOP)
    fun onStop() {
        presenter.unsubscribe()
    }

}
