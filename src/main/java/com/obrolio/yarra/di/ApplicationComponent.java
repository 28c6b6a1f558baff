/*
 * Builds the app-wide dependencies once from a Context: a fresh AudioSettingsViewModel store, a
 * BluetoothScanner as the speaker connector, a BluetoothEnabler as the availability checker, and
 * the Android main-thread coroutine context for UI work. Each getter returns the instance built in
 * the constructor, so every caller of one component shares the same objects.
 */
package com.obrolio.yarra.di;

import android.content.Context;

import com.obrolio.yarra.audio.BluetoothEnabler;
import com.obrolio.yarra.audio.BluetoothScanner;
import com.obrolio.yarra.core.AudioSettingsViewModel;
import com.obrolio.yarra.core.AvailabilityChecker;
import com.obrolio.yarra.core.SpeakerConnector;

import kotlin.coroutines.experimental.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.experimental.android.HandlerContextKt;

public final class ApplicationComponent implements AppComponent {
    private final AudioSettingsViewModel store;
    private final SpeakerConnector speakerConnector;
    private final AvailabilityChecker availabilityChecker;
    private final CoroutineContext uiContext;

    @Override
    public AudioSettingsViewModel getStore() {
        return this.store;
    }

    @Override
    public SpeakerConnector getSpeakerConnector() {
        return this.speakerConnector;
    }

    @Override
    public AvailabilityChecker getAvailabilityChecker() {
        return this.availabilityChecker;
    }

    @Override
    public CoroutineContext getUiContext() {
        return this.uiContext;
    }

    public Context getContext() {
        return this.context;
    }

    public ApplicationComponent(Context appContext) {
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        // Assigned first because BluetoothEnabler below reads it through getContext. The field is
        // declared at the end of the class, but that order has no effect, since it is assigned
        // before it is used.
        this.context = appContext;
        this.store = new AudioSettingsViewModel();
        this.speakerConnector = (SpeakerConnector) new BluetoothScanner();
        this.availabilityChecker = (AvailabilityChecker) new BluetoothEnabler(this.getContext());
        // The kotlinx UI context dispatches coroutines onto the Android main thread.
        this.uiContext = (CoroutineContext) HandlerContextKt.getUI();
    }

    private final Context context;
}
