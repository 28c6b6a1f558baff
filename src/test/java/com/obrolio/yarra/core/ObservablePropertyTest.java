/*
 * Tests ObservableProperty and ObserverList from Java, with Kotlin lambdas built as Function3 and
 * Function0 objects that record what they see. The property tests pin down which setValue calls
 * reach observers, which old and new values they get, and that removing an observer stops its
 * calls.
 */
package com.obrolio.yarra.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import org.junit.Test;

public class ObservablePropertyTest {

    @Test
    public void observersSeeOldAndNewValuesOnlyForRealChangesUntilRemoved() {
        ObservableProperty<Integer> property = new ObservableProperty<>(1);
        List<String> seen = new ArrayList<>();
        Function3<UpdateSource, Integer, Integer, Unit> observer = (source, old, now) -> {
            seen.add(source + " " + old + "->" + now);
            return Unit.INSTANCE;
        };

        // Unlike addObserver in the next test, observe calls the observer at once with the current
        // value as both old and new and source UI, which gives the first entry "UI 1->1".
        property.observe(observer);
        property.observe((source, old, now) -> Unit.INSTANCE);
        property.setValue(2, UpdateSource.SPEAKER);
        // Setting the same value again notifies no one.
        property.setValue(2, UpdateSource.UI);
        // This is Kotlin's default-argument bridge called from Java. Mask 2 marks the second
        // parameter as omitted, so the SPEAKER passed in is ignored and the default source, UI in
        // the expected entry, is used.
        ObservableProperty.setValue$default(property, 3, UpdateSource.SPEAKER, 2, null);
        property.removeObserver(observer);
        property.setValue(4, UpdateSource.UI);

        assertEquals(Arrays.asList("UI 1->1", "SPEAKER 1->2", "UI 2->3"), seen);
        assertEquals(Integer.valueOf(4), property.getValue());
    }

    @Test
    public void aValueEchoedWhileObserversAreToldIsNoChangeOfItsOwn() {
        ObservableProperty<Integer> property = new ObservableProperty<>(1);
        List<String> seen = new ArrayList<>();
        property.addObserver((source, old, now) -> {
            // Inside the notification this sets the old value back and then the new one. The
            // second observer still sees only the outer change, and the value ends at 2.
            property.setValue(old, UpdateSource.UI);
            property.setValue(now, UpdateSource.UI);
            return Unit.INSTANCE;
        });
        property.addObserver((source, old, now) -> {
            seen.add(source + " " + old + "->" + now);
            return Unit.INSTANCE;
        });

        property.setValue(2, UpdateSource.SPEAKER);

        assertEquals(Arrays.asList("SPEAKER 1->2"), seen);
        assertEquals(Integer.valueOf(2), property.getValue());
    }

    @Test
    public void observerListNotifiesEachObserverUntilRemoved() {
        ObserverList events = new ObserverList();
        int[] calls = new int[2];
        Function0<Unit> first = () -> {
            calls[0]++;
            return Unit.INSTANCE;
        };
        events.addObserver(first);
        events.addObserver(() -> {
            calls[1]++;
            return Unit.INSTANCE;
        });

        events.notifyObservers();
        events.removeObserver(first);
        events.notifyObservers();

        assertEquals(1, calls[0]);
        assertEquals(2, calls[1]);
    }
}
