// Stand-in for part of org.videolan.libvlc. The real library needs Android's native code, which
// no JVM here can load; this one keeps the player's state and sends the events the app listens
// for. Written from how RadioActivity and LiveVlcPlayerActivity call it; only those members exist.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** A media item: the address to play and the per-media options added to it. */
public class Media {

    private final LibVLC libVLC;
    private final Uri uri;
    private final List<String> options = new ArrayList<String>();
    private boolean released;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    /** Adds an option such as ":input-repeat=-1". It is only recorded. */
    public void addOption(String option) {
        options.add(option);
    }

    /**
     * Drops the caller's hold on the media. The app calls this right after handing the media to
     * a player, which still uses it, so nothing is invalidated here.
     */
    public void release() {
        released = true;
    }
}
