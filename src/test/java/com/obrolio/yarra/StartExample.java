package com.obrolio.yarra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric plays the phone. It creates YarraApp and MainActivity, the phone's Bluetooth is on, the
 * speaker stand-in is in range as "Yarra" and coarse location is granted; once connected, it prints the screen.
 * Run it with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        // Fails with "timed out" if the speaker is not connected within runUntil's rounds.
        System.out.println(Phone.screen(Phone.connected()));
    }
}
