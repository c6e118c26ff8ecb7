/* Stand-in for ExoPlayer 2, which no reachable registry serves: only the members the app calls. */
package com.google.android.exoplayer2.source.hls.offline;

import com.google.android.exoplayer2.offline.DownloadAction;

public final class HlsDownloadAction extends DownloadAction {

    public static final Deserializer DESERIALIZER = new Deserializer("hls", 0);
}
