/*
 * Binds the item_reminder_task_result layout. It holds the task title, pill and note texts
 * alongside two answer areas: a yes/no RadioGroup with two RadioButtons, and a rating area made of
 * a BubbleSeekBar and two ImageViews plus a LinearLayout. Both inflate overloads build the view
 * tree and hand it to bind, which resolves all ten children by id before any instance exists. The
 * fields are final and set only by the private constructor, so a binding never changes which views
 * it points at.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.xw.repo.BubbleSeekBar;

public final class ItemReminderTaskResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own id rather than through yesNoItem, so bind requires this view to exist
   * wherever it sits below the root.
   */
  @NonNull
  public final RadioButton noRb;

  @NonNull
  public final ImageView rateFace1Img;

  @NonNull
  public final ImageView rateFace2Img;

  /**
   * This type comes from the BubbleSeekBar library. The view at rate_item must be of that class,
   * or the assignment from findChildViewById in bind throws ClassCastException.
   */
  @NonNull
  public final BubbleSeekBar rateItem;

  @NonNull
  public final LinearLayout rateLayout;

  @NonNull
  public final TextView taskNoteTv;

  @NonNull
  public final TextView taskPillTv;

  @NonNull
  public final TextView taskTitleTv;

  @NonNull
  public final RadioGroup yesNoItem;

  @NonNull
  public final RadioButton yesRb;

  /**
   * Takes the ten children in alphabetical id order, the same order in which bind looks them up.
   */
  private ItemReminderTaskResultBinding(@NonNull LinearLayout rootView, @NonNull RadioButton noRb,
      @NonNull ImageView rateFace1Img, @NonNull ImageView rateFace2Img,
      @NonNull BubbleSeekBar rateItem, @NonNull LinearLayout rateLayout,
      @NonNull TextView taskNoteTv, @NonNull TextView taskPillTv, @NonNull TextView taskTitleTv,
      @NonNull RadioGroup yesNoItem, @NonNull RadioButton yesRb) {
    this.rootView = rootView;
    this.noRb = noRb;
    this.rateFace1Img = rateFace1Img;
    this.rateFace2Img = rateFace2Img;
    this.rateItem = rateItem;
    this.rateLayout = rateLayout;
    this.taskNoteTv = taskNoteTv;
    this.taskPillTv = taskPillTv;
    this.taskTitleTv = taskTitleTv;
    this.yesNoItem = yesNoItem;
    this.yesRb = yesRb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReminderTaskResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReminderTaskResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root receive layout params that suit
    // parent. If attachToParent is true while parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.item_reminder_task_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderTaskResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block turns each failed lookup into a jump to the error path below and skips
    // every later lookup. For example, if only yes_rb is missing, nine views resolve first and the
    // message then names yes_rb.
    missingId: {
      id = R.id.no_rb;
      RadioButton noRb = ViewBindings.findChildViewById(rootView, id);
      if (noRb == null) {
        break missingId;
      }

      id = R.id.rate_face_1_img;
      ImageView rateFace1Img = ViewBindings.findChildViewById(rootView, id);
      if (rateFace1Img == null) {
        break missingId;
      }

      id = R.id.rate_face_2_img;
      ImageView rateFace2Img = ViewBindings.findChildViewById(rootView, id);
      if (rateFace2Img == null) {
        break missingId;
      }

      id = R.id.rate_item;
      BubbleSeekBar rateItem = ViewBindings.findChildViewById(rootView, id);
      if (rateItem == null) {
        break missingId;
      }

      id = R.id.rate_layout;
      LinearLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.task_note_tv;
      TextView taskNoteTv = ViewBindings.findChildViewById(rootView, id);
      if (taskNoteTv == null) {
        break missingId;
      }

      id = R.id.task_pill_tv;
      TextView taskPillTv = ViewBindings.findChildViewById(rootView, id);
      if (taskPillTv == null) {
        break missingId;
      }

      id = R.id.task_title_tv;
      TextView taskTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (taskTitleTv == null) {
        break missingId;
      }

      id = R.id.yes_no_item;
      RadioGroup yesNoItem = ViewBindings.findChildViewById(rootView, id);
      if (yesNoItem == null) {
        break missingId;
      }

      id = R.id.yes_rb;
      RadioButton yesRb = ViewBindings.findChildViewById(rootView, id);
      if (yesRb == null) {
        break missingId;
      }

      return new ItemReminderTaskResultBinding((LinearLayout) rootView, noRb, rateFace1Img,
          rateFace2Img, rateItem, rateLayout, taskNoteTv, taskPillTv, taskTitleTv, yesNoItem,
          yesRb);
    }
    // Reached only through a break, so id is always the one whose lookup returned null.
    // Resources.getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
