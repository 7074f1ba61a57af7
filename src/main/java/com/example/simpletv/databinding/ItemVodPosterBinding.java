/*
 * Binds the item_vod_poster layout: a LinearLayout root with an ImageView and a TextView, exposed
 * as vodImgPoster and vodTxtTitle. Inflation always ends in bind. bind resolves the two children
 * by ID and either returns a binding with both set or throws, naming the first absent ID.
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

public final class ItemVodPosterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields come from the IDs vod_imgPoster and vod_txtTitle with the underscore removed; the
   * layout uses the underscored form.
   */
  @NonNull
  public final ImageView vodImgPoster;

  @NonNull
  public final TextView vodTxtTitle;

  private ItemVodPosterBinding(@NonNull LinearLayout rootView, @NonNull ImageView vodImgPoster,
      @NonNull TextView vodTxtTitle) {
    this.rootView = rootView;
    this.vodImgPoster = vodImgPoster;
    this.vodTxtTitle = vodTxtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVodPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes yield no layout params until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVodPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the method returns the poster root itself; attaching is
    // done separately and requires a parent when the flag is true.
    View root = inflater.inflate(R.layout.item_vod_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVodPosterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is written before each lookup, a break carries the ID of the first view not
    // found; a missing vod_imgPoster is reported even if vod_txtTitle is also absent.
    missingId: {
      id = R.id.vod_imgPoster;
      ImageView vodImgPoster = ViewBindings.findChildViewById(rootView, id);
      if (vodImgPoster == null) {
        break missingId;
      }

      id = R.id.vod_txtTitle;
      TextView vodTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (vodTxtTitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups pass; any other root type throws
      // ClassCastException.
      return new ItemVodPosterBinding((LinearLayout) rootView, vodImgPoster, vodTxtTitle);
    }
    // getResourceName yields a name like package:id/vod_txtTitle for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
