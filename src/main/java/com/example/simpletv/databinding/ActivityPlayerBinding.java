/*
 * Binds the player screen's layout. inflate builds the tree from R.layout.activity_player, and
 * bind fetches four required child views by ID into final fields, throwing on the first one that
 * is missing. The layout root itself serves as both getRoot and playerRoot.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnPlayerBack;

  @NonNull
  public final TextView btnSubsToggle;

  @NonNull
  public final ConstraintLayout playerRoot;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ConstraintLayout topOverlay;

  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnPlayerBack, @NonNull TextView btnSubsToggle,
      @NonNull ConstraintLayout playerRoot, @NonNull PlayerView playerView,
      @NonNull ConstraintLayout topOverlay) {
    this.rootView = rootView;
    this.btnPlayerBack = btnPlayerBack;
    this.btnSubsToggle = btnSubsToggle;
    this.playerRoot = playerRoot;
    this.playerView = playerView;
    this.topOverlay = topOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // attaching it. addView then attaches only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each required lookup first stores its ID in id. The code after the labeled block uses that
    // value to name the missing view.
    int id;
    missingId: {
      id = R.id.btnPlayerBack;
      ImageButton btnPlayerBack = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerBack == null) {
        break missingId;
      }

      id = R.id.btnSubsToggle;
      TextView btnSubsToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnSubsToggle == null) {
        break missingId;
      }

      // playerRoot is the root itself, not a lookup, so it has no missing check. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout playerRoot = (ConstraintLayout) rootView;

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.topOverlay;
      ConstraintLayout topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      return new ActivityPlayerBinding((ConstraintLayout) rootView, btnPlayerBack, btnSubsToggle,
          playerRoot, playerView, topOverlay);
    }
    // Example: with topOverlay absent, id is R.id.topOverlay and the message ends in
    // id/topOverlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
