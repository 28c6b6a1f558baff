/*
 * Keeps a set of no-argument callbacks and runs each one, in the order first added, when
 * notifyObservers is called. Because the set is a LinkedHashSet, adding the same callback twice
 * registers it once.
 */
package com.obrolio.yarra.core;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverList {

    private final Set<Function0<Unit>> observers = (Set) new LinkedHashSet<>();

    public final void addObserver(Function0<Unit> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        ((Collection) this.observers).add(observer);
    }

    public final void removeObserver(Function0<Unit> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        ((Collection) this.observers).remove(observer);
    }

    public final void notifyObservers() {
        // The set's iterator is fail-fast, so a callback that adds or removes observers during
        // this loop throws ConcurrentModificationException.
        for (Function0<Unit> observer : this.observers) {
            observer.invoke();
        }
    }
}
