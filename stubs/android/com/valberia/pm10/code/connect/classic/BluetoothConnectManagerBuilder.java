// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code.connect.classic;

import com.valberia.pm10.code.connect.BluetoothConnectManager;

/** Builds the RFCOMM transport for a classic or dual device. */
public class BluetoothConnectManagerBuilder extends BluetoothConnectManager.Builder {
}
