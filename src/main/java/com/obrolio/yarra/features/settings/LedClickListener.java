/*
 * Sends one fixed LED colour to the presenter whenever its layout is tapped; the popup builder
 * creates one such listener per colour layout.
 */
package com.obrolio.yarra.features.settings;

import android.view.View;

import com.obrolio.yarra.core.NoiseColor;

final class LedClickListener implements View.OnClickListener {
   final NoiseColor color;
   final PopupViewBuilder builder;

   public final void onClick(View it) {
      SettingsViewDelegate.presenterOf(this.builder.delegate).setLedColor(this.color);
   }

   LedClickListener(NoiseColor noiseColor, PopupViewBuilder builder) {
      super();
      this.color = noiseColor;
      this.builder = builder;
   }
}
