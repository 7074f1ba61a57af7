/*
 * Wraps the views of the item_epg_row layout so callers reach btnCatchup, textTime, textTitle and
 * textDescription as typed fields instead of repeated lookups. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each child by ID, reuses the root itself as
 * epgRowRoot, and hands everything to the private constructor. A binding therefore exists only
 * when every view was found. After that it just holds final references and keeps no other state.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ItemEpgRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCatchup;

  /**
   * This is the same object as rootView: bind casts the layout root rather than searching for a
   * child with this ID.
   */
  @NonNull
  public final ConstraintLayout epgRowRoot;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  private ItemEpgRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCatchup,
      @NonNull ConstraintLayout epgRowRoot, @NonNull TextView textDescription,
      @NonNull TextView textTime, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnCatchup = btnCatchup;
    this.epgRowRoot = epgRowRoot;
    this.textDescription = textDescription;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // layout attributes are not applied until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpgRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent; the parent is still passed so the layout params suit it. Attaching is done by hand
    // below, and a true attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_epg_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpgRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before its lookup, so a break leaves id naming the first missing
    // view. For example, if btnCatchup is present but textDescription is not, the block is left
    // there, textTime and textTitle are never looked up, and the error names textDescription.
    missingId: {
      id = R.id.btnCatchup;
      TextView btnCatchup = ViewBindings.findChildViewById(rootView, id);
      if (btnCatchup == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a ConstraintLayout, before the remaining
      // lookups run.
      ConstraintLayout epgRowRoot = (ConstraintLayout) rootView;

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new ItemEpgRowBinding((ConstraintLayout) rootView, btnCatchup, epgRowRoot,
          textDescription, textTime, textTitle);
    }
    // Turns the numeric ID into a name of the form package:id/entry, so the exception message
    // names the absent view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
