/* Stand-in for ExoPlayer 2, which no reachable registry serves: only the members the app calls. */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.offline.DownloadAction;

public final class ProgressiveDownloadAction extends DownloadAction {

    public static final Deserializer DESERIALIZER = new Deserializer("progressive", 0);
}
