/*
 * Collects the views of the radio_activity layout into one object with thirteen public fields:
 * three ImageButtons, three FrameLayouts, a LinearLayout, a ProgressBar, a RecyclerView, three
 * TextViews and the ConstraintLayout root, which is also exposed as radioRoot. inflate creates the
 * tree and passes the root to bind. bind performs twelve ID lookups in a fixed order, casts the
 * root in between, and constructs the binding only when every lookup succeeds. Otherwise it throws
 * a NullPointerException naming the first missing ID. The object keeps only these final references
 * and no other state.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class RadioActivityBinding implements ViewBinding {
  /**
   * This is reached through getRoot(), typed as ConstraintLayout, so callers such as
   * setContentView get the layout root without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnRadioNext;

  @NonNull
  public final ImageButton btnRadioPlayPause;

  @NonNull
  public final ImageButton btnRadioPrev;

  /**
   * The three wrapper FrameLayouts are found by their own IDs, separately from the ImageButtons,
   * so the layout must contain both the buttons and these wrappers for bind to succeed.
   */
  @NonNull
  public final FrameLayout radioBtnNextWrap;

  @NonNull
  public final FrameLayout radioBtnPlayWrap;

  @NonNull
  public final FrameLayout radioBtnPrevWrap;

  @NonNull
  public final LinearLayout radioMiniPlayer;

  @NonNull
  public final ProgressBar radioProgress;

  @NonNull
  public final RecyclerView radioRecycler;

  /**
   * This is the same object as rootView, cast from the root in bind rather than looked up by ID.
   */
  @NonNull
  public final ConstraintLayout radioRoot;

  @NonNull
  public final TextView radioTitle;

  @NonNull
  public final TextView txtRadioNowStatus;

  @NonNull
  public final TextView txtRadioNowTitle;

  private RadioActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnRadioNext, @NonNull ImageButton btnRadioPlayPause,
      @NonNull ImageButton btnRadioPrev, @NonNull FrameLayout radioBtnNextWrap,
      @NonNull FrameLayout radioBtnPlayWrap, @NonNull FrameLayout radioBtnPrevWrap,
      @NonNull LinearLayout radioMiniPlayer, @NonNull ProgressBar radioProgress,
      @NonNull RecyclerView radioRecycler, @NonNull ConstraintLayout radioRoot,
      @NonNull TextView radioTitle, @NonNull TextView txtRadioNowStatus,
      @NonNull TextView txtRadioNowTitle) {
    this.rootView = rootView;
    this.btnRadioNext = btnRadioNext;
    this.btnRadioPlayPause = btnRadioPlayPause;
    this.btnRadioPrev = btnRadioPrev;
    this.radioBtnNextWrap = radioBtnNextWrap;
    this.radioBtnPlayWrap = radioBtnPlayWrap;
    this.radioBtnPrevWrap = radioBtnPrevWrap;
    this.radioMiniPlayer = radioMiniPlayer;
    this.radioProgress = radioProgress;
    this.radioRecycler = radioRecycler;
    this.radioRoot = radioRoot;
    this.radioTitle = radioTitle;
    this.txtRadioNowStatus = txtRadioNowStatus;
    this.txtRadioNowTitle = txtRadioNowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params here; an
    // activity content view gets its params when it is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the ConstraintLayout root itself.
    // Attaching is then done by hand, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.radio_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes id before searching, so the value at a break is the first absent view in
    // this order: the three buttons, the three wrappers, radioMiniPlayer, radio_progress,
    // radio_recycler, radio_title, txtRadioNowStatus, txtRadioNowTitle. For example, if
    // radio_btnPlayWrap and radio_title are both missing, only radio_btnPlayWrap is reported.
    missingId: {
      id = R.id.btnRadioNext;
      ImageButton btnRadioNext = ViewBindings.findChildViewById(rootView, id);
      if (btnRadioNext == null) {
        break missingId;
      }

      id = R.id.btnRadioPlayPause;
      ImageButton btnRadioPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnRadioPlayPause == null) {
        break missingId;
      }

      id = R.id.btnRadioPrev;
      ImageButton btnRadioPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnRadioPrev == null) {
        break missingId;
      }

      id = R.id.radio_btnNextWrap;
      FrameLayout radioBtnNextWrap = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnNextWrap == null) {
        break missingId;
      }

      id = R.id.radio_btnPlayWrap;
      FrameLayout radioBtnPlayWrap = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnPlayWrap == null) {
        break missingId;
      }

      id = R.id.radio_btnPrevWrap;
      FrameLayout radioBtnPrevWrap = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnPrevWrap == null) {
        break missingId;
      }

      id = R.id.radioMiniPlayer;
      LinearLayout radioMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (radioMiniPlayer == null) {
        break missingId;
      }

      id = R.id.radio_progress;
      ProgressBar radioProgress = ViewBindings.findChildViewById(rootView, id);
      if (radioProgress == null) {
        break missingId;
      }

      id = R.id.radio_recycler;
      RecyclerView radioRecycler = ViewBindings.findChildViewById(rootView, id);
      if (radioRecycler == null) {
        break missingId;
      }

      // The cast sits after the first nine lookups, so a root of the wrong type throws
      // ClassCastException only when those nine views were found; an earlier missing view is
      // reported first.
      ConstraintLayout radioRoot = (ConstraintLayout) rootView;

      id = R.id.radio_title;
      TextView radioTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioTitle == null) {
        break missingId;
      }

      id = R.id.txtRadioNowStatus;
      TextView txtRadioNowStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtRadioNowStatus == null) {
        break missingId;
      }

      id = R.id.txtRadioNowTitle;
      TextView txtRadioNowTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRadioNowTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; it is the same object already held as
      // radioRoot.
      return new RadioActivityBinding((ConstraintLayout) rootView, btnRadioNext, btnRadioPlayPause,
          btnRadioPrev, radioBtnNextWrap, radioBtnPlayWrap, radioBtnPrevWrap, radioMiniPlayer,
          radioProgress, radioRecycler, radioRoot, radioTitle, txtRadioNowStatus,
          txtRadioNowTitle);
    }
    // Converts the stored int ID into a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
