/*
 * Forwards Bluetooth adapter state changes to a coroutine channel. For each broadcast with the
 * adapter state-change action, it reads the new state and offers it to the channel, and it ignores
 * every other action.
 */
package com.obrolio.yarra.audio;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

final class AdapterStateReceiver extends BroadcastReceiver {
   private final kotlinx.coroutines.experimental.channels.SendChannel<Integer> channel;

   @Override
   public void onReceive(Context context, Intent intent) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(intent, "intent");
      if (Intrinsics.areEqual(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
         // Integer.MIN_VALUE marks a broadcast that lacks the state extra. offer does not suspend,
         // and its result is ignored here, so a value the channel cannot take at once is not
         // delivered.
         int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
         this.channel.offer(state);
      }
   }

   public AdapterStateReceiver(kotlinx.coroutines.experimental.channels.SendChannel<Integer> channel) {
      super();
      Intrinsics.checkParameterIsNotNull(channel, "channel");
      this.channel = channel;
   }
}
