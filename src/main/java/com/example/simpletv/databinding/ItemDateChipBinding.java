/*
 * Binds the date chip layout, whose root is itself the only bound view, a TextView. No child
 * lookups are made: bind casts the root and returns an instance where getRoot() and textDateChip
 * are the same object.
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

public final class ItemDateChipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textDateChip;

  private ItemDateChipBinding(@NonNull TextView rootView, @NonNull TextView textDateChip) {
    this.rootView = rootView;
    this.textDateChip = textDateChip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_date_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateChipBinding bind(@NonNull View rootView) {
    // This explicit check replaces the missing-id path used by the other bindings, since there are
    // no ids to look up here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView textDateChip = (TextView) rootView;

    return new ItemDateChipBinding((TextView) rootView, textDateChip);
  }
}
