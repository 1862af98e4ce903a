// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code.connect.ble;

import com.valberia.pm10.code.connect.BleConnectManager;

/** Builds the GATT transport for an LE device. */
public class ClassicConnectionBuilder extends BleConnectManager.ClassicConnectionBuilder {
}
