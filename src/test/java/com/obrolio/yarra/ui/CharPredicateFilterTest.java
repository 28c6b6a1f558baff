package com.obrolio.yarra.ui;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import com.obrolio.yarra.core.PrintableChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharPredicateFilterTest {
    private final CharPredicateFilter filter = new CharPredicateFilter(c -> new PrintableChecker().isPrintable(c));

    @Test
    public void nonPrintableCharactersAreDroppedFromPlainAndEditableInput() {
        String typed = "Caf\u00e9\u0007 1\n!";

        assertEquals("Caf 1!", filter.filter(typed, 0, typed.length(), new SpannedString(""), 0, 0).toString());
        SpannableStringBuilder editable = new SpannableStringBuilder(typed);
        assertEquals("Caf 1!", filter.filter(editable, 0, typed.length(), new SpannedString(""), 0, 0).toString());
        assertEquals("Caf 1!", editable.toString());
    }
}
