/*
 * Reads, writes and deletes named UTF-8 text files directly in the external storage root. The
 * constructor only records that folder, and exists creates it when it is missing. read returns
 * fixed strings for a missing or unreadable file, so callers can parse without null checks. write
 * and delete report failures as IOException.
 */
package com.dortelor.player.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small text files on external storage, such as the free-trial counter; the storage permission
 * must be granted before use.
 */
public class FileStorage {

    private final File dir;

    /**
     * The context argument is not used; every instance works in the same shared external storage
     * root.
     */
    public FileStorage(Context context) {
        dir = Environment.getExternalStorageDirectory();
    }

    /** True when the storage folder is there to read and write. */
    public boolean exists() {
        // mkdirs runs only when the path is not already a folder; false means the folder is
        // missing and could not be made.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * The file's text; a file that is not there yet reads as "0", the count of a fresh install,
     * and one that cannot be read as "".
     */
    public String read(String name) {
        File file = new File(dir, name);
        if (!file.exists()) return "0";
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length at this moment, and a single read fills
            // at most that much.
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            // An empty file gives a zero-length buffer and an n of 0, so it reads as "" just like
            // an unreadable one.
            return n <= 0 ? "" : new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            AppLogger.logError(e, "read " + name);
            return "";
        }
    }

    public void write(String content, String name) throws IOException {
        // FileOutputStream truncates the file, so afterwards it holds only the new content.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    public void delete(String name) throws IOException {
        File file = new File(dir, name);
        // A missing file counts as deleted; only a failed delete of an existing file throws.
        if (file.exists() && !file.delete()) throw new IOException("cannot delete " + file);
    }
}
