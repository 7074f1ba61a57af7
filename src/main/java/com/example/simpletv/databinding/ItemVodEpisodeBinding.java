/*
 * Holds references to the four views of the item_vod_episode layout under a LinearLayout root: a
 * ProgressBar, an ImageView and two TextViews. inflate builds the tree and hands the root to bind.
 * bind looks up each view by ID in a fixed order and either returns a complete binding or throws,
 * naming the first ID it could not find. No field is null once a binding exists.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ItemVodEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar episodeProgress;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final TextView txtEpisodeStatus;

  @NonNull
  public final TextView txtEpisodeTitle;

  private ItemVodEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar episodeProgress, @NonNull ImageView imgPlay,
      @NonNull TextView txtEpisodeStatus, @NonNull TextView txtEpisodeTitle) {
    this.rootView = rootView;
    this.episodeProgress = episodeProgress;
    this.imgPlay = imgPlay;
    this.txtEpisodeStatus = txtEpisodeStatus;
    this.txtEpisodeTitle = txtEpisodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVodEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from its XML attributes. Use the
    // three-argument form when the target container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVodEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated row rather than the parent; the
    // optional attach step follows by hand.
    View root = inflater.inflate(R.layout.item_vod_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVodEpisodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order episodeProgress, imgPlay, txtEpisodeStatus, txtEpisodeTitle. If
    // both imgPlay and txtEpisodeStatus are absent, only imgPlay is reported, because the block is
    // left at the first null.
    missingId: {
      id = R.id.episodeProgress;
      ProgressBar episodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (episodeProgress == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.txtEpisodeStatus;
      TextView txtEpisodeStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtEpisodeStatus == null) {
        break missingId;
      }

      id = R.id.txtEpisodeTitle;
      TextView txtEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtEpisodeTitle == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a LinearLayout
      // but has every child throws ClassCastException here.
      return new ItemVodEpisodeBinding((LinearLayout) rootView, episodeProgress, imgPlay,
          txtEpisodeStatus, txtEpisodeTitle);
    }
    // If txtEpisodeTitle is the absent view, id still holds R.id.txtEpisodeTitle, and the message
    // ends with a name of the form package:id/txtEpisodeTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
