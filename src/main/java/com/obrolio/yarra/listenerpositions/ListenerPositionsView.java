/*
 * Receives the full array of listener angles, one entry per listener.
 */
package com.obrolio.yarra.listenerpositions;

import org.jetbrains.annotations.NotNull;

public interface ListenerPositionsView {
  void setListenerPositions(@NotNull Integer[] listenerPositions);
}
