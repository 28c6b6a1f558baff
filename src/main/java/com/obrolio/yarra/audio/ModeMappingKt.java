/*
 * Converts the core setting enums to the audio2 device enums and back, with one switch for each
 * direction. It also maps noise colours to LED colour names and device presets to core presets.
 * Each mapping checks its argument for null before doing anything else. Each enum mapping throws
 * NoWhenBranchMatchedException for a constant outside its listed cases.
 */
package com.obrolio.yarra.audio;

import com.obrolio.yarra.audio2.EqMode;
import com.obrolio.yarra.audio2.InputMode;
import com.obrolio.yarra.audio2.ProcessingMode;
import com.obrolio.yarra.audio2.SpeakerPreset;
import com.obrolio.yarra.audio2.StereoMode;
import com.obrolio.yarra.core.AudioMode;
import com.obrolio.yarra.core.InputSource;
import com.obrolio.yarra.core.NoiseColor;
import com.obrolio.yarra.core.Preset;
import com.obrolio.yarra.core.Proximity;
import com.obrolio.yarra.core.SoundSystem;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ModeMappingKt {
   /**
    * NORMAL maps to EqMode.NONE, and fromEqMode maps NONE back to NORMAL, so every listed mode
    * survives a round trip.
    */
   public static final EqMode toEqMode(AudioMode mode) {
      Intrinsics.checkParameterIsNotNull(mode, "$receiver");
      switch(mode) {
      case NORMAL:
         return EqMode.NONE;
      case MUSIC:
         return EqMode.MUSIC;
      case GAME:
         return EqMode.GAME;
      case MOVIE:
         return EqMode.MOVIE;
      default:
         // Reached only for an AudioMode constant not listed in the cases above.
         throw new NoWhenBranchMatchedException();
      }
   }

   public static final AudioMode fromEqMode(EqMode mode) {
      Intrinsics.checkParameterIsNotNull(mode, "$receiver");
      switch(mode) {
      case GAME:
         return AudioMode.GAME;
      case MOVIE:
         return AudioMode.MOVIE;
      case MUSIC:
         return AudioMode.MUSIC;
      case NONE:
         return AudioMode.NORMAL;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * ANALOG is the only source whose device name differs: it becomes LINE_IN, while the other five
    * keep their names.
    */
   public static final InputMode toInputMode(InputSource source) {
      Intrinsics.checkParameterIsNotNull(source, "$receiver");
      switch(source) {
      case HDMI:
         return InputMode.HDMI;
      case USB:
         return InputMode.USB;
      case ANALOG:
         return InputMode.LINE_IN;
      case BLUETOOTH:
         return InputMode.BLUETOOTH;
      case OPTICAL:
         return InputMode.OPTICAL;
      case ARC:
         return InputMode.ARC;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * This is the inverse of toInputMode: LINE_IN goes back to ANALOG, so each of the six inputs
    * survives a round trip.
    */
   public static final InputSource fromInputMode(InputMode input) {
      Intrinsics.checkParameterIsNotNull(input, "$receiver");
      switch(input) {
      case LINE_IN:
         return InputSource.ANALOG;
      case HDMI:
         return InputSource.HDMI;
      case USB:
         return InputSource.USB;
      case BLUETOOTH:
         return InputSource.BLUETOOTH;
      case OPTICAL:
         return InputSource.OPTICAL;
      case ARC:
         return InputSource.ARC;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Only SURROUND and STEREO are handled, and their names match on both sides.
    */
   public static final StereoMode toStereoMode(SoundSystem system) {
      Intrinsics.checkParameterIsNotNull(system, "$receiver");
      switch(system) {
      case SURROUND:
         return StereoMode.SURROUND;
      case STEREO:
         return StereoMode.STEREO;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   public static final SoundSystem fromStereoMode(StereoMode layout) {
      Intrinsics.checkParameterIsNotNull(layout, "$receiver");
      switch(layout) {
      case SURROUND:
         return SoundSystem.SURROUND;
      case STEREO:
         return SoundSystem.STEREO;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Proximity selects the binaural field: NEAR gives near-field processing and FAR gives
    * far-field processing.
    */
   public static final ProcessingMode toProcessingMode(Proximity proximity) {
      Intrinsics.checkParameterIsNotNull(proximity, "$receiver");
      switch(proximity) {
      case NEAR:
         return ProcessingMode.BINAURAL_NEAR_FIELD;
      case FAR:
         return ProcessingMode.BINAURAL_FAR_FIELD;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Any ProcessingMode outside the two binaural cases reaches the default branch and throws.
    */
   public static final Proximity fromProcessingMode(ProcessingMode field) {
      Intrinsics.checkParameterIsNotNull(field, "$receiver");
      switch(field) {
      case BINAURAL_NEAR_FIELD:
         return Proximity.NEAR;
      case BINAURAL_FAR_FIELD:
         return Proximity.FAR;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * NONE becomes "off" rather than a colour name; every other colour becomes its lowercase name.
    */
   public static final String toLedColorName(NoiseColor color) {
      Intrinsics.checkParameterIsNotNull(color, "$receiver");
      switch(color) {
      case NONE:
         return "off";
      case WHITE:
         return "white";
      case RED:
         return "red";
      case GREEN:
         return "green";
      case BLUE:
         return "blue";
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   public static final Preset toPreset(SpeakerPreset preset) {
      Intrinsics.checkParameterIsNotNull(preset, "$receiver");
      // Builds a new Preset from the device preset's name and id, in that argument order.
      return new Preset(preset.getName(), preset.getId());
   }
}
