/* Stand-in for ExoPlayer 2, which no reachable registry serves: only the members the app calls. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Local and content sources, with the given factory for network ones. */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    public final Context context;
    public final DefaultBandwidthMeter listener;
    public final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }
}
