/*
 * Binds the item_vod_row layout: a LinearLayout root containing a RecyclerView and two TextViews,
 * exposed as vodRowRecycler, vodRowShowAll and vodRowTitle. inflate builds the tree and always
 * hands its root to bind. bind finds each child by ID in a fixed order and only constructs the
 * binding when all three exist, otherwise throwing with the first missing ID. The binding just
 * stores references; it sets no adapter or text.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ItemVodRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is named from the ID vod_rowRecycler with the underscore dropped, as are
   * vodRowShowAll and vodRowTitle from their IDs.
   */
  @NonNull
  public final RecyclerView vodRowRecycler;

  @NonNull
  public final TextView vodRowShowAll;

  @NonNull
  public final TextView vodRowTitle;

  private ItemVodRowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView vodRowRecycler, @NonNull TextView vodRowShowAll,
      @NonNull TextView vodRowTitle) {
    this.rootView = rootView;
    this.vodRowRecycler = vodRowRecycler;
    this.vodRowShowAll = vodRowShowAll;
    this.vodRowTitle = vodRowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVodRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row's root layout attributes are not turned into layout params
    // during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVodRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the row root; the parent argument only
    // shapes the layout params. A true attachToParent needs a non-null parent, or addView below
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_vod_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVodRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is vod_rowRecycler, vod_rowShowAll, vod_rowTitle. If the recycler is present
    // and vod_rowShowAll is not, the block exits with id set to vod_rowShowAll, and vod_rowTitle
    // is never searched.
    missingId: {
      id = R.id.vod_rowRecycler;
      RecyclerView vodRowRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vodRowRecycler == null) {
        break missingId;
      }

      id = R.id.vod_rowShowAll;
      TextView vodRowShowAll = ViewBindings.findChildViewById(rootView, id);
      if (vodRowShowAll == null) {
        break missingId;
      }

      id = R.id.vod_rowTitle;
      TextView vodRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (vodRowTitle == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a non-LinearLayout root throws
      // ClassCastException here.
      return new ItemVodRowBinding((LinearLayout) rootView, vodRowRecycler, vodRowShowAll,
          vodRowTitle);
    }
    // Resolves the ID to a package:id/entry name so the exception states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
