/*
 * Binds the activity_qrcode layout, holding a DecoratedBarcodeView from the journeyapps barcode
 * scanner library and an included toolbar wrapped in a nested ActionbarNormalBinding. inflate
 * passes the new view to bind, which finds the scanner view and then the toolbar include, and
 * builds the binding only when both were found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as DecoratedBarcodeView, so the view under barcode_scanner_view must be that class or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DecoratedBarcodeView barcodeScannerView;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  private ActivityQrcodeBinding(@NonNull LinearLayout rootView,
      @NonNull DecoratedBarcodeView barcodeScannerView,
      @NonNull ActionbarNormalBinding includedToolbar) {
    this.rootView = rootView;
    this.barcodeScannerView = barcodeScannerView;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added afterwards,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.barcode_scanner_view;
      DecoratedBarcodeView barcodeScannerView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerView == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The include's root is wrapped only after its null check passes, so this call never
      // receives null.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      return new ActivityQrcodeBinding((LinearLayout) rootView, barcodeScannerView,
          binding_includedToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
