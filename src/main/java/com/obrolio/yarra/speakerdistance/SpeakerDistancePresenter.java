/*
 * Connects a speaker-distance control to a shared observable Proximity property.
 * setDistanceFromSpeaker writes the user's choice into the property. The listener registered by
 * attach forwards every new value to the view, including changes the view itself made. attach and
 * detach add and remove the same listener instance.
 */
package com.obrolio.yarra.speakerdistance;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.Proximity;
import com.obrolio.yarra.core.UpdateSource;

import org.jetbrains.annotations.NotNull;

public final class SpeakerDistancePresenter {

  private final SpeakerDistanceView view;
  private final ObservableProperty<Proximity> distanceProperty;
  private final Function3<UpdateSource, Proximity, Proximity, Unit> distanceListener =
      new Function3<UpdateSource, Proximity, Proximity, Unit>() {
        @Override
        public Unit invoke(@NotNull UpdateSource source,
            Proximity oldDistance, @NotNull Proximity newDistanceFromSpeaker) {
          // The source and old value are only null-checked; no source is filtered out, so every
          // change is forwarded.
          Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
          Intrinsics.checkParameterIsNotNull(oldDistance, "<anonymous parameter 1>");
          Intrinsics.checkParameterIsNotNull(newDistanceFromSpeaker, "newDistanceFromSpeaker");
          view.setDistanceFromSpeaker(newDistanceFromSpeaker);
          return Unit.INSTANCE;
        }
      };

  public SpeakerDistancePresenter(@NotNull SpeakerDistanceView view, @NotNull ObservableProperty<Proximity> distanceFromSpeakerProperty) {
    this.view = view;
    distanceProperty = distanceFromSpeakerProperty;
  }

  public final void attach() {
    distanceProperty.observe(distanceListener);
  }

  public final void setDistanceFromSpeaker(@NotNull Proximity distanceFromSpeaker) {
    Intrinsics.checkParameterIsNotNull(distanceFromSpeaker, "distanceFromSpeaker");
    // The null and 2 arguments leave the setter's second parameter at its default.
    ObservableProperty.setValue$default(distanceProperty, distanceFromSpeaker, null, 2, null);
  }

  public final void detach() {
    distanceProperty.removeObserver(distanceListener);
  }
}
