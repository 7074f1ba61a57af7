/*
 * Wraps the channel list layout's views as typed, final fields, so callers skip repeated id
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind looks up
 * fourteen child ids in alphabetical order, stops at the first required one that is absent, and
 * passes the rest to the private constructor. Nine fields are required and never null. Five are
 * nullable because bind accepts their absence, so code using them must check for null. An instance
 * holds no other state and its fields never change.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

public final class ActivityChannelListBinding implements ViewBinding {
    /**
     * The root of the tree. bind casts the view it is given to ConstraintLayout, so a root of any
     * other type fails with a ClassCastException and no binding is returned.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nullable: bind stores whatever the lookup returns, including null, and does not treat its
     * absence as an error.
     */
    @Nullable
    public final FrameLayout channelContainer;

    @NonNull
    public final EditText editChannelSearch;

    @Nullable
    public final FrameLayout epgContainer;

    @NonNull
    public final ImageView imgDateLeft;

    @NonNull
    public final ImageView imgDateRight;

    /**
     * Nullable like channelContainer; callers must test it before use.
     */
    @Nullable
    public final LinearLayout layoutCategoryTop;

    @NonNull
    public final LinearLayout layoutDateRow;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final RecyclerView recyclerChannels;

    @NonNull
    public final RecyclerView recyclerEpgGrid;

    @NonNull
    public final HorizontalScrollView scrollDates;

    @Nullable
    public final TextClock textClockDate;

    @NonNull
    public final TextView textProgramGuideTitle;

    @Nullable
    public final TextView txtGuideHeader;

    /**
     * Private, so instances come only from bind, which has already checked every argument marked
     * non-null. Several parameters share a type, so an argument placed in the wrong slot would
     * still compile but would bind a field to the wrong view.
     */
    private ActivityChannelListBinding(@NonNull ConstraintLayout rootView,
            @Nullable FrameLayout channelContainer, @NonNull EditText editChannelSearch,
            @Nullable FrameLayout epgContainer, @NonNull ImageView imgDateLeft,
            @NonNull ImageView imgDateRight, @Nullable LinearLayout layoutCategoryTop,
            @NonNull LinearLayout layoutDateRow, @NonNull ProgressBar progress,
            @NonNull RecyclerView recyclerChannels, @NonNull RecyclerView recyclerEpgGrid,
            @NonNull HorizontalScrollView scrollDates, @Nullable TextClock textClockDate,
            @NonNull TextView textProgramGuideTitle, @Nullable TextView txtGuideHeader) {
        this.rootView = rootView;
        this.channelContainer = channelContainer;
        this.editChannelSearch = editChannelSearch;
        this.epgContainer = epgContainer;
        this.imgDateLeft = imgDateLeft;
        this.imgDateRight = imgDateRight;
        this.layoutCategoryTop = layoutCategoryTop;
        this.layoutDateRow = layoutDateRow;
        this.progress = progress;
        this.recyclerChannels = recyclerChannels;
        this.recyclerEpgGrid = recyclerEpgGrid;
        this.scrollDates = scrollDates;
        this.textClockDate = textClockDate;
        this.textProgramGuideTitle = textProgramGuideTitle;
        this.txtGuideHeader = txtGuideHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root gets no layout params from a parent and is not attached to
     * anything.
     */
    @NonNull
    public static ActivityChannelListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChannelListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. A given parent only supplies layout params, and
        // addView below does the attaching. This way bind always receives the layout's own root
        // and never the parent.
        View root = inflater.inflate(R.layout.activity_channel_list, parent, false);
        // Passing true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a tree inflated elsewhere, such as one set through an include. The lookups
     * search only below rootView.
     */
    @NonNull
    public static ActivityChannelListBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.channelContainer;
            // No null check: an absent channelContainer is kept as null.
            FrameLayout channelContainer = ViewBindings.findChildViewById(rootView, id);

            id = R.id.editChannelSearch;
            EditText editChannelSearch = ViewBindings.findChildViewById(rootView, id);
            // Each required view breaks out at its first absence, so only the earliest missing id
            // in this order is reported. If imgDateLeft and progress are both absent, the message
            // names imgDateLeft.
            if (editChannelSearch == null) {
                break missingId;
            }

            id = R.id.epgContainer;
            FrameLayout epgContainer = ViewBindings.findChildViewById(rootView, id);

            id = R.id.imgDateLeft;
            ImageView imgDateLeft = ViewBindings.findChildViewById(rootView, id);
            if (imgDateLeft == null) {
                break missingId;
            }

            id = R.id.imgDateRight;
            ImageView imgDateRight = ViewBindings.findChildViewById(rootView, id);
            if (imgDateRight == null) {
                break missingId;
            }

            id = R.id.layoutCategoryTop;
            // layoutCategoryTop is optional, so a null result here is stored as is.
            LinearLayout layoutCategoryTop = ViewBindings.findChildViewById(rootView, id);

            id = R.id.layoutDateRow;
            LinearLayout layoutDateRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutDateRow == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.recyclerChannels;
            RecyclerView recyclerChannels = ViewBindings.findChildViewById(rootView, id);
            if (recyclerChannels == null) {
                break missingId;
            }

            id = R.id.recyclerEpgGrid;
            RecyclerView recyclerEpgGrid = ViewBindings.findChildViewById(rootView, id);
            if (recyclerEpgGrid == null) {
                break missingId;
            }

            id = R.id.scrollDates;
            HorizontalScrollView scrollDates = ViewBindings.findChildViewById(rootView, id);
            if (scrollDates == null) {
                break missingId;
            }

            id = R.id.textClockDate;
            // textClockDate is optional as well. txtGuideHeader below is the last optional lookup.
            TextClock textClockDate = ViewBindings.findChildViewById(rootView, id);

            id = R.id.textProgramGuideTitle;
            TextView textProgramGuideTitle = ViewBindings.findChildViewById(rootView, id);
            if (textProgramGuideTitle == null) {
                break missingId;
            }

            id = R.id.txtGuideHeader;
            TextView txtGuideHeader = ViewBindings.findChildViewById(rootView, id);

            // Reached only when all nine required lookups succeeded. The cast on rootView is the
            // last point at which this method can fail.
            return new ActivityChannelListBinding((ConstraintLayout) rootView, channelContainer,
                    editChannelSearch, epgContainer, imgDateLeft, imgDateRight, layoutCategoryTop,
                    layoutDateRow, progress, recyclerChannels, recyclerEpgGrid, scrollDates,
                    textClockDate, textProgramGuideTitle, txtGuideHeader);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException carrying the resolved name. For example, the message
        // ends in id/scrollDates when that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
