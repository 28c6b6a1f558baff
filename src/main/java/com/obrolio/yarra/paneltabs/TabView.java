/*
 * Methods that TabPresenter calls to change or close the panel's tabs.
 */
package com.obrolio.yarra.paneltabs;

public interface TabView {
  void showListeners();
  void showEqualizer();
  void close();
}
