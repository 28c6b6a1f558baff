/*
 * Connects a reset button to a ResetEqualizerPresenter: each click calls reset on the presenter,
 * and the first click builds that presenter from the store. Unlike the mode and slider delegates,
 * it declares no lifecycle callbacks, so nothing starts or stops with the screen.
 */
package com.obrolio.yarra.features.equalizer.reset;

import android.arch.lifecycle.LifecycleObserver;
import android.view.View;

import com.obrolio.yarra.equalizer.reset.ResetEqualizerPresenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ResetEqualizerViewDelegate implements LifecycleObserver {
    private final Lazy presenterLazy;

    static final KProperty[] propertyDelegates = new KProperty[] {
            Reflection.property1(new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(
                            ResetEqualizerViewDelegate.class), "presenter",
                    "getPresenter()Lcom/obrolio/yarra/presentation/equalizer/reset/ResetEqualizerPresenter;"))
    };

    public ResetEqualizerViewDelegate(View resetButton) {
        Intrinsics.checkParameterIsNotNull(resetButton, "resetButton");
        // Because the presenter is lazy, the component lookup waits until the first click rather
        // than happening during construction.
        this.presenterLazy = LazyKt.lazy(ResetEqualizerPresenterFactory.INSTANCE);
        resetButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The click path goes through presenterOf, so every click resolves the same cached
                // presenter.
                ResetEqualizerViewDelegate.presenterOf(ResetEqualizerViewDelegate.this).reset();
            }
        }));
    }

    private final ResetEqualizerPresenter getPresenter() {
        Lazy lazy = presenterLazy;
        KProperty property = propertyDelegates[0];
        return (ResetEqualizerPresenter) lazy.getValue();
    }

    /**
     * Static accessor that lets the anonymous click listener reach the private lazy getter.
     */
    public static final ResetEqualizerPresenter presenterOf(ResetEqualizerViewDelegate delegate) {
        return delegate.getPresenter();
    }
}
