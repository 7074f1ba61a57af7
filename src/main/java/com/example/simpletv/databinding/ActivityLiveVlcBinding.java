/*
 * Binds the live playback layout, whose root is a FrameLayout, to twenty-four typed, final fields,
 * every one of them required. Either inflate overload inflates activity_live_vlc and passes the
 * root to bind. bind looks up twenty-three child ids in alphabetical order and breaks out on the
 * first absent one, which it reports by resource name. It takes the root itself for liveRoot
 * instead of looking it up. A returned instance therefore never holds a null field.
 * liveVideoLayout is a libVLC VLCVideoLayout, so that library must be present both to inflate this
 * layout and to bind it.
 */
package com.example.simpletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.simpletv.R;

import org.videolan.libvlc.util.VLCVideoLayout;

public final class ActivityLiveVlcBinding implements ViewBinding {
    /**
     * Holds the same object as liveRoot, because bind assigns the cast root to both.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as a plain View, so only View members such as visibility are available on it.
     */
    @NonNull
    public final View blackCover;

    /**
     * A nested ConstraintLayout inside the FrameLayout root; nowTimeRow is another.
     */
    @NonNull
    public final ConstraintLayout bottomControls;

    @NonNull
    public final LinearLayout bottomOverlay;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ImageButton btnNextChannel;

    @NonNull
    public final LinearLayout btnNextWrap;

    @NonNull
    public final ImageButton btnPlayPause;

    @NonNull
    public final LinearLayout btnPlayWrap;

    @NonNull
    public final ImageButton btnPrevChannel;

    @NonNull
    public final LinearLayout btnPrevWrap;

    /**
     * Typed as TextView, not ImageButton like the other controls. Only TextView members are
     * available on it.
     */
    @NonNull
    public final TextView btnSubs;

    @NonNull
    public final LinearLayout channelInfoContainer;

    /**
     * Not found by a lookup: bind sets it to the root itself, so it is always identical to
     * getRoot().
     */
    @NonNull
    public final FrameLayout liveRoot;

    /**
     * A libVLC view class. bind gets it through the generic lookup, so a view with this id but a
     * different class would fail with a ClassCastException, not the missing-view message.
     */
    @NonNull
    public final VLCVideoLayout liveVideoLayout;

    @NonNull
    public final ProgressBar nowProgress;

    @NonNull
    public final ConstraintLayout nowTimeRow;

    /**
     * Also required; bind throws if the layout has no seekBar id below the root.
     */
    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView textNowTime;

    @NonNull
    public final TextView textNowTitle;

    @NonNull
    public final TextView textSeekTime;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView timeLive;

    @NonNull
    public final LinearLayout topOverlay;

    @NonNull
    public final TextView txtPlayLabel;

    /**
     * Private, so only bind creates instances. The twenty-five parameters include seven TextViews
     * and seven LinearLayouts, so swapping two of the same type would compile but bind fields to
     * the wrong views.
     */
    private ActivityLiveVlcBinding(@NonNull FrameLayout rootView, @NonNull View blackCover,
            @NonNull ConstraintLayout bottomControls, @NonNull LinearLayout bottomOverlay,
            @NonNull ImageButton btnBack, @NonNull ImageButton btnNextChannel,
            @NonNull LinearLayout btnNextWrap, @NonNull ImageButton btnPlayPause,
            @NonNull LinearLayout btnPlayWrap, @NonNull ImageButton btnPrevChannel,
            @NonNull LinearLayout btnPrevWrap, @NonNull TextView btnSubs,
            @NonNull LinearLayout channelInfoContainer, @NonNull FrameLayout liveRoot,
            @NonNull VLCVideoLayout liveVideoLayout, @NonNull ProgressBar nowProgress,
            @NonNull ConstraintLayout nowTimeRow, @NonNull SeekBar seekBar,
            @NonNull TextView textNowTime, @NonNull TextView textNowTitle,
            @NonNull TextView textSeekTime, @NonNull TextView textTitle, @NonNull TextView timeLive,
            @NonNull LinearLayout topOverlay, @NonNull TextView txtPlayLabel) {
        this.rootView = rootView;
        this.blackCover = blackCover;
        this.bottomControls = bottomControls;
        this.bottomOverlay = bottomOverlay;
        this.btnBack = btnBack;
        this.btnNextChannel = btnNextChannel;
        this.btnNextWrap = btnNextWrap;
        this.btnPlayPause = btnPlayPause;
        this.btnPlayWrap = btnPlayWrap;
        this.btnPrevChannel = btnPrevChannel;
        this.btnPrevWrap = btnPrevWrap;
        this.btnSubs = btnSubs;
        this.channelInfoContainer = channelInfoContainer;
        this.liveRoot = liveRoot;
        this.liveVideoLayout = liveVideoLayout;
        this.nowProgress = nowProgress;
        this.nowTimeRow = nowTimeRow;
        this.seekBar = seekBar;
        this.textNowTime = textNowTime;
        this.textNowTitle = textNowTitle;
        this.textSeekTime = textSeekTime;
        this.textTitle = textTitle;
        this.timeLive = timeLive;
        this.topOverlay = topOverlay;
        this.txtPlayLabel = txtPlayLabel;
    }

