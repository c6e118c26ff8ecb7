/* Stand-in for ExoPlayer 2, which no reachable registry serves: only the members the app calls. */
package com.google.android.exoplayer2.offline;

/** A stored download request; a Deserializer names the type it restores. */
public abstract class DownloadAction {

    /**
     * Concrete here, unlike ExoPlayer, where Deserializer is abstract and restores actions from a
     * stream.
     */
    public static class Deserializer {
        public final String type;
        public final int version;

        public Deserializer(String type, int version) {
            this.type = type;
            this.version = version;
        }
    }
}
