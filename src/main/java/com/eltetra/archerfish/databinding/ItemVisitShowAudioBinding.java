/*
 * Gives typed access to the views of the item_visit_show_audio layout, which has a RelativeLayout
 * root holding an ImageButton, a Button, two TextViews and a SeekBar. Both inflate overloads build
 * the view tree and hand it to bind. bind looks up each child by id and only then calls the
 * private constructor, so an instance exists only when all five views were found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemVisitShowAudioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final TextView currentTv;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final SeekBar seekBar;

  private ItemVisitShowAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton actionButton, @NonNull Button closeBtn, @NonNull TextView currentTv,
      @NonNull TextView durationTextView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeBtn = closeBtn;
    this.currentTv = currentTv;
    this.durationTextView = durationTextView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitShowAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitShowAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attachToParent is true, and the root is added by hand below;
    // a non-null parent still lets the inflater build fitting layout params. A true flag with a
    // null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_visit_show_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitShowAudioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent view, with id holding the last id
      // tried so the message below can name it. For example, if action_button and close_btn are
      // found but current_tv is not, id is R.id.current_tv when the block is left, and the later
      // views are never searched.
      id = R.id.action_button;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.close_btn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.current_tv;
      TextView currentTv = ViewBindings.findChildViewById(rootView, id);
      if (currentTv == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; this cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ItemVisitShowAudioBinding((RelativeLayout) rootView, actionButton, closeBtn,
          currentTv, durationTextView, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
