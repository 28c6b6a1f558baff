/*
 * Binds a TextView that shows the current input source to a popup of radio buttons, and serves as
 * the view for an InputSourcePresenter fed by the store's input source. A tap on the text binds
 * the radio group's check listener and asks the presenter to open the picker. The presenter then
 * calls back into showInputPicker, showInput and hideInputPicker, and radio checks go back to it
 * through selectInput. Lifecycle start and stop begin and end the presenter's observing. Three
 * private mappings translate between radio button ids, label strings and InputSource values.
 */
package com.obrolio.yarra.features.inputsource

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import com.obrolio.yarra.R.id as ViewIds
import com.obrolio.yarra.core.InputSource
import com.obrolio.yarra.di.ComponentKt.getComponent
import com.obrolio.yarra.input.InputSourcePresenter
import com.obrolio.yarra.input.InputSourceView
import com.obrolio.yarra.qa.R
import com.obrolio.yarra.ui.DisplayExtKt.dpToPixels
import com.obrolio.yarra.ui.ViewExtKt

class InputSourceViewDelegate(private val inputSourceTextView: TextView) : LifecycleObserver, InputSourceView {

    private val context: Context = inputSourceTextView.context
    /**
     * Built on first use, from onStart or the first tap, with this delegate as the view.
     */
    private val presenter: InputSourcePresenter by lazy { InputSourcePresenter(this, getComponent().store.inputSource) }
    private val popupView: View by lazy {
        // Inflated against the text view's parent for its layout params but not attached (false),
        // so that parent must be a ViewGroup or the cast throws.
        ViewExtKt.inflateView(inputSourceTextView.parent as ViewGroup,
                R.layout.layout_input_source_popup_window, false)
    }
    private val popupWindow: PopupWindow by lazy {
        // The fourth argument makes the popup focusable so it takes touches; outside touches
        // dismiss it, and 8 dp is converted to pixels for the elevation.
        PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .apply {
                    setBackgroundDrawable(context.getDrawable(R.drawable.popup_window_background))
                    isOutsideTouchable = true
                    elevation = dpToPixels(context, 8).toFloat()
                }
    }

    /**
     * Holds the source last passed to showInput, and is HDMI until the first call.
     */
    private var inputSource: InputSource = InputSource.HDMI

    init {
        // The listener is rebound on every tap, replacing the previous one, before the presenter
        // opens the picker.
        inputSourceTextView.setOnClickListener {
            bindRadioGroupListener()
            presenter.openInputPicker()
        }
    }

    /**
     * Inverse of getRadioButtonId; any other id throws, including the -1 a RadioGroup reports when
     * its check is cleared.
     */
    private fun toInputSource(checkedId: Int): InputSource {
        return when (checkedId) {
            R.id.hdmiRadioButton -> InputSource.HDMI
            R.id.usbRadioButton -> InputSource.USB
            R.id.analogRadioButton -> InputSource.ANALOG
            R.id.bluetoothRadioButton -> InputSource.BLUETOOTH
            R.id.opticalRadioButton -> InputSource.OPTICAL
            R.id.arcRadioButton -> InputSource.ARC
            else -> throw IllegalArgumentException("InputSource RadioButton not supported: $checkedId")
        }
    }

    private fun getDescription(inputSource: InputSource): String {
        return context.getString(
                when (inputSource) {
                    InputSource.HDMI -> R.string.hdmi_button_text
                    InputSource.USB -> R.string.usb_button_text
                    InputSource.ANALOG -> R.string.analog_button_text
                    InputSource.BLUETOOTH -> R.string.bluetooth_button_text
                    InputSource.OPTICAL -> R.string.optical_button_text
                    InputSource.ARC -> R.string.arc_button_text
                }
        )
    }

    private fun getRadioButtonId(inputSource: InputSource): Int {
        return when(inputSource) {
            InputSource.HDMI -> R.id.hdmiRadioButton
            InputSource.USB -> R.id.usbRadioButton
            InputSource.ANALOG -> R.id.analogRadioButton
            InputSource.BLUETOOTH -> R.id.bluetoothRadioButton
            InputSource.OPTICAL -> R.id.opticalRadioButton
            InputSource.ARC -> R.id.arcRadioButton
        }
    }

    private fun bindRadioGroupListener() {
        popupView
                .findViewById<RadioGroup>(ViewIds.inputSourceRadioGroup)!!
                .setOnCheckedChangeListener { _, checkedId -> presenter.selectInput(toInputSource(checkedId)) }
    }

    override fun showInputPicker() {
        // showAsDropDown places the popup below the anchor, so the negative height lifts it to
        // overlap the text; for a 48 px tall view, the popup top moves from 48 px below the view's
        // top to level with it.
        popupWindow.showAsDropDown(inputSourceTextView, 0, -inputSourceTextView.height)
    }

    override fun showInput(inputSource: InputSource) {
        this.inputSource = inputSource
        inputSourceTextView.text = getDescription(inputSource)
        // Checking the matching button keeps the popup in step with the label; once the tap
        // listener is bound, a check that changes the selection also fires selectInput.
        popupView
                .findViewById<RadioGroup>(ViewIds.inputSourceRadioGroup)!!
                .check(getRadioButtonId(inputSource))
    }

    override fun hideInputPicker() {
        popupWindow.dismiss()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        presenter.startObserving()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        presenter.stopObserving()
    }

}
