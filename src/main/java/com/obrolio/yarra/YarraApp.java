/*
 * At application start, registers crash reporting with CrashManager, then stores a new
 * ApplicationComponent in AppComponent.HOLDER.
 */
package com.obrolio.yarra;

import android.app.Application;
import android.content.Context;

import com.obrolio.yarra.di.ApplicationComponent;
import com.obrolio.yarra.di.AppComponent;

import net.hockeyapp.android.CrashManager;

public final class YarraApp extends Application {
    private final void initHockeyApp() {
        CrashManager.register((Context)this);
    }

    private final void initDependencies() {
        AppComponent.HOLDER.setInstance(new ApplicationComponent((Context)this));
    }

    private final void reserveStartupHook() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHockeyApp();
        reserveStartupHook();
        // Runs in Application.onCreate, which finishes before any activity starts, so the holder
        // is filled before activities need it.
        initDependencies();
    }

}
