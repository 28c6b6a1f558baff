/*
 * Connects an advanced-settings popup to shared observable properties and two event lists. The set
 * methods write the user's choices into the properties. The listeners that attach registers push
 * each change of subwooferVolume, mute, autoPower, cecStandby and lockButtons back to the view,
 * whatever source made it. loadSpeakerSettings and resetSettings fire the event lists and then
 * close the popup. attach and detach must be called as a pair, so that the listeners added are the
 * ones later removed.
 */
package com.obrolio.yarra.advancedsettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.obrolio.yarra.core.NoiseColor;
import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.ObserverList;
import com.obrolio.yarra.core.UpdateSource;

import org.jetbrains.annotations.NotNull;

public final class AdvancedSettingsPresenter {

  private final AdvancedSettingsView view;
  private final ObservableProperty<Integer> subwooferVolumeProperty;
  private final ObservableProperty<Boolean> muteProperty;
  private final ObservableProperty<Boolean> autoPowerProperty;
  private final ObservableProperty<Boolean> cecStandbyProperty;
  private final ObservableProperty<Boolean> lockButtonsProperty;
  private final ObservableProperty<NoiseColor> ledColorProperty;
  /**
   * These event lists take no arguments when fired, so they only signal that a load or reset
   * should happen, and the observers fetch what they need themselves.
   */
  private final ObserverList loadSpeakerSettingsEvent;
  private final ObserverList resetSettingsEvent;
  /**
   * The listeners are kept in fields so that detach removes the same instances that attach added.
   */
  private final Function3<UpdateSource, Integer, Integer, Unit> subwooferListener =
      new Function3<UpdateSource, Integer, Integer, Unit>() {
        @Override
        public Unit invoke(@NotNull UpdateSource source,
            Integer oldSubwooferVolume, Integer newSubwooferVolume) {
          // The source is only null-checked, never filtered, so changes made from the UI also
          // redraw the view; the old value is ignored.
          Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
          //noinspection ConstantConditions
          view.showSubwooferVolume(newSubwooferVolume);
          return Unit.INSTANCE;
        }
      };
  private final Function3<UpdateSource, Boolean, Boolean, Unit> autoPowerListener =
      new Function3<UpdateSource, Boolean, Boolean, Unit>() {
        @Override
        public Unit invoke(@NotNull UpdateSource source,
            Boolean oldAutoPower, Boolean newAutoPower) {
          // Same pattern as the subwoofer listener: check the source, forward only the new value,
          // and throw on a null Boolean when it is unboxed.
          Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
          //noinspection ConstantConditions
          view.showAutoPower(newAutoPower);
          return Unit.INSTANCE;
        }
      };
  private final Function3<UpdateSource, Boolean, Boolean, Unit> cecStandbyListener =
      new Function3<UpdateSource, Boolean, Boolean, Unit>() {
        @Override
        public Unit invoke(@NotNull UpdateSource source,
            Boolean oldCecStandby, Boolean newCecStandby) {
          Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
          //noinspection ConstantConditions
          view.showCecStandby(newCecStandby);
          return Unit.INSTANCE;
        }
      };
  private final Function3<UpdateSource, Boolean, Boolean, Unit> lockButtonsListener =
      new Function3<UpdateSource, Boolean, Boolean, Unit>() {
        @Override
        public Unit invoke(@NotNull UpdateSource source,
            Boolean oldLockButtons, Boolean newLockButtons) {
          Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
          //noinspection ConstantConditions
          view.showLockButtons(newLockButtons);
          return Unit.INSTANCE;
        }
      };
  private final Function3<UpdateSource, Boolean, Boolean, Unit> muteListener =
      new Function3<UpdateSource, Boolean, Boolean, Unit>() {
        @Override
        public Unit invoke(@NotNull UpdateSource source,
            Boolean oldMuted, Boolean newMuted) {
          Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 0>");
          //noinspection ConstantConditions
          if (newMuted) {
            view.showMuted();
          } else {
            view.showUnmuted();
          }
          return Unit.INSTANCE;
        }
      };

