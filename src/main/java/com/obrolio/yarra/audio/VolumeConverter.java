/*
 * Converts between a decibel level in -96..0 and a percentage in 0..100 on a linear scale,
 * rounding to the nearest integer. Each direction rejects out-of-range input with
 * IllegalArgumentException.
 */
package com.obrolio.yarra.audio;

import kotlin.math.MathKt;

public final class VolumeConverter {
   public static final VolumeConverter INSTANCE;

   public final int decibelsToPercent(int decibels) {
      if (!(-96 <= decibels ? decibels <= 0 : false)) {
         throw new IllegalArgumentException(("decibels must be a value from -96 to 0. Was: " + decibels).toString());
      } else {
         // Shifts the level into 0..96 and then scales it; for example -48 gives 0.5, which
         // becomes 50.
         float raw = (float)(decibels + 96) / (float)96;
         return MathKt.roundToInt(raw * (float)100);
      }
   }

   public final int percentToDecibels(int percentage) throws Throwable {
      if (!(0 <= percentage ? percentage <= 100 : false)) {
         throw new IllegalArgumentException(("percentage must be a value from 0 to 100. Was: " + percentage).toString());
      } else {
         float raw = (float)percentage / (float)100 * (float)96;
         // For example, 50 gives 48.0, which rounds to 48, and 48 minus 96 is -48.
         return MathKt.roundToInt(raw) - 96;
      }
   }

   private VolumeConverter() {
   }

   static {
      VolumeConverter converter = new VolumeConverter();
      INSTANCE = converter;
   }
}
