/*
 * Lazy initializer for the delegate's seek-bar listener: the delegate's lazy property calls invoke
 * once, and the listener keeps this factory to reach the delegate.
 */
package com.obrolio.yarra.features.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SubwooferListenerFactory extends Lambda implements Function0 {
   final SettingsViewDelegate delegate;

   public final SubwooferSeekBarListener createListener() {
      return new SubwooferSeekBarListener(this);
   }

   public Object invoke() {
      return this.createListener();
   }

   SubwooferListenerFactory(SettingsViewDelegate $receiver) {
      super(0);
      this.delegate = $receiver;
   }
}
