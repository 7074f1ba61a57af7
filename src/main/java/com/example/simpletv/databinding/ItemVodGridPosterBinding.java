/*
 * Binds the item_vod_grid_poster layout: a LinearLayout root holding an ImageView and a TextView,
 * exposed as vodGridPoster and vodGridTitle. inflate creates the tree and passes its root to bind.
 * bind finds both children by ID and throws, naming the first missing one, so a returned binding
 * always has both references.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ItemVodGridPosterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field names drop the underscore of the IDs vod_gridPoster and vod_gridTitle, so search the
   * layout by ID rather than by field name.
   */
  @NonNull
  public final ImageView vodGridPoster;

  @NonNull
  public final TextView vodGridTitle;

  private ItemVodGridPosterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView vodGridPoster, @NonNull TextView vodGridTitle) {
    this.rootView = rootView;
    this.vodGridPoster = vodGridPoster;
    this.vodGridTitle = vodGridTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVodGridPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are derived from the root's XML attributes at inflation
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVodGridPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the inflated poster is what reaches bind and is returned;
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_vod_grid_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVodGridPosterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so if vod_gridPoster is missing the block exits at once and
    // vod_gridTitle is never checked.
    missingId: {
      id = R.id.vod_gridPoster;
      ImageView vodGridPoster = ViewBindings.findChildViewById(rootView, id);
      if (vodGridPoster == null) {
        break missingId;
      }

      id = R.id.vod_gridTitle;
      TextView vodGridTitle = ViewBindings.findChildViewById(rootView, id);
      if (vodGridTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type surfaces as ClassCastException only when
      // both children were found.
      return new ItemVodGridPosterBinding((LinearLayout) rootView, vodGridPoster, vodGridTitle);
    }
    // Converts the int ID to a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
