/*
 * Links an equalizer mode view to a shared AudioMode property. The listener is created once and
 * kept, and startObserving registers it. It passes each new mode to showMode unless the change
 * came from the UI. setMode writes a mode into the property. stopObserving removes the same
 * listener, so calls to start and stop should be paired.
 */
package com.obrolio.yarra.equalizer.mode;

import com.obrolio.yarra.core.AudioMode;
import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.UpdateSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EqualizerModePresenter {
  private final ObservableProperty<AudioMode> equalizerModeProperty;
  private final EqualizerModeView view;

  /**
   * Held in a field so that observe and removeObserver get the identical instance; the three type
   * arguments are the source, the old mode and the new mode.
   */
  private final Function3<UpdateSource, AudioMode, AudioMode, Unit> modeListener;

  final class ModeListener extends Lambda implements Function3 {

    final public void onModeChanged(UpdateSource source, AudioMode previousMode, AudioMode equalizerMode) {
      Intrinsics.checkParameterIsNotNull(source, "source");
      // The previous mode is not used, but it must still be non-null, or this check throws before
      // the view is touched.
      Intrinsics.checkParameterIsNotNull(previousMode, "<anonymous parameter 1>");
      Intrinsics.checkParameterIsNotNull(equalizerMode, "equalizerMode");

      // UI-originated changes are not echoed back; a mode set from another source is forwarded to
      // showMode unchanged.
      if (source != UpdateSource.UI) {
        EqualizerModePresenter.this.view.showMode(equalizerMode);
      }

    }

    @Override
    public Object invoke(Object source, Object oldValue, Object newValue) {
      this.onModeChanged((UpdateSource)source, (AudioMode)oldValue, (AudioMode)newValue);
      return Unit.INSTANCE;
    }

    ModeListener() {
      super(3);
    }
  }

  public final void startObserving() {
    this.equalizerModeProperty.observe((Function3)this.modeListener);
  }

  public final void setMode(AudioMode equalizerMode) {
    // A null mode fails here, before the property is written.
    Intrinsics.checkParameterIsNotNull(equalizerMode, "equalizerMode");

    // the update source keeps its default value
    ObservableProperty.setValue$default(this.equalizerModeProperty, equalizerMode, null, 2, null);
  }

  public final void stopObserving() {
    this.equalizerModeProperty.removeObserver((Function3)this.modeListener);
  }

  public EqualizerModePresenter(EqualizerModeView view, ObservableProperty<AudioMode> equalizerModeProperty) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(equalizerModeProperty, "equalizerModeProperty");

    this.view = view;
    this.equalizerModeProperty = equalizerModeProperty;
    this.modeListener = (Function3)(new EqualizerModePresenter.ModeListener());
  }

}
