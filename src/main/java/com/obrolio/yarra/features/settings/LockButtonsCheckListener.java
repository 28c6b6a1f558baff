/*
 * Passes every checked-state change of the lock-buttons check box to the settings presenter; the
 * setChecked call made when the popup opens can also reach it.
 */
package com.obrolio.yarra.features.settings;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;

final class LockButtonsCheckListener implements CompoundButton.OnCheckedChangeListener {
   final PopupViewBuilder builder;

   public final void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
      Intrinsics.checkParameterIsNotNull(compoundButton, "compoundButton");
      SettingsViewDelegate.presenterOf(this.builder.delegate).setLockButtons(enabled);
   }

   LockButtonsCheckListener(PopupViewBuilder builder) {
      super();
      this.builder = builder;
   }
}
