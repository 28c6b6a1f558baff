/*
 * Looks up a GATT service on a device session, and a characteristic on a service, by UUID string.
 * The public methods delegate to private ones. These parse the string and throw a
 * NullPointerException for a missing service or characteristic, so callers never receive null.
 */
package com.obrolio.yarra.audio;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

import com.bluetooth.serial.client.session.DeviceSession;

import kotlin.jvm.internal.Intrinsics;

public final class GattLookup {
   public static final BluetoothGattService findService(DeviceSession gatt, String uuidString) {
      return requireService(gatt, uuidString);
   }

   public static final BluetoothGattCharacteristic findCharacteristic(BluetoothGattService service, String uuidString) {
      return requireCharacteristic(service, uuidString);
   }

   private static final BluetoothGattService requireService(DeviceSession gatt, String uuidString) {
      // UUID.fromString throws IllegalArgumentException for a malformed string, before any lookup
      // is attempted.
      UUID uuid = UUID.fromString(uuidString);
      Intrinsics.checkExpressionValueIsNotNull(uuid, "UUID.fromString(uuidString)");
      BluetoothGattService service = gatt.getService(uuid);
      // Intrinsics.throwNpe throws a NullPointerException, so the caller gets either a non-null
      // service or an exception.
      if (service == null) {
         Intrinsics.throwNpe();
      }

      return service;
   }

   private static final BluetoothGattCharacteristic requireCharacteristic(BluetoothGattService service, String uuidString) {
      // "$receiver" is the name reported in the exception if service is null.
      Intrinsics.checkParameterIsNotNull(service, "$receiver");
      UUID uuid = UUID.fromString(uuidString);
      Intrinsics.checkExpressionValueIsNotNull(uuid, "UUID.fromString(uuidString)");
      BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
      // As in requireService, a characteristic absent from the service throws instead of returning
      // null.
      if (characteristic == null) {
         Intrinsics.throwNpe();
      }

      return characteristic;
   }
}
