package com.obrolio.yarra.core;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one value and tells its observers of each real change, along with where the change came
 * from.
 */
public final class ObservableProperty<T> {
    private final T initialValue;
    private T value;
    /**
     * LinkedHashSet runs observers in the order they were added, and adding the same observer
     * twice keeps only one entry.
     */
    private final Set<Function3<UpdateSource, T, T, Unit>> observers;
    // A value set while observers are told of a change (a view showing it echoes it back) is not a change of its own.
    private boolean notifying;

    public final T getValue() {
        return this.value;
    }

    /**
     * Unlike observe, this does not call the observer with the current value.
     */
    public final void addObserver(Function3<? super UpdateSource, ? super T, ? super T, Unit> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        ((Collection) this.observers).add(observer);
    }

    // Observers receive the source, the current value and the new value before the value is replaced.
    private final void notifyObservers(T newValue, UpdateSource source) {
        // Adding or removing an observer from inside a callback changes the set during this loop,
        // and LinkedHashSet then throws ConcurrentModificationException.
        for (Function3 observer : this.observers) {
            observer.invoke(source, this.value, newValue);
        }
    }

    // Falls back to the UI source when bit 1 of the mask is set.
    public static void setValue$default(ObservableProperty property, Object newValue, UpdateSource source, int mask, Object unused) {
        if ((mask & 2) != 0) {
            source = UpdateSource.UI;
        }

        property.setValue(newValue, source);
    }

    public final void setValue(T newValue, UpdateSource source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        // Equal values and sets made during notification are dropped with no effect.
        if (!notifying && !Intrinsics.areEqual(this.value, newValue)) {
            notifying = true;
            try {
                this.notifyObservers(newValue, source);
            } finally {
                notifying = false;
            }
            // Assigned only after every observer has run, so getValue still returns the old value
            // inside a callback, and if an observer throws the value stays unchanged.
            this.value = newValue;
        }

    }

    public final void observe(Function3<? super UpdateSource, ? super T, ? super T, Unit> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        ((Collection) this.observers).add(observer);
        // Replays the current value as both old and new with source UI, so a new observer starts
        // in step.
        observer.invoke(UpdateSource.UI, this.value, this.value);
    }

    public final void removeObserver(Function3<? super UpdateSource, ? super T, ? super T, Unit> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        ((Collection) this.observers).remove(observer);
    }

    public ObservableProperty(T initialValue) {
        this.initialValue = initialValue;
        this.value = this.initialValue;
        this.observers = (Set) new LinkedHashSet<>();
    }
}
