/*
 * Per-activity dependency set. It forwards the store, speaker connector, availability checker and
 * UI context to the application-wide AppComponent, and adds a LocationPermissionRequester bound to
 * this activity. An AppComponent must be installed in AppComponent.Holder before this constructor
 * runs, because getComponent throws while none is set.
 */
package com.obrolio.yarra.di;

import android.support.v7.app.AppCompatActivity;

import com.obrolio.yarra.core.AudioSettingsViewModel;
import com.obrolio.yarra.core.AvailabilityChecker;
import com.obrolio.yarra.core.PermissionRequester;
import com.obrolio.yarra.core.SpeakerConnector;
import com.obrolio.yarra.location.LocationPermissionRequester;

import kotlin.coroutines.experimental.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityComponent implements AppComponent, PermissionRequesterHolder {
    private final PermissionRequester permissionRequester;
    private final AppComponent component;
    private final AppCompatActivity activity;

    @Override
    public PermissionRequester getPermissionRequester() {
        return this.permissionRequester;
    }

    @Override
    public AudioSettingsViewModel getStore() {
        return this.component.getStore();
    }

    @Override
    public SpeakerConnector getSpeakerConnector() {
        return this.component.getSpeakerConnector();
    }

    @Override
    public AvailabilityChecker getAvailabilityChecker() {
        return this.component.getAvailabilityChecker();
    }

    @Override
    public CoroutineContext getUiContext() {
        return this.component.getUiContext();
    }

    public AppCompatActivity getActivity() {
        return this.activity;
    }

    public ActivityComponent(AppCompatActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Captured once at construction, so a later replacement of the holder's instance is not
        // seen here.
        this.component = ComponentKt.getComponent();
        this.activity = activity;
        // Built last, after activity is assigned, because it reads the activity through
        // getActivity.
        this.permissionRequester = (PermissionRequester) new LocationPermissionRequester(this.getActivity());
    }
}
