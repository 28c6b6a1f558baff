/*
 * Mirrors a shared boolean mute property in a mute control. setMuted writes the user's choice into
 * the property. The listener registered by attach updates the view only for changes whose source
 * is not UpdateSource.UI, so edits from the UI are not echoed back. attach and detach add and
 * remove the same listener instance.
 */
package com.obrolio.yarra.mute;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.UpdateSource;

import org.jetbrains.annotations.NotNull;

public final class MutePresenter {
  private final MuteView view;
  private final ObservableProperty<Boolean> muteProperty;
  private final Function3<UpdateSource, Boolean, Boolean, Unit> muteListener =  new Function3<UpdateSource, Boolean, Boolean, Unit>() {
    @Override
    public Unit invoke(@NotNull UpdateSource source, Boolean oldValue, Boolean newValue) {
      Intrinsics.checkParameterIsNotNull(source, "source");
      // Changes tagged UI are ignored, and any other source redraws the view.
      if (source != UpdateSource.UI) {
        // Unboxing assumes the new value is never null: true shows muted and false shows unmuted.
        if (newValue) {
          view.showMuted();
        } else {
          view.showUnmuted();
        }
      }
      return Unit.INSTANCE;
    }
  };

  public MutePresenter(@NotNull MuteView view, @NotNull ObservableProperty<Boolean> muteProperty) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(muteProperty, "muteProperty");
    this.view = view;
    this.muteProperty = muteProperty;
  }

  public final void attach() {
    muteProperty.observe(muteListener);
  }

  public final void setMuted(boolean value) {
    // The value is boxed, and the null and 2 arguments leave the setter's second parameter at its
    // default.
    ObservableProperty.setValue$default(muteProperty, Boolean.valueOf(value), null, 2, null);
  }

  public final void detach() {
    muteProperty.removeObserver(muteListener);
  }
}
