/*
 * Connects one EqualizerSeekBar to the gain of one equalizer band. Gain changes on the bar flow
 * through GainChangeListener to the presenter's setGain. The presenter pushes gains back through
 * showGain. The presenter is created lazily from the store's per-band gain map, so the band must
 * have an entry there. Lifecycle start and stop events turn the presenter's observation on and
 * off.
 */
package com.obrolio.yarra.features.equalizer.slider;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.obrolio.yarra.core.EqualizerBand;
import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.equalizer.gain.FrequencyGainPresenter;
import com.obrolio.yarra.equalizer.gain.FrequencyGainView;
import com.obrolio.yarra.views.EqualizerSeekBar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class EqualizerSliderViewDelegate implements FrequencyGainView, LifecycleObserver {

    static final KProperty[] propertyDelegates = new KProperty[] {
            Reflection.property1(
                    new PropertyReference1Impl(
                            Reflection.getOrCreateKotlinClass(EqualizerSliderViewDelegate.class), "equalizerSliderPresenter", "getEqualizerSliderPresenter()Lcom/obrolio/yarra/presentation/equalizer/slider/EqualizerSliderPresenter;")
            )
    };

    private final EqualizerBand frequency;
    private final EqualizerSeekBar equalizerSeekBar;
    /**
     * Built on the first gain change or the first onStart, whichever comes first.
     */
    private final Lazy presenterLazy;

    public EqualizerSliderViewDelegate(EqualizerBand frequency, EqualizerSeekBar equalizerSeekBar) {
        Intrinsics.checkParameterIsNotNull(frequency, "frequency");
        Intrinsics.checkParameterIsNotNull(equalizerSeekBar, "equalizerSeekBar");

        this.frequency = frequency;
        this.equalizerSeekBar = equalizerSeekBar;
        presenterLazy = LazyKt.lazy(new EqualizerSliderPresenterFactory());
        // The listener is registered during construction, so a drag before onStart already creates
        // the presenter and sets a gain.
        equalizerSeekBar.setGainChangeListener((Function1) (new GainChangeListener()));
    }

    public static final EqualizerBand frequencyOf(EqualizerSliderViewDelegate delegate) {
        return delegate.frequency;
    }

    private final FrequencyGainPresenter getEqualizerSliderPresenter() {
        Lazy lazy = presenterLazy;
        KProperty property = propertyDelegates[0];
        return (FrequencyGainPresenter) lazy.getValue();
    }

    public static final FrequencyGainPresenter presenterOf(EqualizerSliderViewDelegate delegate) {
        return delegate.getEqualizerSliderPresenter();
    }

    /**
     * Called by the presenter with a gain to show on this band's bar.
     */
    @Override
    public void showGain(int gain) {
        this.equalizerSeekBar.setGain(gain);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        this.getEqualizerSliderPresenter().startObserving();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        this.getEqualizerSliderPresenter().stopObserving();
    }

    final class EqualizerSliderPresenterFactory extends Lambda implements Function0 {

        EqualizerSliderPresenterFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return this.createEqualizerSliderPresenter();
        }

        public final FrequencyGainPresenter createEqualizerSliderPresenter() {
            FrequencyGainView view = (FrequencyGainView) EqualizerSliderViewDelegate.this;
            // Looks up this band's gain property in the store's map; Map.get returns null when the
            // band has no entry.
            Object gainProperty = ComponentKt.getComponent().getStore().getEqualizerGains()
                    .get(EqualizerSliderViewDelegate.frequencyOf(EqualizerSliderViewDelegate.this));
            // throwNpe raises a NullPointerException for a missing band. Kotlin's lazy does not
            // cache a failed initializer, so every later access retries and throws again.
            if (gainProperty == null) {
                Intrinsics.throwNpe();
            }

            return new FrequencyGainPresenter(view, (ObservableProperty) gainProperty);
        }
    }

    /**
     * Arity-one function the seek bar calls with each new gain value.
     */
    final class GainChangeListener extends Lambda implements Function1 {
        GainChangeListener() {
            super(1);
        }

        @Override
        public Object invoke(Object gain) {
            // The gain arrives boxed and is unboxed through Number; for example, Integer 6 becomes
            // 6. Unit is returned because the listener type expects it.
            this.applyGain(((Number)gain).intValue());
            return Unit.INSTANCE;
        }

        public final void applyGain(int gain) {
            EqualizerSliderViewDelegate.presenterOf(EqualizerSliderViewDelegate.this).setGain(gain);
        }
    }
}
