/*
 * Binds the VOD home screen layout to typed fields, so callers reach its named views without
 * repeated id lookups. Callers either inflate the layout through one of the two inflate methods,
 * which both finish in bind, or hand an already inflated root straight to bind. bind checks each
 * required view in a fixed order and stops at the first one that is absent, raising an exception
 * that names it. Only when every lookup succeeds is an instance built. All fields are final, so an
 * instance stays tied to the one view tree it was bound to.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * by the time a caller can read it.
 */
public final class ActivityVodHomeBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as vodRootHome.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout vodBottomNav;

  @NonNull
  public final LinearLayout vodContentHome;

  @NonNull
  public final FrameLayout vodHeroContainer;

  @NonNull
  public final View vodHeroGradient;

  @NonNull
  public final LinearLayout vodHeroTextContainer;

  @NonNull
  public final LinearLayout vodHomeSearchBar;

  @NonNull
  public final TextView vodHomeSearchHint;

  @NonNull
  public final ImageView vodHomeSearchIcon;

  @NonNull
  public final ImageView vodImgHeroPoster;

  @NonNull
  public final ProgressBar vodProgressHome;

  /**
   * Filled by casting the root itself rather than by an id lookup, so it and getRoot() always
   * refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout vodRootHome;

  @NonNull
  public final LinearLayout vodRowsContainer;

  @NonNull
  public final NestedScrollView vodScrollHome;

  @NonNull
  public final TextView vodTabAll;

  @NonNull
  public final TextView vodTabMovies;

  @NonNull
  public final LinearLayout vodTabRow;

  @NonNull
  public final TextView vodTabSeries;

  @NonNull
  public final TextView vodTxtHeroMeta;

  @NonNull
  public final TextView vodTxtHeroTitle;

  @NonNull
  public final TextView vodTxtUserName;

  /**
   * Only stores views that bind has already found, so it does no checking of its own.
   */
  private ActivityVodHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout vodBottomNav, @NonNull LinearLayout vodContentHome,
      @NonNull FrameLayout vodHeroContainer, @NonNull View vodHeroGradient,
      @NonNull LinearLayout vodHeroTextContainer, @NonNull LinearLayout vodHomeSearchBar,
      @NonNull TextView vodHomeSearchHint, @NonNull ImageView vodHomeSearchIcon,
      @NonNull ImageView vodImgHeroPoster, @NonNull ProgressBar vodProgressHome,
      @NonNull ConstraintLayout vodRootHome, @NonNull LinearLayout vodRowsContainer,
      @NonNull NestedScrollView vodScrollHome, @NonNull TextView vodTabAll,
      @NonNull TextView vodTabMovies, @NonNull LinearLayout vodTabRow,
      @NonNull TextView vodTabSeries, @NonNull TextView vodTxtHeroMeta,
      @NonNull TextView vodTxtHeroTitle, @NonNull TextView vodTxtUserName) {
    this.rootView = rootView;
    this.vodBottomNav = vodBottomNav;
    this.vodContentHome = vodContentHome;
    this.vodHeroContainer = vodHeroContainer;
    this.vodHeroGradient = vodHeroGradient;
    this.vodHeroTextContainer = vodHeroTextContainer;
    this.vodHomeSearchBar = vodHomeSearchBar;
    this.vodHomeSearchHint = vodHomeSearchHint;
    this.vodHomeSearchIcon = vodHomeSearchIcon;
    this.vodImgHeroPoster = vodImgHeroPoster;
    this.vodProgressHome = vodProgressHome;
    this.vodRootHome = vodRootHome;
    this.vodRowsContainer = vodRowsContainer;
    this.vodScrollHome = vodScrollHome;
    this.vodTabAll = vodTabAll;
    this.vodTabMovies = vodTabMovies;
    this.vodTabRow = vodTabRow;
    this.vodTabSeries = vodTabSeries;
    this.vodTxtHeroMeta = vodTxtHeroMeta;
    this.vodTxtHeroTitle = vodTxtHeroTitle;
    this.vodTxtUserName = vodTxtUserName;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, which is valid because bind casts
   * the root to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container and the caller must place it somewhere itself.
   */
  @NonNull
  public static ActivityVodHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout parameters are resolved against
   * it. Inflation always happens detached, and the view is added afterwards. When attachToParent
   * is true, parent must be non-null.
   */
  @NonNull
  public static ActivityVodHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vod_home, parent, false);
    // Adding here rather than through the inflater's own attach flag keeps the returned root the
    // inflated view itself, which bind needs to cast it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id. Throws ClassCastException if the
   * root, or a view it finds, is not the declared type.
   */
  @NonNull
  public static ActivityVodHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the error path below while id still holds the id that
    // failed. For example, if vod_heroGradient is absent, the first four lookups succeed, id
    // equals R.id.vod_heroGradient when the break runs, and the later ids are never tried.
    missingId: {
      id = R.id.vod_bottomNav;
      LinearLayout vodBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (vodBottomNav == null) {
        break missingId;
      }

      id = R.id.vod_contentHome;
      LinearLayout vodContentHome = ViewBindings.findChildViewById(rootView, id);
      if (vodContentHome == null) {
        break missingId;
      }

      id = R.id.vod_heroContainer;
      FrameLayout vodHeroContainer = ViewBindings.findChildViewById(rootView, id);
      if (vodHeroContainer == null) {
        break missingId;
      }

      id = R.id.vod_heroGradient;
      View vodHeroGradient = ViewBindings.findChildViewById(rootView, id);
      if (vodHeroGradient == null) {
        break missingId;
      }

      id = R.id.vod_heroTextContainer;
      LinearLayout vodHeroTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (vodHeroTextContainer == null) {
        break missingId;
      }

      id = R.id.vod_home_searchBar;
      LinearLayout vodHomeSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (vodHomeSearchBar == null) {
        break missingId;
      }

      id = R.id.vod_home_searchHint;
      TextView vodHomeSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (vodHomeSearchHint == null) {
        break missingId;
      }

      id = R.id.vod_home_searchIcon;
      ImageView vodHomeSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (vodHomeSearchIcon == null) {
        break missingId;
      }

      id = R.id.vod_imgHeroPoster;
      ImageView vodImgHeroPoster = ViewBindings.findChildViewById(rootView, id);
      if (vodImgHeroPoster == null) {
        break missingId;
      }

      id = R.id.vod_progressHome;
      ProgressBar vodProgressHome = ViewBindings.findChildViewById(rootView, id);
      if (vodProgressHome == null) {
        break missingId;
      }

      // No lookup is done here, so id keeps R.id.vod_progressHome. If the root is not a
      // ConstraintLayout, the cast fails with ClassCastException instead of the named error.
      ConstraintLayout vodRootHome = (ConstraintLayout) rootView;

      id = R.id.vod_rowsContainer;
      LinearLayout vodRowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (vodRowsContainer == null) {
        break missingId;
      }

      id = R.id.vod_scrollHome;
      NestedScrollView vodScrollHome = ViewBindings.findChildViewById(rootView, id);
      if (vodScrollHome == null) {
        break missingId;
      }

      id = R.id.vod_tabAll;
      TextView vodTabAll = ViewBindings.findChildViewById(rootView, id);
      if (vodTabAll == null) {
        break missingId;
      }

      id = R.id.vod_tabMovies;
      TextView vodTabMovies = ViewBindings.findChildViewById(rootView, id);
      if (vodTabMovies == null) {
        break missingId;
      }

      id = R.id.vod_tabRow;
      LinearLayout vodTabRow = ViewBindings.findChildViewById(rootView, id);
      if (vodTabRow == null) {
        break missingId;
      }

      id = R.id.vod_tabSeries;
      TextView vodTabSeries = ViewBindings.findChildViewById(rootView, id);
      if (vodTabSeries == null) {
        break missingId;
      }

      id = R.id.vod_txtHeroMeta;
      TextView vodTxtHeroMeta = ViewBindings.findChildViewById(rootView, id);
      if (vodTxtHeroMeta == null) {
        break missingId;
      }

      id = R.id.vod_txtHeroTitle;
      TextView vodTxtHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (vodTxtHeroTitle == null) {
        break missingId;
      }

      id = R.id.vod_txtUserName;
      TextView vodTxtUserName = ViewBindings.findChildViewById(rootView, id);
      if (vodTxtUserName == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root is cast again here,
      // matching vodRootHome.
      return new ActivityVodHomeBinding((ConstraintLayout) rootView, vodBottomNav, vodContentHome,
          vodHeroContainer, vodHeroGradient, vodHeroTextContainer, vodHomeSearchBar,
          vodHomeSearchHint, vodHomeSearchIcon, vodImgHeroPoster, vodProgressHome, vodRootHome,
          vodRowsContainer, vodScrollHome, vodTabAll, vodTabMovies, vodTabRow, vodTabSeries,
          vodTxtHeroMeta, vodTxtHeroTitle, vodTxtUserName);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view rather than showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
