/*
 * Links a gain view to a shared integer property. startObserving registers one listener that
 * passes each change to the view unless the change came from the UI. setGain writes a new value
 * into the property. stopObserving removes that same listener instance. The listener is built once
 * in the constructor, so every start and stop pair works on the one object.
 */
package com.obrolio.yarra.equalizer.gain;

import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.UpdateSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FrequencyGainPresenter {

    private final ObservableProperty frequencyGainProperty;
    private final FrequencyGainView view;
    /**
     * Kept in a field so that removeObserver receives the exact object that observe was given; a
     * new lambda would not be found.
     */
    private final Function3 gainListener;

    final class GainListener extends Lambda implements Function3 {

        final public void onGainChanged(UpdateSource source, int previousGain, int gain) {
            Intrinsics.checkParameterIsNotNull(source, "source");
            // Changes tagged UI are skipped, so the view is not told to redraw a value it produced
            // itself; a change from 4 to 7 from any other source calls showGain(7).
            if (source != UpdateSource.UI) {
                FrequencyGainPresenter.this.view.showGain(gain);
            }

        }

        @Override
        public Object invoke(Object source, Object oldValue, Object newValue) {
            // Boxed values are unwrapped through Number.intValue, so a null old or new value would
            // throw here before onGainChanged runs.
            this.onGainChanged((UpdateSource)source, ((Number)oldValue).intValue(), ((Number)newValue).intValue());
            return Unit.INSTANCE;
        }

        GainListener() {
            super(3);
        }
    }

    public final void startObserving() {
        this.frequencyGainProperty.observe((Function3)this.gainListener);
    }

    public final void setGain(int gain) {
        // the update source keeps its default value
        ObservableProperty.setValue$default(this.frequencyGainProperty, Integer.valueOf(gain), null, 2, null);
    }

    public final void stopObserving() {
        this.frequencyGainProperty.removeObserver((Function3)this.gainListener);
    }

    public FrequencyGainPresenter(FrequencyGainView view, ObservableProperty<Integer> frequencyGainProperty) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(frequencyGainProperty, "frequencyGainProperty");
        this.view = view;
        this.frequencyGainProperty = frequencyGainProperty;
        this.gainListener = (Function3)(new FrequencyGainPresenter.GainListener());
    }

}
