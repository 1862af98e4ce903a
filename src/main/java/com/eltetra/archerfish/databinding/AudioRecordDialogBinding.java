/*
 * Binds the audio_record_dialog layout, a LinearLayout holding two image views and a hint text
 * view, to typed fields. inflate creates the views and passes the root to bind. bind checks the
 * three children in order and either builds the binding or throws, naming the first absent id.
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

public final class AudioRecordDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageRecord;

  @NonNull
  public final ImageView imageVolume;

  @NonNull
  public final TextView textHint;

  private AudioRecordDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageRecord,
      @NonNull ImageView imageVolume, @NonNull TextView textHint) {
    this.rootView = rootView;
    this.imageRecord = imageRecord;
    this.imageVolume = imageVolume;
    this.textHint = textHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRecordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's own top view, which bind needs for its child
    // lookups and its LinearLayout cast.
    View root = inflater.inflate(R.layout.audio_record_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRecordDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    // If imageRecord is found but imageVolume is not, the break leaves id at R.id.imageVolume, and
    // that name goes into the exception.
    missingId: {
      id = R.id.imageRecord;
      ImageView imageRecord = ViewBindings.findChildViewById(rootView, id);
      if (imageRecord == null) {
        break missingId;
      }

      id = R.id.imageVolume;
      ImageView imageVolume = ViewBindings.findChildViewById(rootView, id);
      if (imageVolume == null) {
        break missingId;
      }

      id = R.id.textHint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      return new AudioRecordDialogBinding((LinearLayout) rootView, imageRecord, imageVolume,
          textHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
