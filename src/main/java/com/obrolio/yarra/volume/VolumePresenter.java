/*
 * Links a volume view to observable volume and mute properties. bind registers two listeners,
 * unbind removes them, and setVolume writes a new level into the volume property. Volume changes
 * reach the view only when their source is not the UI. Every mute change switches the view between
 * its muted and unmuted display.
 */
package com.obrolio.yarra.volume;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.UpdateSource;

public final class VolumePresenter {
    private final VolumeView view;

    private final ObservableProperty<Integer> volume;

    private final ObservableProperty<Boolean> mute;

    private final Function3<UpdateSource, Integer, Integer, Unit> volumeListener;

    private final Function3<UpdateSource, Boolean, Boolean, Unit> muteListener;

    public VolumePresenter(final VolumeView view, final ObservableProperty<Integer> volumeProperty, final ObservableProperty<Boolean> muteProperty) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(volumeProperty, "volumeProperty");
        Intrinsics.checkParameterIsNotNull(muteProperty, "muteProperty");
        this.view = view;
        this.volume = volumeProperty;
        this.mute = muteProperty;
        this.volumeListener = (Function3)new Function3<UpdateSource, Integer, Integer, Unit>() {
            @Override
            public final Unit invoke(final UpdateSource source, final Integer oldValue, final Integer newValue) {
                Intrinsics.checkParameterIsNotNull(source, "source");
                // Changes tagged as coming from the UI are not pushed back to the view, which
                // already shows them; every other source updates it.
                if (source != UpdateSource.UI) {
                    VolumePresenter.this.view.setVolume(newValue);
                }
                return Unit.INSTANCE;
            }
        };
        this.muteListener = (Function3)new Function3<UpdateSource, Boolean, Boolean, Unit>() {
            @Override
            public final Unit invoke(final UpdateSource source, final Boolean oldValue, final Boolean newMute) {
                Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
                // newMute is unboxed here, so a null value would throw.
                if (newMute) {
                    VolumePresenter.this.view.showMuted();
                }
                else {
                    VolumePresenter.this.view.showUnmuted();
                }
                return Unit.INSTANCE;
            }
        };
    }

    public final void bind() {
        this.volume.observe(this.volumeListener);
        this.mute.observe(this.muteListener);
    }

    public final void setVolume(final int newVolume) {
        // Only the value is given, leaving setValue's other parameter at its default.
        ObservableProperty.setValue$default(this.volume, newVolume, null, 2, null);
    }

    public final void unbind() {
        this.volume.removeObserver(this.volumeListener);
        this.mute.removeObserver(this.muteListener);
    }
}
