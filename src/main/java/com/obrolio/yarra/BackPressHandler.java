/*
 * Contract for objects that act on a back press; handling returns no result.
 */
package com.obrolio.yarra;

public interface BackPressHandler {
   void handleBackPress();
}
