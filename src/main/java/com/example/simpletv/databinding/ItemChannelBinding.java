/*
 * Binds one channel row layout: a logo, a catch-up icon, the channel name, an HD badge and the
 * current programme title, all under a ConstraintLayout root. The inflate methods inflate the row
 * and call bind, which casts the root and then looks up the five child views in order. It throws
 * with the name of the first missing id.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

/**
 * channelRowRoot and getRoot() hold the same view, because bind fills both from the root.
 */
public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout channelRowRoot;

  @NonNull
  public final ImageView imgCatchup;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView textChannelName;

  @NonNull
  public final TextView textHdBadge;

  @NonNull
  public final TextView textNowTitle;

  private ItemChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout channelRowRoot, @NonNull ImageView imgCatchup,
      @NonNull ImageView imgLogo, @NonNull TextView textChannelName, @NonNull TextView textHdBadge,
      @NonNull TextView textNowTitle) {
    this.rootView = rootView;
    this.channelRowRoot = channelRowRoot;
    this.imgCatchup = imgCatchup;
    this.imgLogo = imgLogo;
    this.textChannelName = textChannelName;
    this.textHdBadge = textHdBadge;
    this.textNowTitle = textNowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For list rows, callers pass the list as parent with attachToParent false, so the row gets the
   * list's layout parameters and is not added by this method. Passing true calls addView on
   * parent, which must then be non-null.
   */
  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id is first assigned after the root cast, so every break below leaves it holding a real
    // lookup id.
    missingId: {
      // The root is cast before any lookup. A root of another type fails here with
      // ClassCastException before any id is checked.
      ConstraintLayout channelRowRoot = (ConstraintLayout) rootView;

      id = R.id.imgCatchup;
      ImageView imgCatchup = ViewBindings.findChildViewById(rootView, id);
      if (imgCatchup == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.textChannelName;
      TextView textChannelName = ViewBindings.findChildViewById(rootView, id);
      if (textChannelName == null) {
        break missingId;
      }

      id = R.id.textHdBadge;
      TextView textHdBadge = ViewBindings.findChildViewById(rootView, id);
      if (textHdBadge == null) {
        break missingId;
      }

      id = R.id.textNowTitle;
      TextView textNowTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNowTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups return views. Both the root and channelRowRoot are the
      // same cast root.
      return new ItemChannelBinding((ConstraintLayout) rootView, channelRowRoot, imgCatchup,
          imgLogo, textChannelName, textHdBadge, textNowTitle);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
