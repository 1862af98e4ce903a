/*
 * Binds a LinearLayout root to a left pair and a right pair of views, each pair a NumberPicker and
 * a TextView. bind resolves the four children by id in the order left picker, left text, right
 * picker, right text. It returns a binding only when all four are present; the first absent id
 * stops it with a NullPointerException that names that id.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentHeightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker leftPicker;

  @NonNull
  public final TextView leftTv;

  @NonNull
  public final NumberPicker rightPicker;

  @NonNull
  public final TextView rightTv;

  /**
   * Private and called only from bind. The two pickers share a type, as do the two text views, so
   * the argument order must match the call in bind, or left and right would swap without a compile
   * error.
   */
  private FragmentHeightBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker leftPicker,
      @NonNull TextView leftTv, @NonNull NumberPicker rightPicker, @NonNull TextView rightTv) {
    this.rootView = rootView;
    this.leftPicker = leftPicker;
    this.leftTv = leftTv;
    this.rightPicker = rightPicker;
    this.rightTv = rightTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so nothing is attached and the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_height, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by the inflater; parent must be non-null when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A null lookup breaks out of this block and skips the return, with id still holding the
    // failed lookup's id.
    missingId: {
      id = R.id.left_picker;
      NumberPicker leftPicker = ViewBindings.findChildViewById(rootView, id);
      if (leftPicker == null) {
        break missingId;
      }

      id = R.id.left_tv;
      TextView leftTv = ViewBindings.findChildViewById(rootView, id);
      if (leftTv == null) {
        break missingId;
      }

      id = R.id.right_picker;
      NumberPicker rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      id = R.id.right_tv;
      TextView rightTv = ViewBindings.findChildViewById(rootView, id);
      if (rightTv == null) {
        break missingId;
      }

      return new FragmentHeightBinding((LinearLayout) rootView, leftPicker, leftTv, rightPicker,
          rightTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