  public AdvancedSettingsPresenter(@NotNull AdvancedSettingsView view,
      @NotNull ObservableProperty<Integer> subwooferVolumeProperty, @NotNull ObservableProperty<Boolean> muteProperty, @NotNull ObservableProperty<Boolean> autoPowerProperty, @NotNull ObservableProperty<Boolean> cecStandbyProperty,
      @NotNull ObservableProperty<Boolean> lockButtonsProperty, @NotNull ObservableProperty<NoiseColor> ledColorProperty, @NotNull ObserverList loadSpeakerSettingsEvent, @NotNull ObserverList resetSettingsEvent) {
    // The constructor checks its arguments for null before assigning any field, so a bad argument
    // fails before the presenter is partly built.
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(subwooferVolumeProperty, "subwooferVolumeProperty");
    Intrinsics.checkParameterIsNotNull(muteProperty, "muteProperty");
    Intrinsics.checkParameterIsNotNull(autoPowerProperty, "autoPowerProperty");
    Intrinsics.checkParameterIsNotNull(cecStandbyProperty, "cecStandbyProperty");
    Intrinsics.checkParameterIsNotNull(lockButtonsProperty, "lockButtonsProperty");
    Intrinsics.checkParameterIsNotNull(loadSpeakerSettingsEvent, "loadSpeakerSettingsEvent");
    Intrinsics.checkParameterIsNotNull(resetSettingsEvent, "resetSettingsEvent");
    this.view = view;
    this.subwooferVolumeProperty = subwooferVolumeProperty;
    this.muteProperty = muteProperty;
    this.autoPowerProperty = autoPowerProperty;
    this.cecStandbyProperty = cecStandbyProperty;
    this.lockButtonsProperty = lockButtonsProperty;
    this.ledColorProperty = ledColorProperty;
    this.loadSpeakerSettingsEvent = loadSpeakerSettingsEvent;
    this.resetSettingsEvent = resetSettingsEvent;
  }

  /**
   * onOpen only shows the popup; the values it displays arrive through the listeners, not from
   * this call.
   */
  public final void onOpen() {
    view.showPopup();
  }

  public final void setSubwooferVolume(int value) {
    // The value is boxed, and the null and 2 arguments leave the setter's second parameter at its
    // default.
    ObservableProperty.setValue$default(subwooferVolumeProperty, Integer.valueOf(value), null, 2, null);
  }

  public final void setLedColor(@NotNull NoiseColor ledColor) {
    ObservableProperty.setValue$default(ledColorProperty, ledColor, null, 2, null);
  }

  /**
   * The mute listener is registered here as well, so the popup mirrors mute state changes coming
   * from any source.
   */
  public final void attach() {
    subwooferVolumeProperty.observe(subwooferListener);
    muteProperty.observe(muteListener);
    autoPowerProperty.observe(autoPowerListener);
    cecStandbyProperty.observe(cecStandbyListener);
    lockButtonsProperty.observe(lockButtonsListener);
  }

  public final void setAutoPower(boolean value) {
    ObservableProperty.setValue$default(autoPowerProperty, Boolean.valueOf(value), null, 2, null);
  }

  public final void loadSpeakerSettings() {
    // The load event is fired before the popup is hidden, so observers run while the popup is
    // still open.
    loadSpeakerSettingsEvent.notifyObservers();
    view.hidePopup();
  }

  public final void setCecStandby(boolean value) {
    ObservableProperty.setValue$default(cecStandbyProperty, Boolean.valueOf(value), null, 2, null);
  }

  /**
   * This only asks for a confirmation dialog; nothing is reset until resetSettings is called.
   */
  public final void onResetClicked() {
    view.showResetSettingsDialog();
  }


  public final void setLockButtons(boolean value) {
    ObservableProperty.setValue$default(lockButtonsProperty, Boolean.valueOf(value), null, 2, null);
  }

  /**
   * Reset is signalled first and load second, so the reload happens after the reset has been
   * applied; after that the popup is hidden.
   */
  public final void resetSettings() {
    resetSettingsEvent.notifyObservers();
    loadSpeakerSettingsEvent.notifyObservers();
    view.hidePopup();
  }

  /**
   * detach removes all five listeners that attach registered and also hides the popup, so no popup
   * stays open once the presenter is detached.
   */
  public final void detach() {
    subwooferVolumeProperty.removeObserver(subwooferListener);
    muteProperty.removeObserver(muteListener);
    autoPowerProperty.removeObserver(autoPowerListener);
    cecStandbyProperty.removeObserver(cecStandbyListener);
    lockButtonsProperty.removeObserver(lockButtonsListener);
    view.hidePopup();
  }
}
