/*
 * Keeps a checkable mute button and a lazily created MutePresenter in step in both directions.
 * User toggles go to the presenter through setMuted, and the presenter sets the button's checked
 * state through showMuted and showUnmuted. When registered as a lifecycle observer, the presenter
 * is attached on ON_START and detached on ON_STOP.
 */
package com.obrolio.yarra.features.mute;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.mute.MutePresenter;
import com.obrolio.yarra.mute.MuteView;
import com.obrolio.yarra.views.CheckableImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MuteViewDelegate implements LifecycleObserver, MuteView {
    private final CheckableImageView muteButton;
    private final Lazy<MutePresenter> mutePresenterDelegate;

    public MuteViewDelegate(final CheckableImageView muteCheckableImageView) {
        this.muteButton = muteCheckableImageView;
        // Lazy creation defers the presenter and the component lookup until the first toggle or
        // the first ON_START, whichever comes first.
        this.mutePresenterDelegate = LazyKt.lazy(new PresenterInitializer());
        this.muteButton.setCheckedChangeListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(final Boolean muted) {
                // A null Boolean from the listener would throw while unboxing.
                getMutePresenter().setMuted(muted);
                return Unit.INSTANCE;
            }
        });
    }

    private MutePresenter getMutePresenter() {
        return this.mutePresenterDelegate.getValue();
    }

    @Override
    public void showMuted() {
        this.muteButton.setChecked(true);
    }

    @Override
    public void showUnmuted() {
        this.muteButton.setChecked(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        // Attach and detach pair with start and stop, so the presenter is only attached while the
        // owner is started.
        this.getMutePresenter().attach();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        this.getMutePresenter().detach();
    }

    private final class PresenterInitializer implements Function0<MutePresenter> {
        @Override
        public MutePresenter invoke() {
            return createPresenter();
        }

        public MutePresenter createPresenter() {
            // The presenter gets this view and whatever the global component's store returns from
            // getMuted.
            return new MutePresenter(MuteViewDelegate.this, ComponentKt.getComponent().getStore().getMuted());
        }
    }
}
