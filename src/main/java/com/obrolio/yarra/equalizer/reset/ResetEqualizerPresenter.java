/*
 * Fires a reset event with no payload. reset asks the injected ObserverList to notify its
 * observers, and this presenter registers none of its own.
 */
package com.obrolio.yarra.equalizer.reset;

import com.obrolio.yarra.core.ObserverList;

import kotlin.jvm.internal.Intrinsics;

public final class ResetEqualizerPresenter {

    private final ObserverList resetEvent;

    public final void reset() {
        this.resetEvent.notifyObservers();
    }

    public ResetEqualizerPresenter(ObserverList resetEqualizerEvent) {
        Intrinsics.checkParameterIsNotNull(resetEqualizerEvent, "resetEqualizerEvent");
        this.resetEvent = resetEqualizerEvent;
    }
}
