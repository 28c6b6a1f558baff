package com.obrolio.yarra.audio;

public final class ConnectionCheck {
   public static final boolean isConnected(com.a.a.a.a.c gatt) throws Throwable {
      return isConnectedState(gatt);
   }

   private static final boolean isConnectedState(com.a.a.a.a.c gatt) throws Throwable {
      com.a.a.a.a.c.c_2 lastChange = (com.a.a.a.a.c.c_2) gatt.b().d();
      boolean connected = false;
      if (lastChange != null) {
         int status = lastChange.b();
         int newState = lastChange.c();
         // status 0 is GATT success, state 2 is "connected"
         if (gatt.a() && status == 0 && newState == 2) {
            connected = true;
         }
      }

      return connected;
   }
}
