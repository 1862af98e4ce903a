/*
 * Generic view contract that receives its presenter. Its default methods show short and long
 * toasts using the application context, so the caller does not need an activity.
 */
package com.eltetra.archerfish.contracts;

import android.widget.Toast;

import com.eltetra.archerfish.ui.ChronicApplication;

public interface IView<T extends IPresenter> {
  void setPresenter(T presenter);

  default void toastShort(String message) {
    Toast.makeText(ChronicApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
  }

  default void toastLong(String message) {
    Toast.makeText(ChronicApplication.getInstance(), message, Toast.LENGTH_LONG).show();
  }
}
