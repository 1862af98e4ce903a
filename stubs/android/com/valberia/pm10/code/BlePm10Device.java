// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code;

/** The BLE PM10 speaks the short-frame protocol of PM10Device. */
public class BlePm10Device extends PM10Device {
}
