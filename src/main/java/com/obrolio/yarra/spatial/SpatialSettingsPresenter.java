/*
 * Keeps a spatial settings view in step with four observable properties: distance from speaker,
 * sound system, current head model and input source. The constructor only builds one listener per
 * property and pushes the fixed head model id list. bind registers the listeners and unbind
 * removes them and hides the view, so property changes reach the view only between those two
 * calls. Distance, sound system and head model changes are forwarded unchanged, while input source
 * changes decide whether head models are offered. setHeadModel and setSoundSystem write into the
 * shared properties, not into the view.
 */
package com.obrolio.yarra.spatial;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.obrolio.yarra.core.InputSource;
import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.Proximity;
import com.obrolio.yarra.core.SoundSystem;
import com.obrolio.yarra.core.UpdateSource;

public final class SpatialSettingsPresenter {
    private final SpatialView view;

    private final ObservableProperty<Proximity> distanceFromSpeaker;

    private final ObservableProperty<SoundSystem> soundSystem;

    private final ObservableProperty<Integer> headModel;

    private final ObservableProperty<InputSource> inputSource;

    /**
     * Listeners are kept in fields so that unbind removes the very instances bind registered.
     */
    private final Function3<UpdateSource, Proximity, Proximity, Unit> distanceListener;

    private final Function3<UpdateSource, SoundSystem, SoundSystem, Unit> soundSystemListener;

    private final Function3<UpdateSource, Integer, Integer, Unit> headModelListener;

    private final Function3<UpdateSource, InputSource, InputSource, Unit> inputSourceListener;

    public SpatialSettingsPresenter(final SpatialView view, final ObservableProperty<Proximity> distanceFromSpeakerProperty, final ObservableProperty<SoundSystem> soundSystemProperty, final ObservableProperty<Integer> currentHeadModelProperty, final ObservableProperty<InputSource> inputSourceProperty) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(distanceFromSpeakerProperty, "distanceFromSpeakerProperty");
        Intrinsics.checkParameterIsNotNull(soundSystemProperty, "soundSystemProperty");
        Intrinsics.checkParameterIsNotNull(currentHeadModelProperty, "currentHeadModelProperty");
        Intrinsics.checkParameterIsNotNull(inputSourceProperty, "inputSourceProperty");
        this.view = view;
        this.distanceFromSpeaker = distanceFromSpeakerProperty;
        this.soundSystem = soundSystemProperty;
        this.headModel = currentHeadModelProperty;
        this.inputSource = inputSourceProperty;
        this.distanceListener = (Function3)new Function3<UpdateSource, Proximity, Proximity, Unit>() {
            @Override
            public final Unit invoke(final UpdateSource source, final Proximity oldValue, final Proximity newDistanceFromSpeaker) {
                // These checks throw if a property reports a null source or old value, even though
                // both are otherwise ignored.
                Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
                Intrinsics.checkParameterIsNotNull(oldValue, "<anonymous parameter 1>");
                Intrinsics.checkParameterIsNotNull(newDistanceFromSpeaker, "newDistanceFromSpeaker");
                SpatialSettingsPresenter.this.view.setDistance(newDistanceFromSpeaker);
                return Unit.INSTANCE;
            }
        };
        this.soundSystemListener = (Function3)new Function3<UpdateSource, SoundSystem, SoundSystem, Unit>() {
            @Override
            public final Unit invoke(final UpdateSource source, final SoundSystem oldValue, final SoundSystem newSoundSystem) {
                Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
                Intrinsics.checkParameterIsNotNull(oldValue, "<anonymous parameter 1>");
                Intrinsics.checkParameterIsNotNull(newSoundSystem, "newSoundSystem");
                SpatialSettingsPresenter.this.view.setSoundSystem(newSoundSystem);
                return Unit.INSTANCE;
            }
        };
        this.headModelListener = (Function3)new Function3<UpdateSource, Integer, Integer, Unit>() {
            @Override
            public final Unit invoke(final UpdateSource source, final Integer oldValue, final Integer newValue) {
                // Only the source is checked here; newValue is unboxed to int when passed to
                // setHeadModel.
                Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
                SpatialSettingsPresenter.this.view.setHeadModel(newValue);
                return Unit.INSTANCE;
            }
        };
        this.inputSourceListener = (Function3)new Function3<UpdateSource, InputSource, InputSource, Unit>() {
            @Override
            public final Unit invoke(final UpdateSource source, final InputSource oldValue, final InputSource newInputSource) {
                Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
                Intrinsics.checkParameterIsNotNull(oldValue, "<anonymous parameter 1>");
                Intrinsics.checkParameterIsNotNull(newInputSource, "newInputSource");
                SpatialSettingsPresenter.this.applyInputSource(newInputSource);
                return Unit.INSTANCE;
            }
        };
        // The id list never changes, so it is sent once here rather than on every bind.
        view.setHeadModelIds(HeadModelIds.getHeadModelIds());
    }

    // Head models are offered with HDMI and optical input only
    private final void applyInputSource(final InputSource inputSource) {
        // Every source other than these two hides the head model choice.
        switch (inputSource) {
            case HDMI:
            case OPTICAL: {
                this.view.showHeadModels();
                return;
            }
            default: {
                this.view.hideHeadModels();
            }
        }
    }

    public final void show() {
        this.view.show();
    }

    public final void setHeadModel(final int headModel) {
        // Only the value is given and setValue's other parameter keeps its default; the view is
        // not touched directly, so any update to it comes through the property's observers.
        ObservableProperty.setValue$default(this.headModel, headModel, null, 2, null);
    }

    public final void setSoundSystem(final SoundSystem soundSystem) {
        Intrinsics.checkParameterIsNotNull(soundSystem, "soundSystem");
        ObservableProperty.setValue$default(this.soundSystem, soundSystem, null, 2, null);
    }

    /**
     * Each bind adds one listener per property, and unbind removes them in the same order.
     */
    public final void bind() {
        this.distanceFromSpeaker.observe(this.distanceListener);
        this.soundSystem.observe(this.soundSystemListener);
        this.headModel.observe(this.headModelListener);
        this.inputSource.observe(this.inputSourceListener);
    }

    public final void unbind() {
        this.distanceFromSpeaker.removeObserver(this.distanceListener);
        this.soundSystem.removeObserver(this.soundSystemListener);
        this.headModel.removeObserver(this.headModelListener);
        this.inputSource.removeObserver(this.inputSourceListener);
        // Pairs with show(); after unbind this presenter passes no further property changes to the
        // view.
        this.view.hide();
    }
}
