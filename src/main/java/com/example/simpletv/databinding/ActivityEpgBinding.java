/*
 * Wraps the activity_epg layout's views as seven typed, final fields under a ConstraintLayout
 * root. inflate builds the tree and calls bind. bind looks up each child id in alphabetical order
 * and throws on the first one it cannot find. As a result, every field of a returned instance is
 * non-null, and callers need no null checks.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ActivityEpgBinding implements ViewBinding {
    /**
     * The root of the tree. bind casts the given view to ConstraintLayout, so any other root type
     * fails with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnBack;

    /**
     * Typed as TextView, not Button. Only TextView members are available on it, even though the id
     * suggests a button.
     */
    @NonNull
    public final TextView btnDate;

    @NonNull
    public final LinearLayout layoutBottomBar;

    @NonNull
    public final LinearLayout layoutTopBar;

    @NonNull
    public final ProgressBar progressEpg;

    @NonNull
    public final RecyclerView recyclerEpg;

    @NonNull
    public final TextView textChannelTitle;

    /**
     * Private; only bind calls it, once every lookup has succeeded. Argument order must match the
     * fields, because btnDate and textChannelTitle share a type and could be swapped without a
     * compile error.
     */
    private ActivityEpgBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
            @NonNull TextView btnDate, @NonNull LinearLayout layoutBottomBar,
            @NonNull LinearLayout layoutTopBar, @NonNull ProgressBar progressEpg,
            @NonNull RecyclerView recyclerEpg, @NonNull TextView textChannelTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnDate = btnDate;
        this.layoutBottomBar = layoutBottomBar;
        this.layoutTopBar = layoutTopBar;
        this.progressEpg = progressEpg;
        this.recyclerEpg = recyclerEpg;
        this.textChannelTitle = textChannelTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEpgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEpgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. A parent only supplies layout params, so bind receives the
        // layout root and never the parent.
        View root = inflater.inflate(R.layout.activity_epg, parent, false);
        // A true flag needs a non-null parent to call addView on.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEpgBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id still in "id".
        int id;
        missingId: {
            // Every lookup below is required. When several views are absent, the message names
            // only the first in this order.
            id = R.id.btnBack;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnDate;
            TextView btnDate = ViewBindings.findChildViewById(rootView, id);
            if (btnDate == null) {
                break missingId;
            }

            id = R.id.layoutBottomBar;
            LinearLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomBar == null) {
                break missingId;
            }

            id = R.id.layoutTopBar;
            LinearLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopBar == null) {
                break missingId;
            }

            id = R.id.progressEpg;
            ProgressBar progressEpg = ViewBindings.findChildViewById(rootView, id);
            if (progressEpg == null) {
                break missingId;
            }

            id = R.id.recyclerEpg;
            RecyclerView recyclerEpg = ViewBindings.findChildViewById(rootView, id);
            if (recyclerEpg == null) {
                break missingId;
            }

            id = R.id.textChannelTitle;
            TextView textChannelTitle = ViewBindings.findChildViewById(rootView, id);
            if (textChannelTitle == null) {
                break missingId;
            }

            // The cast runs after all checks; a root that is not a ConstraintLayout fails here.
            return new ActivityEpgBinding((ConstraintLayout) rootView, btnBack, btnDate,
                    layoutBottomBar, layoutTopBar, progressEpg, recyclerEpg, textChannelTitle);
        }
        // Reached only through a break; getResourceName turns the id into its package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, an absent progressEpg gives a message ending in id/progressEpg.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
