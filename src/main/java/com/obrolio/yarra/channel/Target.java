/*
 * Marker interface with no methods, so implementers such as NullTarget need no behavior.
 */
package com.obrolio.yarra.channel;

public interface Target {

}
