/*
 * Tracks which of two panel tabs is showing and tells the view to switch tabs. Every switch goes
 * through switchTo, which records the tab before calling the view. Back navigation depends on that
 * recorded tab.
 */
package com.obrolio.yarra.paneltabs;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TabPresenter {
  private final TabView view;
  /**
   * The presenter starts on the listeners tab, but it does not tell the view until the first
   * switch.
   */
  private Tab currentTab = Tab.LISTENERS;

  /**
   * The tab is recorded before the view call, so onBackPressed sees the new tab even if the view
   * calls back during the switch.
   */
  private void switchTo(Tab tab) {
    currentTab = tab;
    switch (tab) {
      case LISTENERS:
        view.showListeners();
        break;
      case EQUALIZER:
        view.showEqualizer();
        break;
    }
  }

  public TabPresenter(@NotNull TabView view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    this.view = view;
  }

  public final void showEqualizer() {
    switchTo(Tab.EQUALIZER);
  }


  public final void showListeners() {
    switchTo(Tab.LISTENERS);
  }

  /**
   * Closes the panel from the listeners tab, otherwise goes back to the listeners tab.
   */
  public final void onBackPressed() {
    // For example, after showEqualizer one back press returns to the listeners tab and a second
    // back press calls close.
    Tab tab = currentTab;
    switch (tab) {
      case LISTENERS:
        view.close();
        break;
      case EQUALIZER:
        switchTo(Tab.LISTENERS);
        break;
    }
  }


  enum Tab {
    LISTENERS,
    EQUALIZER

    ;
  }
}
