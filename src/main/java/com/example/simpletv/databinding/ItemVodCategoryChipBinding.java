/*
 * Binds the item_vod_category_chip layout, whose root is itself the TextView exposed as
 * vodTxtChip, so that field and getRoot() are the same object. Both inflate overloads end in bind,
 * which performs no child lookup.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.simpletv.R;

public final class ItemVodCategoryChipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView vodTxtChip;

  private ItemVodCategoryChipBinding(@NonNull TextView rootView, @NonNull TextView vodTxtChip) {
    this.rootView = rootView;
    this.vodTxtChip = vodTxtChip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVodCategoryChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVodCategoryChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vod_category_chip, parent, false);
    // Attaching happens here rather than in the inflater, so the method still returns the chip
    // itself; a true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVodCategoryChipBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, which would otherwise leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    TextView vodTxtChip = (TextView) rootView;

    return new ItemVodCategoryChipBinding((TextView) rootView, vodTxtChip);
  }
}
