// Stand-in for part of org.videolan.libvlc. The real library needs Android's native code, which
// no JVM here can load; this one keeps the player's state and sends the events the app listens
// for. Written from how RadioActivity and LiveVlcPlayerActivity call it; only those members exist.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

/** The library instance that media and players are created from. It holds nothing here. */
public class LibVLC {

    /** options are command-line style strings such as "--network-caching=1500"; none applies here. */
    public LibVLC(Context context, List<String> options) {
    }

    /** There is nothing native to free. */
    public void release() {
    }
}
