/*
 * Inflates R.layout.activity_vod_category and, in bind, fetches its six required child views by ID
 * into public final fields, among them a RecyclerView, an EditText and a ProgressBar. inflate
 * always routes through bind, so a layout missing one of these views fails at inflation rather
 * than later, when a field is used. The root is cast to ConstraintLayout and returned by getRoot.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityVodCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton vodCatBtnBack;

  @NonNull
  public final ProgressBar vodCatProgress;

  @NonNull
  public final RecyclerView vodCatRecycler;

  @NonNull
  public final EditText vodCatSearchBox;

  @NonNull
  public final LinearLayout vodCatTopBar;

  @NonNull
  public final TextView vodCatTxtTitle;

  private ActivityVodCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton vodCatBtnBack, @NonNull ProgressBar vodCatProgress,
      @NonNull RecyclerView vodCatRecycler, @NonNull EditText vodCatSearchBox,
      @NonNull LinearLayout vodCatTopBar, @NonNull TextView vodCatTxtTitle) {
    this.rootView = rootView;
    this.vodCatBtnBack = vodCatBtnBack;
    this.vodCatProgress = vodCatProgress;
    this.vodCatRecycler = vodCatRecycler;
    this.vodCatSearchBox = vodCatSearchBox;
    this.vodCatTopBar = vodCatTopBar;
    this.vodCatTxtTitle = vodCatTxtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout's root. addView then attaches it
    // when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_vod_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodCategoryBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so the failure path can report which view was missing.
    int id;
    missingId: {
      id = R.id.vod_cat_btnBack;
      ImageButton vodCatBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (vodCatBtnBack == null) {
        break missingId;
      }

      id = R.id.vod_cat_progress;
      ProgressBar vodCatProgress = ViewBindings.findChildViewById(rootView, id);
      if (vodCatProgress == null) {
        break missingId;
      }

      id = R.id.vod_cat_recycler;
      RecyclerView vodCatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vodCatRecycler == null) {
        break missingId;
      }

      id = R.id.vod_cat_searchBox;
      EditText vodCatSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (vodCatSearchBox == null) {
        break missingId;
      }

      id = R.id.vod_cat_topBar;
      LinearLayout vodCatTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vodCatTopBar == null) {
        break missingId;
      }

      id = R.id.vod_cat_txtTitle;
      TextView vodCatTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (vodCatTxtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout. Each
      // field then holds the view instance found in the tree.
      return new ActivityVodCategoryBinding((ConstraintLayout) rootView, vodCatBtnBack,
          vodCatProgress, vodCatRecycler, vodCatSearchBox, vodCatTopBar, vodCatTxtTitle);
    }
    // Example: if vod_cat_recycler is missing, the back button and progress bar were already found
    // and id holds R.id.vod_cat_recycler. The message then ends in id/vod_cat_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
