/* Stand-in for ExoPlayer 2, which no reachable registry serves: only the members the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** A cache in its own folder, made when missing. */
public final class SimpleCache implements Cache {

    public final File cacheDir;
    public final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
    }
}
