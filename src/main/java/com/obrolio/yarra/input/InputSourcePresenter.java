/*
 * Connects an input-source property to a view that has an input picker. One listener instance is
 * created in the constructor. startObserving registers it, and from then on it forwards changes to
 * showInput. selectInput writes the chosen source and closes the picker. openInputPicker only
 * shows the picker. stopObserving detaches the listener and also closes the picker, so the picker
 * is not left open once updates stop arriving.
 */
package com.obrolio.yarra.input;

import com.obrolio.yarra.core.InputSource;
import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.UpdateSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InputSourcePresenter {

    private final ObservableProperty inputSourceProperty;
    private final InputSourceView view;
    /**
     * Kept in a field so that removeObserver gets back the same object that observe was given.
     */
    private final Function3 inputListener;

    final class InputListener extends Lambda implements Function3 {

        final public void onInputChanged(UpdateSource source, InputSource previousInputSource, InputSource newInputSource) {
            // The update source is only null-checked. Unlike the gain and mode listeners, no
            // source is filtered out here, so every change reaches showInput.
            Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
            // Both the old and the new source must be non-null, or the check throws before
            // showInput is called.
            Intrinsics.checkParameterIsNotNull(previousInputSource, "<anonymous parameter 1>");
            Intrinsics.checkParameterIsNotNull(newInputSource, "newInputSource");
            InputSourcePresenter.this.view.showInput(newInputSource);
        }

        @Override
        public Object invoke(Object source, Object oldValue, Object newValue) {
            this.onInputChanged((UpdateSource)source, (InputSource)oldValue, (InputSource)newValue);
            return Unit.INSTANCE;
        }

        InputListener() {
            super(3);
        }
    }

    public final void startObserving() {
        this.inputSourceProperty.observe((Function3)this.inputListener);
    }

    public final void selectInput(InputSource inputSource) {
        Intrinsics.checkParameterIsNotNull(inputSource, "inputSource");
        // the update source keeps its default value
        ObservableProperty.setValue$default(this.inputSourceProperty, inputSource, null, 2, null);
        // The picker closes only after the new source has been written to the property.
        this.view.hideInputPicker();
    }

    public final void stopObserving() {
        this.inputSourceProperty.removeObserver((Function3)this.inputListener);
        this.view.hideInputPicker();
    }

    public final void openInputPicker() {
        this.view.showInputPicker();
    }

    public InputSourcePresenter(InputSourceView view, ObservableProperty<InputSource> inputSourceProperty) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(inputSourceProperty, "inputSourceProperty");
        this.view = view;
        this.inputSourceProperty = inputSourceProperty;
        this.inputListener = (Function3)(new InputSourcePresenter.InputListener());
    }

}
