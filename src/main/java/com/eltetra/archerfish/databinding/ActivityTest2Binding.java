/*
 * Binds the test2 layout: bind finds one button by ID and reuses the root LinearLayout as the
 * content layout, throwing a NullPointerException naming anim_btn when the button is absent.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityTest2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button animBtn;

  /**
   * Refers to the same object as getRoot(), not to a separate child view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  private ActivityTest2Binding(@NonNull LinearLayout rootView, @NonNull Button animBtn,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.animBtn = animBtn;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTest2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTest2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTest2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Only the button lookup can break out of this block, so the throw below can only report
    // anim_btn.
    missingId: {
      id = R.id.anim_btn;
      Button animBtn = ViewBindings.findChildViewById(rootView, id);
      if (animBtn == null) {
        break missingId;
      }

      // The content layout is the root view itself.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // rootView is cast twice to the same LinearLayout; a root of any other type throws
      // ClassCastException at the first cast above.
      return new ActivityTest2Binding((LinearLayout) rootView, animBtn, contentLayout);
    }
    // Resolves the failing ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
