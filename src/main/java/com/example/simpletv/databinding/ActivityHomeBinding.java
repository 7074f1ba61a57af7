/*
 * Wraps the home screen layout's views as typed, final fields under a ConstraintLayout root.
 * Either inflate overload inflates activity_home and hands the root to bind. bind looks up nine
 * child ids alphabetically and throws on the first missing required one. Six fields are guaranteed
 * non-null. colLeft, colRight and homeGrid may be null, because bind accepts their absence.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ActivityHomeBinding implements ViewBinding {
    /**
     * The root of the tree. bind casts the given view to ConstraintLayout, so any other root type
     * fails with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnLogoutHome;

    /**
     * Nullable: bind keeps a null lookup result here instead of failing, so callers must check
     * before use. The same holds for colRight and homeGrid.
     */
    @Nullable
    public final LinearLayout colLeft;

    @Nullable
    public final LinearLayout colRight;

    @Nullable
    public final LinearLayout homeGrid;

    @NonNull
    public final ImageView imgHomeLogo;

    /**
     * One of four required FrameLayout fields. All four share a type, so the compiler cannot catch
     * a mix-up of their order in the constructor call.
     */
    @NonNull
    public final FrameLayout tileLiveTv;

    @NonNull
    public final FrameLayout tileRadio;

    @NonNull
    public final FrameLayout tileSettings;

    @NonNull
    public final FrameLayout tileVod;

    /**
     * Private, so only bind creates instances, after checking every argument marked non-null.
     */
    private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogoutHome,
            @Nullable LinearLayout colLeft, @Nullable LinearLayout colRight,
            @Nullable LinearLayout homeGrid, @NonNull ImageView imgHomeLogo,
            @NonNull FrameLayout tileLiveTv, @NonNull FrameLayout tileRadio,
            @NonNull FrameLayout tileSettings, @NonNull FrameLayout tileVod) {
        this.rootView = rootView;
        this.btnLogoutHome = btnLogoutHome;
        this.colLeft = colLeft;
        this.colRight = colRight;
        this.homeGrid = homeGrid;
        this.imgHomeLogo = imgHomeLogo;
        this.tileLiveTv = tileLiveTv;
        this.tileRadio = tileRadio;
        this.tileSettings = tileSettings;
        this.tileVod = tileVod;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. A parent only supplies layout params, and attaching
        // happens below, so bind gets the layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        // Passing true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id still in "id".
        int id;
        missingId: {
            // Lookups run in alphabetical order of id name. When several required views are
            // absent, the message names only the first, for example btnLogoutHome ahead of
            // tileVod.
            id = R.id.btnLogoutHome;
            Button btnLogoutHome = ViewBindings.findChildViewById(rootView, id);
            if (btnLogoutHome == null) {
                break missingId;
            }

            id = R.id.colLeft;
            // Optional lookups have no null check, so bind stores a null result as is.
            LinearLayout colLeft = ViewBindings.findChildViewById(rootView, id);

            id = R.id.colRight;
            LinearLayout colRight = ViewBindings.findChildViewById(rootView, id);

            id = R.id.homeGrid;
            LinearLayout homeGrid = ViewBindings.findChildViewById(rootView, id);

            id = R.id.imgHomeLogo;
            ImageView imgHomeLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgHomeLogo == null) {
                break missingId;
            }

            id = R.id.tileLiveTv;
            FrameLayout tileLiveTv = ViewBindings.findChildViewById(rootView, id);
            if (tileLiveTv == null) {
                break missingId;
            }

            id = R.id.tileRadio;
            FrameLayout tileRadio = ViewBindings.findChildViewById(rootView, id);
            if (tileRadio == null) {
                break missingId;
            }

            id = R.id.tileSettings;
            FrameLayout tileSettings = ViewBindings.findChildViewById(rootView, id);
            if (tileSettings == null) {
                break missingId;
            }

            id = R.id.tileVod;
            FrameLayout tileVod = ViewBindings.findChildViewById(rootView, id);
            if (tileVod == null) {
                break missingId;
            }

            // Reached only after all six required checks pass; the cast on rootView is the last
            // point of failure.
            return new ActivityHomeBinding((ConstraintLayout) rootView, btnLogoutHome, colLeft,
                    colRight, homeGrid, imgHomeLogo, tileLiveTv, tileRadio, tileSettings, tileVod);
        }
        // Reached only through a break. getResourceName gives the package:type/entry name of the
        // id that was last assigned.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, an absent tileRadio gives a message ending in id/tileRadio.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
