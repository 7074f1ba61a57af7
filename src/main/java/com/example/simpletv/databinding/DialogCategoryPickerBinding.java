/*
 * Binds the category picker dialog layout, whose root is a ScrollView, to one title TextView and a
 * set of category TextViews. The inflate methods inflate the layout and pass its root to bind.
 * bind finds each view by id in order and builds the instance only when all of them are present.
 * Otherwise it throws with the name of the first missing id.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

/**
 * Instances are created only through bind, so all ten view fields are guaranteed non-null.
 */
public final class DialogCategoryPickerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView catAdult;

  @NonNull
  public final TextView catAll;

  @NonNull
  public final TextView catEntertainment;

  @NonNull
  public final TextView catForKids;

  @NonNull
  public final TextView catMovies;

  @NonNull
  public final TextView catMusic;

  @NonNull
  public final TextView catNews;

  @NonNull
  public final TextView catSports;

  @NonNull
  public final TextView catUSATV;

  @NonNull
  public final TextView textCategoryTitle;

  /**
   * Receives views that bind has already checked. No validation happens here.
   */
  private DialogCategoryPickerBinding(@NonNull ScrollView rootView, @NonNull TextView catAdult,
      @NonNull TextView catAll, @NonNull TextView catEntertainment, @NonNull TextView catForKids,
      @NonNull TextView catMovies, @NonNull TextView catMusic, @NonNull TextView catNews,
      @NonNull TextView catSports, @NonNull TextView catUSATV,
      @NonNull TextView textCategoryTitle) {
    this.rootView = rootView;
    this.catAdult = catAdult;
    this.catAll = catAll;
    this.catEntertainment = catEntertainment;
    this.catForKids = catForKids;
    this.catMovies = catMovies;
    this.catMusic = catMusic;
    this.catNews = catNews;
    this.catSports = catSports;
    this.catUSATV = catUSATV;
    this.textCategoryTitle = textCategoryTitle;
  }

  /**
   * Returns the ScrollView that bind cast the root to, typed as such so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCategoryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached and then adds the root to parent when attachToParent is true. In that
   * case parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static DialogCategoryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_category_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a ScrollView passes every lookup but then fails with ClassCastException at
   * the constructor call.
   */
  @NonNull
  public static DialogCategoryPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id at the value that failed. For example, a missing catMusic stops the scan
    // after five successful lookups, with id equal to R.id.catMusic.
    missingId: {
      id = R.id.catAdult;
      TextView catAdult = ViewBindings.findChildViewById(rootView, id);
      if (catAdult == null) {
        break missingId;
      }

      id = R.id.catAll;
      TextView catAll = ViewBindings.findChildViewById(rootView, id);
      if (catAll == null) {
        break missingId;
      }

      id = R.id.catEntertainment;
      TextView catEntertainment = ViewBindings.findChildViewById(rootView, id);
      if (catEntertainment == null) {
        break missingId;
      }

      id = R.id.catForKids;
      TextView catForKids = ViewBindings.findChildViewById(rootView, id);
      if (catForKids == null) {
        break missingId;
      }

      id = R.id.catMovies;
      TextView catMovies = ViewBindings.findChildViewById(rootView, id);
      if (catMovies == null) {
        break missingId;
      }

      id = R.id.catMusic;
      TextView catMusic = ViewBindings.findChildViewById(rootView, id);
      if (catMusic == null) {
        break missingId;
      }

      id = R.id.catNews;
      TextView catNews = ViewBindings.findChildViewById(rootView, id);
      if (catNews == null) {
        break missingId;
      }

      id = R.id.catSports;
      TextView catSports = ViewBindings.findChildViewById(rootView, id);
      if (catSports == null) {
        break missingId;
      }

      id = R.id.catUSATV;
      TextView catUSATV = ViewBindings.findChildViewById(rootView, id);
      if (catUSATV == null) {
        break missingId;
      }

      id = R.id.textCategoryTitle;
      TextView textCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root cast happens last, after the id
      // checks.
      return new DialogCategoryPickerBinding((ScrollView) rootView, catAdult, catAll,
          catEntertainment, catForKids, catMovies, catMusic, catNews, catSports, catUSATV,
          textCategoryTitle);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
