/*
 * Mirrors an integer listener-count property into a view. One listener is built in the constructor
 * and registered by startObserving. It passes every new count to showListenerCount, whatever
 * source the change came from. setCount writes a new count into the property, and stopObserving
 * removes the same listener instance.
 */
package com.obrolio.yarra.listeners;

import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.UpdateSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListenerCountPresenter {
    private final ObservableProperty listenerCountProperty;
    private final ListenerCountView view;
    /**
     * Held so that stopObserving can pass the identical instance to removeObserver.
     */
    private final Function3 countListener;

    final class CountListener extends Lambda implements Function3 {

        final public void onCountChanged(UpdateSource source, int previousCount, int count) {
            Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
            // Only the new count is shown. A change from 2 to 5 calls showListenerCount(5), and
            // the previous count is ignored.
            ListenerCountPresenter.this.view.showListenerCount(count);
        }

        @Override
        public Object invoke(Object source, Object oldValue, Object newValue) {
            // A null boxed old or new value would throw in intValue before onCountChanged runs.
            this.onCountChanged((UpdateSource)source, ((Number)oldValue).intValue(), ((Number)newValue).intValue());
            return Unit.INSTANCE;
        }

        CountListener() {
            super(3);
        }
    }

    public final void startObserving() {
        this.listenerCountProperty.observe((Function3)this.countListener);
    }

    public final void setCount(int count) {
        // the update source keeps its default value
        ObservableProperty.setValue$default(this.listenerCountProperty, Integer.valueOf(count), null, 2, null);
    }

    public final void stopObserving() {
        this.listenerCountProperty.removeObserver((Function3)this.countListener);
    }

    public ListenerCountPresenter(ListenerCountView view, ObservableProperty<Integer> listenerCountProperty) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(listenerCountProperty, "listenerCountProperty");
        this.view = view;
        this.listenerCountProperty = listenerCountProperty;
        this.countListener = (Function3)(new ListenerCountPresenter.CountListener());
    }

}
