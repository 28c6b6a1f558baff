/*
 * Connects a volume seek bar to a VolumePresenter. The presenter is built lazily on first use from
 * the app component's store, taking its volume and muted values. User drags are forwarded to the
 * presenter through the seek bar's listener. In the other direction, the presenter drives the bar
 * through the VolumeView callbacks: it sets the position and enables or disables the bar.
 * Lifecycle ON_START and ON_STOP bind and unbind the presenter, so it only pushes updates while
 * the owner is started.
 */
package com.obrolio.yarra.features.volume;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import org.jetbrains.annotations.NotNull;

import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.volume.VolumePresenter;
import com.obrolio.yarra.volume.VolumeView;
import com.obrolio.yarra.views.seekbar.BaseVolumeSeekBar;

public final class VolumeViewDelegate implements LifecycleObserver, VolumeView {

    private final BaseVolumeSeekBar volumeSeekBar;
    /**
     * Kotlin lazy holder: the first getValue runs the factory below, and later calls return that
     * same presenter.
     */
    private final Lazy volumePresenter$delegate;

    public VolumeViewDelegate(@NotNull BaseVolumeSeekBar volumeSeekBar) {

        this.volumeSeekBar = volumeSeekBar;

        // The presenter is not built here. Whichever comes first (onShow or the first user change
        // on the bar) triggers creation, and it is created only once.
        this.volumePresenter$delegate = LazyKt.lazy(
                (Function0<VolumePresenter>) new Function0<VolumePresenter>() {
                    @Override
                    @NotNull
                    public VolumePresenter invoke() {
                        return createPresenter();
                    }

                    private VolumePresenter createPresenter() {
                        // Passes this delegate as the VolumeView, so the presenter's calls land in
                        // setVolume, showMuted and showUnmuted below.
                        return new VolumePresenter(
                                VolumeViewDelegate.this,
                                ComponentKt.getComponent().getStore().getVolume(),
                                ComponentKt.getComponent().getStore().getMuted());
                    }
                });


        // The listener boxes the new value as an Integer and forwards it unchanged to the
        // presenter; no clamping or mapping happens here.
        volumeSeekBar.setVolumeChangeListener((Function1<Integer, Unit>) new Function1<Integer, Unit>() {
            @Override
            @NotNull
            public Unit invoke(@NotNull Integer volume) {
                onVolumeChanged(volume.intValue());
                return Unit.INSTANCE;
            }

            public final void onVolumeChanged(int value) {
                volumePresenterOf(VolumeViewDelegate.this).setVolume(value);
            }
        });
    }

    /**
     * Static accessor so the anonymous listener can reach the private lazy getter through the
     * outer instance.
     */
    public static final VolumePresenter volumePresenterOf(VolumeViewDelegate delegate) {
        return delegate.getVolumePresenter();
    }

    private final VolumePresenter getVolumePresenter() {
        return (VolumePresenter) this.volumePresenter$delegate.getValue();
    }

    /**
     * Must pair with onHide: every ON_START binds and every ON_STOP unbinds the same lazily
     * created presenter.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public final void onShow() {
        this.getVolumePresenter().bind();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public final void onHide() {
        this.getVolumePresenter().unbind();
    }


    @Override
    public void setVolume(int volume) {
        this.volumeSeekBar.setVolume(volume);
    }

    @Override
    public void showMuted() {
        // Muted state is shown by disabling the bar, which also stops the user from dragging it
        // until showUnmuted re-enables it.
        volumeSeekBar.setEnabled(false);
    }

    @Override
    public void showUnmuted() {
        volumeSeekBar.setEnabled(true);
    }
}
