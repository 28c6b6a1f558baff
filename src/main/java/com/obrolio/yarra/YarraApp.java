package com.obrolio.yarra;

import android.app.Application;
import android.content.Context;

import com.obrolio.yarra.di.ApplicationComponent;
import com.obrolio.yarra.di.AppComponent;

import net.hockeyapp.android.b_2;

public final class YarraApp extends Application {
    private final void initHockeyApp() {
        b_2.a((Context)this);
    }

    private final void initDependencies() {
        AppComponent.holder.initialize(new ApplicationComponent((Context)this));
    }

    private final void reserveStartupHook() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHockeyApp();
        reserveStartupHook();
        initDependencies();
    }

}
