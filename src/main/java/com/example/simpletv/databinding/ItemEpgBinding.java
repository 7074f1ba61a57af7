/*
 * Binds one programme-guide row: time, title, description and a catch-up play button, all
 * TextViews under a ConstraintLayout root. The inflate methods inflate the row and pass it to
 * bind. bind finds the four views in order and builds the instance only when all are present.
 * Otherwise it throws with the name of the first missing id.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ItemEpgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPlayCatchup;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  private ItemEpgBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnPlayCatchup,
      @NonNull TextView textDescription, @NonNull TextView textTime, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnPlayCatchup = btnPlayCatchup;
    this.textDescription = textDescription;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached and adds the row to parent only when attachToParent is true. parent
   * must then be non-null.
   */
  @NonNull
  public static ItemEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpgBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id holding the failing lookup. For example, if textTime is absent, id equals
    // R.id.textTime and textTitle is never looked up.
    missingId: {
      id = R.id.btnPlayCatchup;
      TextView btnPlayCatchup = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayCatchup == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all four lookups, so a wrongly typed root raises
      // ClassCastException only once every id has been found.
      return new ItemEpgBinding((ConstraintLayout) rootView, btnPlayCatchup, textDescription,
          textTime, textTitle);
    }
    // Resolves the failing id to its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
