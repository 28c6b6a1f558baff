/*
 * Reports taps on the popup's sync-from-speaker text to the presenter, which is asked to load the
 * speaker's settings.
 */
package com.obrolio.yarra.features.settings;

import android.view.View;

final class SyncClickListener implements View.OnClickListener {
   final PopupViewBuilder builder;

   public final void onClick(View it) {
      SettingsViewDelegate.presenterOf(this.builder.delegate).loadSpeakerSettings();
   }

   SyncClickListener(PopupViewBuilder builder) {
      super();
      this.builder = builder;
   }
}
