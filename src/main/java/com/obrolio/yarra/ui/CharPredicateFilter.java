/*
 * InputFilter that drops every inserted character the predicate rejects. When the source is a
 * SpannableStringBuilder it is edited in place, keeping its spans, and then returned; any other
 * source is copied character by character into a new StringBuilder. The result is never null, so
 * the framework always uses the returned text in place of the original.
 */
package com.obrolio.yarra.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public final class CharPredicateFilter implements InputFilter {
    private final Function1<Character, Boolean> predicate;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(dest, "dest");

        CharSequence filtered;
        if (source instanceof SpannableStringBuilder) {
            // A snapshot of the inserted range is iterated because deleting from source shifts
            // later characters left. Example with a digits-only predicate and "a1b" at start 0:
            // 'a' is deleted, '1' is kept and position becomes 1, then 'b' is deleted at 1,
            // leaving "1".
            CharSequence inserted = StringsKt.slice(source, RangesKt.until(start, end));
            // Deletes rejected characters in place; the position only moves past kept ones
            int position = start;

            for (int index = 0; index < inserted.length(); index++) {
                char c = inserted.charAt(index);
                if (!predicate.invoke(c).booleanValue()) {
                    ((SpannableStringBuilder) source).delete(position, position + 1);
                } else {
                    position++;
                }
            }
            filtered = source;
        } else {
            CharSequence text = source;
            Function1<Character, Boolean> test = predicate;
            StringBuilder destination = new StringBuilder();
            int length = text.length();

            int index;
            for (index = 0; index < length; ++index) {
                char element = text.charAt(index);
                if (test.invoke(element).booleanValue()) {
                    destination.append(element);
                }
            }

            filtered = destination;
        }

        return filtered;
    }

    public CharPredicateFilter(Function1<? super Character, Boolean> charPredicate) {
        Intrinsics.checkParameterIsNotNull(charPredicate, "charPredicate");
        predicate = (Function1<Character, Boolean>) charPredicate;
    }
}
