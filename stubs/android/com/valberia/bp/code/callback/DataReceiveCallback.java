// Stand-in for the Valberia blood-pressure SDK (com.valberia.bp.code), which is not served: written from its callers.
package com.valberia.bp.code.callback;

/** Marks a device class that takes received bytes. */
public interface DataReceiveCallback {
}
