// Stand-in for part of org.videolan.libvlc. The real library needs Android's native code, which
// no JVM here can load; this one keeps the player's state and sends the events the app listens
// for. Written from how RadioActivity and LiveVlcPlayerActivity call it; only those members exist.
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a player draws video into. Here a plain FrameLayout, so layout XML can hold it. */
public class VLCVideoLayout extends FrameLayout {

    /**
     * Builds an empty FrameLayout; libVLC's version also inflates the surface views video is drawn
     * on.
     */
    public VLCVideoLayout(Context context) {
        super(context);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
