/* Stand-in for ExoPlayer 2, which no reachable registry serves: only the members the app calls. */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

/** What downloaders are built from: the cache they fill and the source they read. */
public final class DownloaderConstructorHelper {

    public final Cache cache;
    public final HttpDataSource.Factory upstreamDataSourceFactory;

    public DownloaderConstructorHelper(Cache cache, HttpDataSource.Factory upstreamDataSourceFactory) {
        this.cache = cache;
        this.upstreamDataSourceFactory = upstreamDataSourceFactory;
    }
}
