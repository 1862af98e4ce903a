/*
 * Empty marker type that bounds the presenter type of IView.
 */
package com.eltetra.archerfish.contracts;

public interface IPresenter {
}
