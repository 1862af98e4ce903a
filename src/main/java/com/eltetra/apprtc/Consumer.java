/*
 * Single-method callback that takes one value of type T and returns nothing.
 */
package com.eltetra.apprtc;

public interface Consumer<T> {
    void accept(T value);
}
