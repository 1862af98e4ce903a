/*
 * Binds the a_simple_spinner_iconitem layout, a LinearLayout root holding an image and a text
 * view. bind finds both children by ID before building the object, so a successful bind never
 * leaves a field null. If a child is absent, bind throws and names the missing resource.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ASimpleSpinnerIconitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewFlag;

  @NonNull
  public final TextView textViewName;

  private ASimpleSpinnerIconitemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewFlag, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.imageViewFlag = imageViewFlag;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ASimpleSpinnerIconitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ASimpleSpinnerIconitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params at this point, and attaching is done separately, so
    // the value handed to bind is always the LinearLayout root.
    View root = inflater.inflate(R.layout.a_simple_spinner_iconitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ASimpleSpinnerIconitemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.image_view_flag;
      ImageView imageViewFlag = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlag == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // This point is reached only when both lookups succeeded. The root is cast to LinearLayout,
      // which fails if the view passed in is of another type.
      return new ASimpleSpinnerIconitemBinding((LinearLayout) rootView, imageViewFlag, textViewName);
    }
    // getResourceName turns the numeric ID left in id into its readable package, type and entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
