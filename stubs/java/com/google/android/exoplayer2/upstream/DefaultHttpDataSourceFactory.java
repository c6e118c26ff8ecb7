/* Stand-in for ExoPlayer 2, which no reachable registry serves: only the members the app calls. */
package com.google.android.exoplayer2.upstream;

/** HTTP sources that send the given user agent. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    public final String userAgent;
    public final DefaultBandwidthMeter listener;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
