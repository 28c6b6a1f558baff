package com.obrolio.yarra.input;

import com.obrolio.yarra.core.InputSource;

/**
 * The picker is hidden both after a selection and when observing stops.
 */
public interface InputSourceView {
  void hideInputPicker();

  void showInputPicker();

  void showInput(InputSource input);
}
