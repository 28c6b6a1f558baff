/*
 * Builds a ResetEqualizerPresenter from the store's reset-equalizer events. As a zero-argument
 * function it is handed to LazyKt.lazy, which calls invoke once.
 */
package com.obrolio.yarra.features.equalizer.reset;

import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.equalizer.reset.ResetEqualizerPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResetEqualizerPresenterFactory extends Lambda implements Function0 {
    /**
     * The class holds no state, so this one shared instance serves every delegate.
     */
    public static final ResetEqualizerPresenterFactory INSTANCE = new ResetEqualizerPresenterFactory();

    ResetEqualizerPresenterFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.createPresenter();
    }

    public final ResetEqualizerPresenter createPresenter() {
        return new ResetEqualizerPresenter(
                ComponentKt.getComponent().getStore().getResetEqualizerEvents()
        );
    }
}
