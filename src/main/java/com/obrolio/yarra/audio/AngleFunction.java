/*
 * Wraps the default angle for a position as a Kotlin function object, so ResponseParser can pass
 * it wherever a Function1 is expected.
 */
package com.obrolio.yarra.audio;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default angle for a position: -45, 0 and 45 degrees for positions 0, 1 and 2.
final class AngleFunction extends Lambda implements Function1 {
   public static final AngleFunction INSTANCE = new AngleFunction();

   /**
    * Each position step adds 45 degrees, so position 3 would give 90.
    */
   public final int toAngle(int position) {
      return (position - 1) * 45;
   }

   AngleFunction() {
      super(1);
   }

   @Override
   public Object invoke(Object index) {
      // Accepts any Number as the index and returns the int result boxed.
      return toAngle(((Number)index).intValue());
   }
}
