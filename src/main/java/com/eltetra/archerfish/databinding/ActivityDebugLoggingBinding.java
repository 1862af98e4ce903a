/*
 * Binds the activity_debug_logging layout to typed fields. bind finds nine required children: four
 * Buttons, an EditText, two TextViews, a RecyclerView and a LinearLayout. Both inflate overloads
 * end in bind, and bind is the only caller of the private constructor, so every instance holds a
 * full set of non-null views. If a child is absent, bind throws a NullPointerException with the
 * resource name of the first id it failed to find, and getRoot returns the LinearLayout root the
 * children were found under.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityDebugLoggingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the cast in bind makes a non-LinearLayout root fail before an
   * instance is made.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button clearFilterButton;

  @NonNull
  public final Button clearTagFilterButton;

  @NonNull
  public final EditText filterEditText;

  @NonNull
  public final TextView filterStatusText;

  @NonNull
  public final Button pauseButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tagFilterContainer;

  @NonNull
  public final TextView tagFilterText;

  /**
   * Reachable only from bind, which passes views it has already found, so no field starts out
   * null.
   */
  private ActivityDebugLoggingBinding(@NonNull LinearLayout rootView, @NonNull Button clearButton,
      @NonNull Button clearFilterButton, @NonNull Button clearTagFilterButton,
      @NonNull EditText filterEditText, @NonNull TextView filterStatusText,
      @NonNull Button pauseButton, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout tagFilterContainer, @NonNull TextView tagFilterText) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.clearFilterButton = clearFilterButton;
    this.clearTagFilterButton = clearTagFilterButton;
    this.filterEditText = filterEditText;
    this.filterStatusText = filterStatusText;
    this.pauseButton = pauseButton;
    this.recyclerView = recyclerView;
    this.tagFilterContainer = tagFilterContainer;
    this.tagFilterText = tagFilterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached, so the caller decides where to attach
   * it.
   */
  @NonNull
  public static ActivityDebugLoggingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is never attached by the inflater; a true attachToParent adds it afterward and needs
   * a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityDebugLoggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug_logging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The nine lookups run in field-name order; e.g. with both filterStatusText and tagFilterText
   * missing, id stops at filterStatusText and that name is reported.
   */
  @NonNull
  public static ActivityDebugLoggingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Ids in this layout use the same camelCase spelling as the fields they fill.
      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.clearFilterButton;
      Button clearFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (clearFilterButton == null) {
        break missingId;
      }

      id = R.id.clearTagFilterButton;
      Button clearTagFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTagFilterButton == null) {
        break missingId;
      }

      id = R.id.filterEditText;
      EditText filterEditText = ViewBindings.findChildViewById(rootView, id);
      if (filterEditText == null) {
        break missingId;
      }

      id = R.id.filterStatusText;
      TextView filterStatusText = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusText == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      Button pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The generic result is cast on assignment, so a view with this id that is not a
      // RecyclerView throws ClassCastException instead of the missing-id message.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tagFilterContainer;
      LinearLayout tagFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagFilterContainer == null) {
        break missingId;
      }

      id = R.id.tagFilterText;
      TextView tagFilterText = ViewBindings.findChildViewById(rootView, id);
      if (tagFilterText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new ActivityDebugLoggingBinding((LinearLayout) rootView, clearButton, clearFilterButton,
          clearTagFilterButton, filterEditText, filterStatusText, pauseButton, recyclerView,
          tagFilterContainer, tagFilterText);
    }
    // Uses the id held from the lookup that broke out of the block, so the message names that view
    // only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
