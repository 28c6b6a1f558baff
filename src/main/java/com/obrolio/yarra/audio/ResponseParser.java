/*
 * Parses space-separated text responses from the device into status and settings objects and into
 * fixed-length arrays of band levels and angles. Every field is read by its position and has a
 * default, so a missing, empty or non-numeric token yields that default instead of an error.
 * Numeric fields are clamped to fixed ranges. A single shared instance, INSTANCE, serves every
 * caller and holds no state.
 */
package com.obrolio.yarra.audio;

import com.obrolio.yarra.audio2.DeviceSettings;
import com.obrolio.yarra.audio2.DeviceStatus;
import com.obrolio.yarra.audio2.EqMode;
import com.obrolio.yarra.audio2.InputMode;
import com.obrolio.yarra.audio2.ProcessingMode;
import com.obrolio.yarra.audio2.StereoMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class ResponseParser {
   public static final ResponseParser INSTANCE;

   /**
    * Returns the first character of the token at index, or defaultValue when that token is absent
    * or empty.
    */
   private final char readChar(List<String> parts, int index, char defaultValue) {
      String str = (String)CollectionsKt.getOrNull(parts, index);
      if (str != null) {
         Character first = StringsKt.getOrNull((CharSequence)str, 0);
         if (first != null) {
            defaultValue = first.charValue();
         }
      }

      return defaultValue;
   }

   /**
    * toIntOrNull returns null for non-numeric text, including the empty token produced by two
    * adjacent spaces.
    */
   private final int parseIntOr(String value, int defaultValue) {
      Integer parsed = StringsKt.toIntOrNull(value);
      return parsed != null ? parsed : defaultValue;
   }

   private final int readIntOr(List<String> parts, int index, int defaultValue) {
      String str = (String)CollectionsKt.getOrNull(parts, index);
      return str != null ? this.parseIntOr(str, defaultValue) : defaultValue;
   }

   /**
    * Returns true only when the token starts with '1'. A token that is absent or empty, or starts
    * with any other character, gives false; for example "10" is true and "0" is false.
    */
   private final boolean readBoolean(List<String> parts, int index) {
      String str = (String)CollectionsKt.getOrNull(parts, index);
      Character c = str != null ? StringsKt.getOrNull((CharSequence)str, 0) : null;
      return c == null ? false : c == '1';
   }

   public final DeviceStatus parseStatus(String response) {
      Intrinsics.checkParameterIsNotNull(response, "response");
      // Kotlin split keeps empty tokens, so in "-20  1" the empty token sits at index 1 and reads
      // as false. A limit of 0 means there is no limit.
      List parts = StringsKt.split((CharSequence)response, new char[]{' '}, false, 0);
      // The fields, in order: a level clamped to -96..0 (default 0), two flags, an input code
      // (default 'a'), a processing code (default 'f'), and a value clamped to 1..3 (default 1).
      return new DeviceStatus(RangesKt.coerceIn(this.readIntOr(parts, 0, 0), -96, 0), this.readBoolean(parts, 1), this.readBoolean(parts, 2), InputMode.LOOKUP.fromCode(this.readChar(parts, 3, 'a')), ProcessingMode.LOOKUP.fromCode(this.readChar(parts, 4, 'f')), RangesKt.coerceIn(this.readIntOr(parts, 5, 1), 1, 3));
   }

   public final int[] parseBands(String response1, String response2) {
      Intrinsics.checkParameterIsNotNull(response1, "response1");
      Intrinsics.checkParameterIsNotNull(response2, "response2");
      // Joining the two responses with a space makes their tokens one continuous list, with the
      // first response's bands first.
      String joined = response1 + " " + response2;
      Iterable tokens = (Iterable)StringsKt.split((CharSequence)joined, new char[]{' '}, false, 0);
      Collection values = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(tokens, 10)));
      Iterator iterator = tokens.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         String value = (String)item;
         // Each band is clamped to -12..12, and a non-numeric token becomes 0; for example "15 x
         // -3" gives 12, 0 and -3.
         Object band = RangesKt.coerceIn(INSTANCE.parseIntOr(value, 0), -12, 12);
         values.add(band);
      }

      List bands = CollectionsKt.toMutableList((Collection)((List)values));

      // pad missing bands with 0 so there are always 10 values
      while(bands.size() < 10) {
         bands.add(0);
      }

      // Tokens beyond the tenth are dropped because only indices 0 through 9 are kept.
      return CollectionsKt.toIntArray((Collection)CollectionsKt.slice((List)bands, new IntRange(0, 9)));
   }

   public final DeviceSettings parseSettings(String response) {
      Intrinsics.checkParameterIsNotNull(response, "response");
      List parts = StringsKt.split((CharSequence)response, new char[]{' '}, false, 0);
      // Defaults: EqMode id 2, a level of 0 clamped to -96..0, a value of 8 clamped to 0..8, and
      // StereoMode id 0.
      return new DeviceSettings(EqMode.LOOKUP.fromId(this.readIntOr(parts, 0, 2)), RangesKt.coerceIn(this.readIntOr(parts, 1, 0), -96, 0), RangesKt.coerceIn(this.readIntOr(parts, 2, 8), 0, 8), StereoMode.LOOKUP.fromId(this.readIntOr(parts, 3, 0)));
   }

   public final int[] parseAngles(String response) {
      Intrinsics.checkParameterIsNotNull(response, "response");
      final Function1 defaultAngle = (Function1)AngleFunction.INSTANCE;
      Iterable tokens = (Iterable)StringsKt.split((CharSequence)response, new char[]{' '}, false, 0);
      Collection values = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(tokens, 10)));
      int index = 0;
      Iterator iterator = tokens.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         String value = (String)item;
         // The fallback depends on position, so a bad token at index 2 gives 45. Results are
         // clamped to -90..90, so "120" gives 90.
         Object angle = RangesKt.coerceIn(INSTANCE.parseIntOr(value, ((Number)defaultAngle.invoke(index)).intValue()), -90, 90);
         values.add(angle);
         ++index;
      }

      List angles = CollectionsKt.toMutableList((Collection)((List)values));

      // fill missing angles with the default for their position
      while(angles.size() < 3) {
         // angles.size() is the index the new entry will take, so a one-token response gets 0 and
         // then 45 appended.
         angles.add(defaultAngle.invoke(angles.size()));
      }

      // Only the first three angles are kept; any extra tokens are discarded.
      return CollectionsKt.toIntArray((Collection)CollectionsKt.slice((List)angles, new IntRange(0, 2)));
   }

   private ResponseParser() {
   }

   static {
      ResponseParser parser = new ResponseParser();
      INSTANCE = parser;
   }
}
