/*
 * Declares one callback for each failure of three steps (finding the speaker, connecting to it and
 * enabling Bluetooth), split by cause such as timeout, airplane mode or Bluetooth being off.
 */
package com.obrolio.yarra.connection;

public interface ConnectionNavigator {
    void showSpeakerFindingTimeoutError();

    void showSpeakerFindingBluetoothNotEnabledError();

    void showSpeakerFindingError();

    void showSpeakerConnectionTimeoutError();

    void showSpeakerConnectionError();

    void showBluetoothEnablingTimeoutError();

    void showBluetoothEnablingError();

    void showBluetoothEnablingAirplaneModeError();

    void showBluetoothEnablingNotAvailableError();
}
