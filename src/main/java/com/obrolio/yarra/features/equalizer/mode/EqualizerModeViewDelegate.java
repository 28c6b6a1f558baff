/*
 * Binds a radio group of four audio-mode buttons to an EqualizerModePresenter. The constructor
 * finds each mode's button in the group and attaches a ModeClickListener that forwards that mode
 * to the presenter. The presenter is created lazily from the store's equalizer-mode property and
 * calls showMode back to check the matching button. When registered as a lifecycle observer,
 * onStart and onStop start and stop the presenter's observation. The mode-to-id pairs appear both
 * in the constructor map and in toRadioButtonId, and the two must agree.
 */
package com.obrolio.yarra.features.equalizer.mode;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.obrolio.yarra.core.AudioMode;
import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.equalizer.mode.EqualizerModePresenter;
import com.obrolio.yarra.equalizer.mode.EqualizerModeView;
import com.obrolio.yarra.qa.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class EqualizerModeViewDelegate implements EqualizerModeView, LifecycleObserver {

    private final RadioGroup radioGroup;
    /**
     * The presenter is built on first use, either a button click or onStart, whichever comes
     * first.
     */
    private final Lazy presenterLazy;

    static final KProperty[] propertyDelegates = new KProperty[] {
            Reflection.property1(
                    new PropertyReference1Impl(
                            Reflection.getOrCreateKotlinClass(EqualizerModeViewDelegate.class),
                            "presenter", "getPresenter()Lcom/obrolio/yarra/presentation/equalizer/mode/EqualizerModePresenter;")
            )
    };

    public EqualizerModeViewDelegate(RadioGroup radioGroup) {
        // The Kotlin intrinsic throws at once if radioGroup is null.
        Intrinsics.checkParameterIsNotNull(radioGroup, "radioGroup");

        this.radioGroup = radioGroup;
        presenterLazy = LazyKt.lazy(new ModePresenterFactory());
        // Kotlin's mapOf with several pairs returns a LinkedHashMap, so the loops below visit the
        // modes in this order.
        Map radioButtonIdsByMode = MapsKt.mapOf(
                TuplesKt.to(AudioMode.NORMAL, R.id.normalRadioButton),
                TuplesKt.to(AudioMode.MUSIC, R.id.musicRadioButton),
                TuplesKt.to(AudioMode.MOVIE, R.id.movieRadioButton),
                TuplesKt.to(AudioMode.GAME, R.id.gameRadioButton)
        );
        // mapCapacity sizes the map so that all four entries fit without rehashing.
        LinkedHashMap viewsByMode = (LinkedHashMap)(new LinkedHashMap(
                MapsKt.mapCapacity(radioButtonIdsByMode.size())));

        for (Map.Entry entry : (Iterable<Map.Entry>) radioButtonIdsByMode.entrySet()) {
            // findViewById searches the group's descendants; an id missing from the layout yields
            // null, and the next loop then throws when it sets the listener.
            viewsByMode.put(entry.getKey(), radioGroup.findViewById(((Number)entry.getValue()).intValue()));
        }

        // Each button gets its own listener that holds its mode, so a click needs no lookup.
        for (Map.Entry entry : ((Map<AudioMode, ? extends View>) viewsByMode).entrySet()) {
            final AudioMode mode = (AudioMode)entry.getKey();
            ((View)entry.getValue())
                    .setOnClickListener((View.OnClickListener)(new ModeClickListener(mode, this)));
        }
    }

    private final EqualizerModePresenter getPresenter() {
        Lazy lazy = presenterLazy;
        KProperty property = propertyDelegates[0];
        return (EqualizerModePresenter)lazy.getValue();
    }

    public static final EqualizerModePresenter presenterOf(EqualizerModeViewDelegate delegate) {
        return delegate.getPresenter();
    }

    /**
     * Inverse of the constructor's map; for example, MUSIC maps to R.id.musicRadioButton. An
     * AudioMode constant not listed here throws NoWhenBranchMatchedException.
     */
    private final int toRadioButtonId(AudioMode mode) {
        switch (mode) {
            case NORMAL:
                return R.id.normalRadioButton;
            case MOVIE:
                return R.id.movieRadioButton;
            case GAME:
                return R.id.gameRadioButton;
            case MUSIC:
                return R.id.musicRadioButton;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void showMode(AudioMode equalizerMode) {
        Intrinsics.checkParameterIsNotNull(equalizerMode, "equalizerMode");
        // RadioGroup.check selects this button and unchecks the others without calling click
        // listeners, so showing a mode does not send it back to the presenter.
        this.radioGroup.check(toRadioButtonId(equalizerMode));
    }

    /**
     * These callbacks fire only after this object is added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        this.getPresenter().startObserving();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        this.getPresenter().stopObserving();
    }

    final class ModePresenterFactory extends Lambda implements Function0 {
        ModePresenterFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return this.createPresenter();
        }

        /**
         * Passes this delegate as the view together with the store's mode property; the component
         * must be available by the first access.
         */
        public final EqualizerModePresenter createPresenter() {
            return new EqualizerModePresenter((EqualizerModeView) EqualizerModeViewDelegate.this,
                    ComponentKt.getComponent().getStore().getEqualizerMode());
        }
    }
}
