/*
 * Binds the radio_item_station layout: a LinearLayout root, also exposed as radioItemRoot, holding
 * three TextViews exposed as radioItemNumber, radioItemSubtitle and radioItemTitle. Both inflate
 * overloads build the tree and pass its root to bind. bind finds the children by ID and either
 * returns a complete binding or throws, naming the first one it could not find.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class RadioItemStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView radioItemNumber;

  /**
   * This is the same object as rootView; bind takes it from the root cast, not from an ID lookup.
   */
  @NonNull
  public final LinearLayout radioItemRoot;

  /**
   * The field names come from the underscored IDs radio_item_subtitle, radio_item_title and
   * radio_item_number, camel-cased without underscores.
   */
  @NonNull
  public final TextView radioItemSubtitle;

  @NonNull
  public final TextView radioItemTitle;

  private RadioItemStationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView radioItemNumber, @NonNull LinearLayout radioItemRoot,
      @NonNull TextView radioItemSubtitle, @NonNull TextView radioItemTitle) {
    this.rootView = rootView;
    this.radioItemNumber = radioItemNumber;
    this.radioItemRoot = radioItemRoot;
    this.radioItemSubtitle = radioItemSubtitle;
    this.radioItemTitle = radioItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioItemStationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout attributes unapplied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the item root is returned; the optional attach is done by
    // hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.radio_item_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioItemStationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is radio_item_number, then the root cast, then radio_item_subtitle and
    // radio_item_title. If radio_item_number is missing, the block is left before the cast, so the
    // error names it even when the root has the wrong type.
    missingId: {
      id = R.id.radio_item_number;
      TextView radioItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (radioItemNumber == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, before the subtitle and
      // title lookups.
      LinearLayout radioItemRoot = (LinearLayout) rootView;

      id = R.id.radio_item_subtitle;
      TextView radioItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (radioItemSubtitle == null) {
        break missingId;
      }

      id = R.id.radio_item_title;
      TextView radioItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioItemTitle == null) {
        break missingId;
      }

      return new RadioItemStationBinding((LinearLayout) rootView, radioItemNumber, radioItemRoot,
          radioItemSubtitle, radioItemTitle);
    }
    // id still holds the ID of the first missing view, for example radio_item_title, and becomes a
    // package:id/entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
