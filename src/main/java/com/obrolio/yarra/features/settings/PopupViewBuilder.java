/*
 * Builds the settings popup's content view as the lazy initializer of the delegate's popupView
 * property, so it runs once per delegate. It inflates the popup layout against the delegate's root
 * view, then attaches listeners to the subwoofer slider, the reset and sync texts, the three check
 * boxes and the five LED layouts. Each listener keeps this builder and reaches the presenter
 * through its delegate field, so every control talks to the same presenter instance.
 */
package com.obrolio.yarra.features.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrolio.yarra.core.NoiseColor;
import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.ViewExtKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PopupViewBuilder extends Lambda implements Function0 {
   final SettingsViewDelegate delegate;

   public final View createPopupView() {
      ViewGroup rootView = SettingsViewDelegate.rootViewOf(this.delegate);
      View view = ViewExtKt.inflateView$default(rootView, R.layout.settings_popup_window, false, 2, (Object)null);
      ((SeekBar)view.findViewById(R.id.subwooferVolumeSeekBar)).setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)SettingsViewDelegate.subwooferListenerOf(this.delegate));
      ((TextView)view.findViewById(R.id.resetSettingsTextView)).setOnClickListener((View.OnClickListener)(new ResetClickListener(this)));
      ((TextView)view.findViewById(R.id.syncFromSpeakerTextView)).setOnClickListener((View.OnClickListener)(new SyncClickListener(this)));
      ((CheckBox)view.findViewById(R.id.autoPowerCheckBox)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new AutoPowerCheckListener(this)));
      ((CheckBox)view.findViewById(R.id.cecStandbyCheckBox)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CecStandbyCheckListener(this)));
      ((CheckBox)view.findViewById(R.id.lockButtonsCheckBox)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new LockButtonsCheckListener(this)));
      // Order matters: the layouts are listed in the order of NoiseColor's constants, since the
      // loop below pairs them by position.
      Iterable ledLayouts = (Iterable)CollectionsKt.listOf(new FrameLayout[]{
         (FrameLayout)view.findViewById(R.id.ledNoneLayout)
         , (FrameLayout)view.findViewById(R.id.ledWhiteLayout)
         , (FrameLayout)view.findViewById(R.id.ledRedLayout)
         , (FrameLayout)view.findViewById(R.id.ledGreenLayout)
         , (FrameLayout)view.findViewById(R.id.ledBlueLayout)
      });
      NoiseColor[] colors = NoiseColor.values();
      Iterator iterator = ledLayouts.iterator();
      int index = 0;
      ArrayList results = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(ledLayouts, 10), colors.length));

      // Each LED layout selects the colour at the same position
      while(iterator.hasNext()) {
         Object layout = iterator.next();
         // Stops once colours run out, so with fewer than five NoiseColor constants the later
         // layouts get no listener; any extra colours beyond five are never bound.
         if (index >= colors.length) {
            break;
         }

         NoiseColor color = colors[index];
         ((FrameLayout)layout).setOnClickListener((View.OnClickListener)(new LedClickListener(color, this)));
         results.add(Unit.INSTANCE);
         ++index;
      }

      List ledList = (List)results;
      return view;
   }

   /**
    * Called by the lazy popupView property, so the first getPopupView call inflates and wires the
    * view.
    */
   public Object invoke() {
      return this.createPopupView();
   }

   PopupViewBuilder(SettingsViewDelegate delegate) {
      // Zero is the number of parameters invoke takes.
      super(0);
      this.delegate = delegate;
   }
}
