/*
 * Binds the speaker_layout layout, a RelativeLayout root holding a CircleImageView, a plain View,
 * an ImageView and a TextView. inflate creates the tree from the resource, optionally attaches it
 * and calls bind. bind looks up four children by id in order, takes contentLayout to be the root
 * itself, and throws with the resource name of the first missing child.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.CircleImageView;

public final class SpeakerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView cancelImgBtn;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final View dashView;

  @NonNull
  public final ImageView micBtn;

  @NonNull
  public final TextView topTipTv;

  private SpeakerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView cancelImgBtn, @NonNull RelativeLayout contentLayout,
      @NonNull View dashView, @NonNull ImageView micBtn, @NonNull TextView topTipTv) {
    this.rootView = rootView;
    this.cancelImgBtn = cancelImgBtn;
    this.contentLayout = contentLayout;
    this.dashView = dashView;
    this.micBtn = micBtn;
    this.topTipTv = topTipTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent without attaching, so the layout params suit that parent;
    // attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.speaker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cancel_img_btn;
      CircleImageView cancelImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelImgBtn == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it needs no lookup and id is left at cancel_img_btn.
      // This step cannot reach the missing-view path, but a root that is not a RelativeLayout
      // throws ClassCastException.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.dash_view;
      View dashView = ViewBindings.findChildViewById(rootView, id);
      if (dashView == null) {
        break missingId;
      }

      id = R.id.mic_btn;
      ImageView micBtn = ViewBindings.findChildViewById(rootView, id);
      if (micBtn == null) {
        break missingId;
      }

      // A failure here means the three earlier views were found; id now holds top_tip_tv, so the
      // message below names it.
      id = R.id.top_tip_tv;
      TextView topTipTv = ViewBindings.findChildViewById(rootView, id);
      if (topTipTv == null) {
        break missingId;
      }

      return new SpeakerLayoutBinding((RelativeLayout) rootView, cancelImgBtn, contentLayout,
          dashView, micBtn, topTipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
