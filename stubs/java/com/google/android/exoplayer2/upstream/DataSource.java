/* Stand-in for ExoPlayer 2, which no reachable registry serves: only the members the app calls. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
