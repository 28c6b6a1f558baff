/*
 * Checks TabPresenter's back navigation with a TabView that records each call. After the equalizer
 * is shown, back returns to the listeners tab, and a second back from the listeners tab closes the
 * view.
 */
package com.obrolio.yarra.paneltabs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TabPresenterTest {

    @Test
    public void backReturnsFromTheEqualizerAndClosesFromTheListeners() {
        List<String> shown = new ArrayList<>();
        TabPresenter presenter = new TabPresenter(new TabView() {
            @Override
            public void showListeners() {
                shown.add("listeners");
            }

            @Override
            public void showEqualizer() {
                shown.add("equalizer");
            }

            @Override
            public void close() {
                shown.add("close");
            }
        });

        presenter.showEqualizer();
        presenter.onBackPressed();
        // Back from the listeners tab calls close instead of showing a tab.
        presenter.onBackPressed();

        assertEquals(Arrays.asList("equalizer", "listeners", "close"), shown);
    }
}
