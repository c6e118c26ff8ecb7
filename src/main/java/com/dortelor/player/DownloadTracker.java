/*
 * Holds what the download side of the player needs: the application context, a data source
 * factory, an actions file and that file's deserializers. It waits for the download manager to
 * report that it is initialized, and only then keeps a reference to it.
 */
package com.dortelor.player;

import android.content.Context;

import com.dortelor.player.util.AppLogger;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;

/**
 * Keeps track of the downloads: its own actions file, read with the same deserializers as the
 * manager's, and the manager it listens to.
 */
public class DownloadTracker implements DownloadManager.Listener {

    final Context context;
    final DataSource.Factory dataSourceFactory;
    final File actionFile;
    final DownloadAction.Deserializer[] deserializers;
    /**
     * Not final, and null until onInitialized runs; anything reading it earlier gets null.
     */
    DownloadManager downloadManager;

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File actionFile,
                           DownloadAction.Deserializer[] deserializers) {
        // Only the application context is kept, so the tracker does not keep alive the component
        // that created it.
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        this.actionFile = actionFile;
        this.deserializers = deserializers;
    }

    @Override
    public void onInitialized(DownloadManager downloadManager) {
        // The manager calls this once its own setup is done, and only from here on is the manager
        // reference set.
        this.downloadManager = downloadManager;
        AppLogger.log("download manager ready, tracking " + actionFile);
    }
}
