/*
 * Callbacks to show loading for the finding or connecting phase, and to hide it.
 */
package com.obrolio.yarra.panelactions;

public interface PanelListener {
  void showFindingLoading();
  void showConnectingLoading();
  void hideLoading();
}
