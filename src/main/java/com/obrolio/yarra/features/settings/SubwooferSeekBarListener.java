/*
 * Forwards subwoofer slider movements to the presenter, reaching the delegate through the factory
 * that built it; one shared instance is attached to the popup's seek bar.
 */
package com.obrolio.yarra.features.settings;

import kotlin.jvm.internal.Intrinsics;

import android.widget.SeekBar;

public final class SubwooferSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   final SubwooferListenerFactory factory;

   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
      // Only user drags count: setProgress during popup binding reports fromUser false, so the
      // stored volume is not echoed back.
      if (fromUser) {
         SettingsViewDelegate.presenterOf(this.factory.delegate).setSubwooferVolume(progress);
      }

   }

   public void onStartTrackingTouch(SeekBar seekBar) {
      Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
   }

   public void onStopTrackingTouch(SeekBar seekBar) {
      Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
   }

   SubwooferSeekBarListener(SubwooferListenerFactory factory) {
      super();
      this.factory = factory;
   }
}
