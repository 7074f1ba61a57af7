/*
 * Binds the vod detail layout. inflate builds R.layout.activity_vod_detail, and bind resolves
 * thirteen child views by ID into public final fields: buttons, text views, a backdrop ImageView,
 * a ScrollView and three LinearLayouts. Lookups run in a fixed order, and the first one that
 * returns null ends binding with an exception naming that resource. Because the constructor is
 * private, every instance comes from bind with all thirteen fields non-null and the root cast to
 * ConstraintLayout.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ActivityVodDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes in the same view it searched, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its ID, vod_btnPlay, lacks the vod_detail_ prefix that the other twelve IDs carry.
   */
  @NonNull
  public final Button vodBtnPlay;

  @NonNull
  public final ImageButton vodDetailBtnBack;

  @NonNull
  public final Button vodDetailBtnSeason;

  @NonNull
  public final LinearLayout vodDetailEpisodesContainer;

  @NonNull
  public final TextView vodDetailImdb;

  @NonNull
  public final ImageView vodDetailImgBackdrop;

  @NonNull
  public final ScrollView vodDetailScroll;

  @NonNull
  public final LinearLayout vodDetailSeasonRow;

  @NonNull
  public final LinearLayout vodDetailTopBar;

  @NonNull
  public final TextView vodDetailTxtDescription;

  @NonNull
  public final TextView vodDetailTxtEpisodesHeader;

  @NonNull
  public final TextView vodDetailTxtMeta;

  @NonNull
  public final TextView vodDetailTxtTitle;

  private ActivityVodDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Button vodBtnPlay,
      @NonNull ImageButton vodDetailBtnBack, @NonNull Button vodDetailBtnSeason,
      @NonNull LinearLayout vodDetailEpisodesContainer, @NonNull TextView vodDetailImdb,
      @NonNull ImageView vodDetailImgBackdrop, @NonNull ScrollView vodDetailScroll,
      @NonNull LinearLayout vodDetailSeasonRow, @NonNull LinearLayout vodDetailTopBar,
      @NonNull TextView vodDetailTxtDescription, @NonNull TextView vodDetailTxtEpisodesHeader,
      @NonNull TextView vodDetailTxtMeta, @NonNull TextView vodDetailTxtTitle) {
    this.rootView = rootView;
    this.vodBtnPlay = vodBtnPlay;
    this.vodDetailBtnBack = vodDetailBtnBack;
    this.vodDetailBtnSeason = vodDetailBtnSeason;
    this.vodDetailEpisodesContainer = vodDetailEpisodesContainer;
    this.vodDetailImdb = vodDetailImdb;
    this.vodDetailImgBackdrop = vodDetailImgBackdrop;
    this.vodDetailScroll = vodDetailScroll;
    this.vodDetailSeasonRow = vodDetailSeasonRow;
    this.vodDetailTopBar = vodDetailTopBar;
    this.vodDetailTxtDescription = vodDetailTxtDescription;
    this.vodDetailTxtEpisodesHeader = vodDetailTxtEpisodesHeader;
    this.vodDetailTxtMeta = vodDetailTxtMeta;
    this.vodDetailTxtTitle = vodDetailTxtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root and uses parent only for
    // layout params. addView then attaches it on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_vod_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from inflate or from a view tree inflated elsewhere. The tree must contain
   * every required ID, or the call throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityVodDetailBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; the code after the labeled block relies on it to name the
    // missing view.
    int id;
    missingId: {
      // Each of the thirteen lookups below follows the same pattern: set id, find the view, and
      // break out at the first null. Once one view is missing, the later views are never searched.
      id = R.id.vod_btnPlay;
      Button vodBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (vodBtnPlay == null) {
        break missingId;
      }

      id = R.id.vod_detail_btnBack;
      ImageButton vodDetailBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailBtnBack == null) {
        break missingId;
      }

      id = R.id.vod_detail_btnSeason;
      Button vodDetailBtnSeason = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailBtnSeason == null) {
        break missingId;
      }

      id = R.id.vod_detail_episodesContainer;
      LinearLayout vodDetailEpisodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailEpisodesContainer == null) {
        break missingId;
      }

      id = R.id.vod_detail_imdb;
      TextView vodDetailImdb = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailImdb == null) {
        break missingId;
      }

      id = R.id.vod_detail_imgBackdrop;
      ImageView vodDetailImgBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailImgBackdrop == null) {
        break missingId;
      }

      id = R.id.vod_detail_scroll;
      ScrollView vodDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailScroll == null) {
        break missingId;
      }

      id = R.id.vod_detail_seasonRow;
      LinearLayout vodDetailSeasonRow = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailSeasonRow == null) {
        break missingId;
      }

      id = R.id.vod_detail_topBar;
      LinearLayout vodDetailTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailTopBar == null) {
        break missingId;
      }

      id = R.id.vod_detail_txtDescription;
      TextView vodDetailTxtDescription = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailTxtDescription == null) {
        break missingId;
      }

      id = R.id.vod_detail_txtEpisodesHeader;
      TextView vodDetailTxtEpisodesHeader = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailTxtEpisodesHeader == null) {
        break missingId;
      }

      id = R.id.vod_detail_txtMeta;
      TextView vodDetailTxtMeta = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailTxtMeta == null) {
        break missingId;
      }

      id = R.id.vod_detail_txtTitle;
      TextView vodDetailTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (vodDetailTxtTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The ConstraintLayout cast throws
      // ClassCastException if the layout's root has another type.
      return new ActivityVodDetailBinding((ConstraintLayout) rootView, vodBtnPlay, vodDetailBtnBack,
          vodDetailBtnSeason, vodDetailEpisodesContainer, vodDetailImdb, vodDetailImgBackdrop,
          vodDetailScroll, vodDetailSeasonRow, vodDetailTopBar, vodDetailTxtDescription,
          vodDetailTxtEpisodesHeader, vodDetailTxtMeta, vodDetailTxtTitle);
    }
    // getResourceName turns the numeric ID into a readable name. Example: if vod_detail_imdb is
    // absent, the first four lookups succeeded and id holds R.id.vod_detail_imdb, so the
    // NullPointerException message ends in id/vod_detail_imdb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
