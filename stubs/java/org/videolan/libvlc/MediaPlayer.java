// Stand-in for part of org.videolan.libvlc. The real library needs Android's native code, which
// no JVM here can load; this one keeps the player's state and sends the events the app listens
// for. Written from how RadioActivity and LiveVlcPlayerActivity call it; only those members exist.
package org.videolan.libvlc;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Keeps the state a real player would report (media, playing or not, time, length, subtitle
 * track) and sends events to the listener synchronously, on the calling thread, as calls change
 * that state. Nothing is decoded and time does not advance by itself; only setTime moves it.
 */
public class MediaPlayer {

    /** Length reported for any media that is set: one hour, in milliseconds. */
    static final long MEDIA_LENGTH_MS = 3_600_000L;

    /**
     * A player event. The app reads only its type and compares it with the constants below, so
     * their values here are just distinct numbers.
     */
    public static class Event {
        public static final int Playing = 1;
        public static final int Paused = 2;
        public static final int EndReached = 3;
        public static final int EncounteredError = 4;
        public static final int TimeChanged = 5;
        public static final int PositionChanged = 6;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    /** Receives the player's events. */
    public interface EventListener {
        void onEvent(Event event);
    }

    /** One subtitle track: id is what getSpuTrack and setSpuTrack use; -1 means off. */
    public static class TrackDescription {
        public final int id;
        public final String name;
        public final String language;

        TrackDescription(int id, String name, String language) {
            this.id = id;
            this.name = name;
            this.language = language;
        }
    }

    private EventListener listener;
    private Media media;
    private boolean playing;
    private long time = -1L;
    private long length = -1L;
    private int spuTrack = -1;
    private boolean released;

    /** libVLC may be null; the stand-in does not use it. */
    public MediaPlayer(LibVLC libVLC) {
    }

    /** Replaces the listener; null stops event delivery. */
    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** Takes the layout the video would be drawn into; nothing is drawn here. */
    public void attachViews(VLCVideoLayout surfaceFrame, Object displayManager,
            boolean subtitles, boolean textureView) {
    }

    public void detachViews() {
    }

    public Media getMedia() {
        return media;
    }

    /**
     * Sets the media to play next. Playback stops without an event; time goes to 0, length to
     * MEDIA_LENGTH_MS and the subtitle track to -1 (off). null clears the media, and time and
     * length go back to -1.
     */
    public void setMedia(Media media) {
        this.media = media;
        this.playing = false;
        this.spuTrack = -1;
        if (media == null) {
            time = -1L;
            length = -1L;
        } else {
            time = 0L;
            // A fixed hour for any media; libVLC takes the length from the media itself.
            length = MEDIA_LENGTH_MS;
        }
    }

    /**
     * Without media sends EncounteredError. Otherwise, if not already playing, starts playing
     * (from 0 when time had reached the end) and sends Playing.
     */
    public void play() {
        if (released) {
            return;
        }
        if (media == null) {
            playing = false;
            send(Event.EncounteredError);
            return;
        }
        if (playing) {
            return;
        }
        if (time < 0L || time >= length) {
            time = 0L;
        }
        playing = true;
        send(Event.Playing);
    }

    /** If playing, stops playing at the current time and sends Paused. */
    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        send(Event.Paused);
    }

    /** Stops playing and puts time back to 0, keeping the media. Sends no event. */
    public void stop() {
        // libVLC reports a stop with a Stopped event, which this stub neither sends nor defines.
        playing = false;
        if (media != null) {
            time = 0L;
        }
    }

    /** Stops, drops the media and the listener. Later calls do nothing useful. */
    public void release() {
        playing = false;
        media = null;
        listener = null;
        time = -1L;
        length = -1L;
        spuTrack = -1;
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Current time in ms; -1 without media. */
    public long getTime() {
        return time;
    }

    /**
     * Without media does nothing. Otherwise moves time to the value clamped to 0..length and sends
     * TimeChanged then PositionChanged; when the new time is at or past the length, playing stops
     * and EndReached follows.
     */
    public void setTime(long time) {
        if (media == null) {
            return;
        }
        long t = Math.max(0L, Math.min(time, length));
        this.time = t;
        send(Event.TimeChanged);
        send(Event.PositionChanged);
        if (t >= length) {
            playing = false;
            send(Event.EndReached);
        }
    }

    /** Length in ms; -1 without media. */
    public long getLength() {
        return length;
    }

    /** Selected subtitle track id; -1 when off. */
    public int getSpuTrack() {
        return spuTrack;
    }

    /**
     * Selects a subtitle track by id. Returns false, changing nothing, when the id is not one
     * of getSpuTracks().
     */
    public boolean setSpuTrack(int id) {
        TrackDescription[] tracks = getSpuTracks();
        if (tracks == null) {
            return false;
        }
        for (TrackDescription track : tracks) {
            if (track.id == id) {
                spuTrack = id;
                return true;
            }
        }
        return false;
    }

    /** null without media; otherwise a "Disable" track (id -1) and one subtitle track (id 1). */
    public TrackDescription[] getSpuTracks() {
        if (media == null) {
            return null;
        }
        // The same two tracks for any media, whereas libVLC lists the subtitle tracks the media
        // actually holds.
        return new TrackDescription[] {
                new TrackDescription(-1, "Disable", null),
                new TrackDescription(1, "Track 1", "eng"),
        };
    }

    private void send(int type) {
        EventListener l = listener;
        if (l != null) {
            l.onEvent(new Event(type));
        }
    }
}
