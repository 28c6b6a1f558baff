/*
 * Keeps an array of per-listener angles in sync between a view and a shared observable property.
 * setListenerPosition writes changes from the view into the property. The listener that attach
 * registers pushes changes from sources other than UpdateSource.UI back to the view, so the view's
 * own edits are not echoed back to it. detach removes that same listener instance.
 */
package com.obrolio.yarra.listenerpositions;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.obrolio.yarra.core.ObservableProperty;
import com.obrolio.yarra.core.UpdateSource;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class ListenerPositionsPresenter {

  private final ListenerPositionsView view;
  private final ObservableProperty<Integer[]> listenersPositionsProperty;
  /**
   * The listener is stored in a field so detach can remove the same instance that attach added.
   */
  private final Function3<UpdateSource, Integer[], Integer[], Unit> positionsListener = new Function3<UpdateSource, Integer[], Integer[], Unit>() {
    @Override
    public Unit invoke(@NotNull UpdateSource source, Integer[] oldPositions, @NotNull Integer[] newListenersPositions) {
      Intrinsics.checkParameterIsNotNull(source, "source");
      Intrinsics.checkParameterIsNotNull(oldPositions, "<anonymous parameter 1>");
      Intrinsics.checkParameterIsNotNull(newListenersPositions, "newListenersPositions");
      // Updates tagged UI are skipped because they came from this view through
      // setListenerPosition; only other sources redraw it.
      if (source != UpdateSource.UI) {
        view.setListenerPositions(newListenersPositions);
      }
      return Unit.INSTANCE;
    }
  };

  public ListenerPositionsPresenter(@NotNull ListenerPositionsView view, @NotNull ObservableProperty<Integer[]> listenersPositionsProperty) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(listenersPositionsProperty, "listenersPositionsProperty");
    this.view = view;
    this.listenersPositionsProperty = listenersPositionsProperty;
  }

  public final void attach() {
    listenersPositionsProperty.observe(positionsListener);
  }

  public final void setListenerPosition(int listenerIndex, int angle) {
    Integer[] currentPositions = listenersPositionsProperty.getValue();
    // The code copies the array instead of editing it in place, so the stored array stays
    // unchanged and observers get distinct old and new arrays.
    Integer[] array = (Integer[]) Arrays.copyOf(currentPositions, currentPositions.length);
    Intrinsics.checkExpressionValueIsNotNull(array, "java.util.Arrays.copyOf(this, size)");
    Integer[] newListenerPositions = (Integer[]) array;
    // For example, positions [30, 90] with setListenerPosition(1, 45) publish [30, 45]. An index
    // outside the array throws ArrayIndexOutOfBoundsException before the property is touched.
    newListenerPositions[listenerIndex] = angle;
    ObservableProperty.setValue$default(listenersPositionsProperty, newListenerPositions, null, 2, null);
  }

  public final void detach() {
    listenersPositionsProperty.removeObserver(positionsListener);
  }
}
