// Stand-in for part of org.videolan.libvlc. The real library needs Android's native code, which
// no JVM here can load; this one keeps the player's state and sends the events the app listens
// for. Written from how RadioActivity and LiveVlcPlayerActivity call it; only those members exist.
package org.videolan.libvlc;

import android.net.Uri;

/** A media item: the address to play. */
public class Media {

    private final Uri uri;

    /**
     * Only stores uri, read nowhere; the real Media creates native media from libVLC and uri.
     */
    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    /** Takes an option such as ":input-repeat=-1"; none applies here. */
    public void addOption(String option) {
    }

    /**
     * Drops the caller's hold on the media. The app calls this right after handing the media to
     * a player, which still uses it, so nothing is invalidated here.
     */
    public void release() {
    }
}
