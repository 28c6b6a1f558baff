/*
 * A zero-argument factory that builds the location permission fragment for the captured activity
 * through the fragment companion's getInstance. invoke returns that fragment, so the factory can
 * serve as a lazy initializer.
 */
package com.obrolio.yarra.location;

import android.support.v7.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FragmentInitializer extends Lambda implements Function0 {
    final AppCompatActivity activity;

    public final LocationPermissionFragment createFragment() {
        return LocationPermissionFragment.Companion.getInstance(this.activity);
    }

    @Override
    public Object invoke() {
        return createFragment();
    }

    FragmentInitializer(AppCompatActivity activity) {
        super(0);
        this.activity = activity;
    }
}
