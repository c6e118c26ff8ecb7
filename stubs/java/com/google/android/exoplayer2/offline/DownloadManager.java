/* Stand-in for ExoPlayer 2, which no reachable registry serves: only the members the app calls. */
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps its settings and listeners, and tells the listeners on the main thread once it is
 * initialized. It runs no downloads.
 */
public final class DownloadManager {

    public interface Listener {
        void onInitialized(DownloadManager downloadManager);
    }

    public final DownloaderConstructorHelper downloaderConstructorHelper;
    public final int maxSimultaneousDownloads;
    public final int minRetryCount;
    public final File actionFile;
    public final DownloadAction.Deserializer[] deserializers;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public DownloadManager(DownloaderConstructorHelper downloaderConstructorHelper, int maxSimultaneousDownloads,
                           int minRetryCount, File actionFile, DownloadAction.Deserializer... deserializers) {
        this.downloaderConstructorHelper = downloaderConstructorHelper;
        this.maxSimultaneousDownloads = maxSimultaneousDownloads;
        this.minRetryCount = minRetryCount;
        this.actionFile = actionFile;
        this.deserializers = deserializers;
        // Listeners are told on the next main-looper turn without reading actionFile, unlike
        // ExoPlayer, which first loads saved actions from that file.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onInitialized(DownloadManager.this);
                }
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
