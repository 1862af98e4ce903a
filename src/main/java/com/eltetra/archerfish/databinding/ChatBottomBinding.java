/*
 * Binds the chat_bottom layout to typed fields: an EditText with a send Button, two ImageButtons,
 * two further text views, two LinearLayouts, and a SpeakerView from the app's own views package.
 * inflate builds the tree and passes its root to bind, which looks up the nine children by id in a
 * fixed order. A binding is returned only when all nine are present; otherwise bind throws with
 * the name of the first one missing. The layout root must be a LinearLayout, because bind casts it
 * to one.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.SpeakerView;

public final class ChatBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton audioBtn;

  @NonNull
  public final TextView choosePhotoBtn;

  @NonNull
  public final ImageButton imageBtn;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final LinearLayout photoPartLayout;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final EditText sendContent;

  /**
   * A custom view type. bind's lookup casts to SpeakerView, so the view with id speaker_view must
   * be that class or a subclass of it.
   */
  @NonNull
  public final SpeakerView speakerView;

  @NonNull
  public final TextView takePhotoBtn;

  private ChatBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageButton audioBtn,
      @NonNull TextView choosePhotoBtn, @NonNull ImageButton imageBtn,
      @NonNull LinearLayout menuLayout, @NonNull LinearLayout photoPartLayout,
      @NonNull Button sendBtn, @NonNull EditText sendContent, @NonNull SpeakerView speakerView,
      @NonNull TextView takePhotoBtn) {
    this.rootView = rootView;
    this.audioBtn = audioBtn;
    this.choosePhotoBtn = choosePhotoBtn;
    this.imageBtn = imageBtn;
    this.menuLayout = menuLayout;
    this.photoPartLayout = photoPartLayout;
    this.sendBtn = sendBtn;
    this.sendContent = sendContent;
    this.speakerView = speakerView;
    this.takePhotoBtn = takePhotoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static ChatBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_bottom, parent, false);
    // Attaching calls addView on parent, so a non-null parent is required. When attachToParent is
    // false, parent may be null and is used only for layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBottomBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    // id is declared outside the labeled block so it survives the break. For example, a layout
    // that lacks send_content but has every earlier view leaves id at R.id.send_content.
    missingId: {
      id = R.id.audio_btn;
      ImageButton audioBtn = ViewBindings.findChildViewById(rootView, id);
      if (audioBtn == null) {
        break missingId;
      }

      id = R.id.choose_photo_btn;
      TextView choosePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (choosePhotoBtn == null) {
        break missingId;
      }

      id = R.id.image_btn;
      ImageButton imageBtn = ViewBindings.findChildViewById(rootView, id);
      if (imageBtn == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.photo_part_layout;
      LinearLayout photoPartLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoPartLayout == null) {
        break missingId;
      }

      id = R.id.send_btn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.send_content;
      EditText sendContent = ViewBindings.findChildViewById(rootView, id);
      if (sendContent == null) {
        break missingId;
      }

      id = R.id.speaker_view;
      // The lookup returns whatever view has this id, and the assignment casts it. A view of
      // another class throws ClassCastException rather than reaching the missing-id path.
      SpeakerView speakerView = ViewBindings.findChildViewById(rootView, id);
      if (speakerView == null) {
        break missingId;
      }

      id = R.id.take_photo_btn;
      TextView takePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoBtn == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast requires the root to be the
      // LinearLayout that getRoot returns.
      return new ChatBottomBinding((LinearLayout) rootView, audioBtn, choosePhotoBtn, imageBtn,
          menuLayout, photoPartLayout, sendBtn, sendContent, speakerView, takePhotoBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