    /**
     * Returns the FrameLayout root, not a ConstraintLayout as the other screens' bindings do.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLiveVlcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLiveVlcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. A parent only supplies layout params, so bind always
        // receives the FrameLayout root and never the parent.
        View root = inflater.inflate(R.layout.activity_live_vlc, parent, false);
        // Passing true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any inflated tree whose root is a FrameLayout. Every lookup searches below that
     * root.
     */
    @NonNull
    public static ActivityLiveVlcBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id still in "id".
        int id;
        missingId: {
            // Lookups run in alphabetical order of id name. With several views absent, only the
            // first is reported, for example blackCover ahead of seekBar.
            id = R.id.blackCover;
            View blackCover = ViewBindings.findChildViewById(rootView, id);
            if (blackCover == null) {
                break missingId;
            }

            id = R.id.bottomControls;
            ConstraintLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
            if (bottomControls == null) {
                break missingId;
            }

            id = R.id.bottomOverlay;
            LinearLayout bottomOverlay = ViewBindings.findChildViewById(rootView, id);
            if (bottomOverlay == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnNextChannel;
            ImageButton btnNextChannel = ViewBindings.findChildViewById(rootView, id);
            if (btnNextChannel == null) {
                break missingId;
            }

            id = R.id.btnNextWrap;
            LinearLayout btnNextWrap = ViewBindings.findChildViewById(rootView, id);
            if (btnNextWrap == null) {
                break missingId;
            }

            // The play button and its wrapping LinearLayout are separate required fields; the
            // previous and next controls follow the same pattern.
            id = R.id.btnPlayPause;
            ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = R.id.btnPlayWrap;
            LinearLayout btnPlayWrap = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayWrap == null) {
                break missingId;
            }

            id = R.id.btnPrevChannel;
            ImageButton btnPrevChannel = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevChannel == null) {
                break missingId;
            }

            id = R.id.btnPrevWrap;
            LinearLayout btnPrevWrap = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevWrap == null) {
                break missingId;
            }

            id = R.id.btnSubs;
            TextView btnSubs = ViewBindings.findChildViewById(rootView, id);
            if (btnSubs == null) {
                break missingId;
            }

            id = R.id.channelInfoContainer;
            LinearLayout channelInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (channelInfoContainer == null) {
                break missingId;
            }

            // The lookup helper searches the root's children, so the root cannot be found by its
            // own id. It is cast directly, and a root that is not a FrameLayout fails here with a
            // ClassCastException.
            FrameLayout liveRoot = (FrameLayout) rootView;

            id = R.id.liveVideoLayout;
            // Type inference makes the helper cast its result to VLCVideoLayout.
            VLCVideoLayout liveVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (liveVideoLayout == null) {
                break missingId;
            }

            id = R.id.nowProgress;
            ProgressBar nowProgress = ViewBindings.findChildViewById(rootView, id);
            if (nowProgress == null) {
                break missingId;
            }

            id = R.id.nowTimeRow;
            ConstraintLayout nowTimeRow = ViewBindings.findChildViewById(rootView, id);
            if (nowTimeRow == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.textNowTime;
            TextView textNowTime = ViewBindings.findChildViewById(rootView, id);
            if (textNowTime == null) {
                break missingId;
            }

            id = R.id.textNowTitle;
            TextView textNowTitle = ViewBindings.findChildViewById(rootView, id);
            if (textNowTitle == null) {
                break missingId;
            }

            id = R.id.textSeekTime;
            TextView textSeekTime = ViewBindings.findChildViewById(rootView, id);
            if (textSeekTime == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.timeLive;
            TextView timeLive = ViewBindings.findChildViewById(rootView, id);
            if (timeLive == null) {
                break missingId;
            }

            id = R.id.topOverlay;
            LinearLayout topOverlay = ViewBindings.findChildViewById(rootView, id);
            if (topOverlay == null) {
                break missingId;
            }

            // The last required lookup. Reaching the return below means all twenty-three lookups
            // found a view.
            id = R.id.txtPlayLabel;
            TextView txtPlayLabel = ViewBindings.findChildViewById(rootView, id);
            if (txtPlayLabel == null) {
                break missingId;
            }

            // rootView is passed twice in effect: once as the cast root and once as liveRoot.
            return new ActivityLiveVlcBinding((FrameLayout) rootView, blackCover, bottomControls,
                    bottomOverlay, btnBack, btnNextChannel, btnNextWrap, btnPlayPause, btnPlayWrap,
                    btnPrevChannel, btnPrevWrap, btnSubs, channelInfoContainer, liveRoot,
                    liveVideoLayout, nowProgress, nowTimeRow, seekBar, textNowTime, textNowTitle,
                    textSeekTime, textTitle, timeLive, topOverlay, txtPlayLabel);
        }
        // Reached only through a break. id still holds the failed lookup's value, and
        // getResourceName turns it into package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, an absent timeLive gives a message ending in id/timeLive.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
