/*
 * Loads bitmaps for URIs on a background executor, keeping a flat on-disk copy of each download
 * under the app's files directory. The constructor queues a setup task, and loadAsync queues a
 * task that calls loadBitmap. For schemes accepted by isHttpUri, loadBitmap tries the disk copy
 * first and downloads only on a miss. The DiskIndex is shared between loads: a download waits when
 * the same URI is already pending, and each finished load marks its URI done. Each decoded bitmap
 * reaches the callback along with the caller's userdata.
 */
package com.apptimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class CacheDirectory {
    private final DiskIndex diskIndex;
    private final NetworkChecker connectivity;
    private ImageCallback callback;
    Context context;
    private ExecutorService executor;
    private final static String simpleName = CacheDirectory.class.getSimpleName();
    private final static String strings[];

    static {
        // Each entry is decoded once when the class loads, and indices are fixed by where they are
        // used: 0 offline log text, 1 timeout, 2 malformed URL, 3 I/O error, 4 disk read failure,
        // 5 and 6 the accepted schemes, 7 disk write failure, 8 the cache subdirectory name.
        strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys picked by its index modulo 5, so the key cycle
        // repeats every five characters. Because XOR undoes itself, running the same cycle again
        // restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CacheDirectory(ImageCallback callback, Context context, ExecutorService executor, NetworkChecker connectivity, DiskIndex diskIndex) {
        this.callback = callback;
        this.context = context;
        this.executor = executor;
        this.connectivity = connectivity;
        this.diskIndex = diskIndex;
        // The task runs on the executor, so the constructor returns without waiting for this
        // setup.
        executor.submit(new CacheDirSetupTask(this));
    }

    public void loadAsync(final URI uri, final int userdata) {
        executor.submit(new LoadBitmapTask(this, uri, userdata));
    }

    /**
     * Runs on the executor. A disk hit marks the URI done and returns at once; any other case,
     * including a disk miss, goes to download. markDone is called whether or not a bitmap came
     * back, but the callback fires only for a non-null bitmap, so failures never reach it.
     */
    final void loadBitmap(URI uri, int userdata) {
        Bitmap bitmap;

        if (isHttpUri(uri)) {
            bitmap = readFromDisk(uri);
            if (bitmap != null) {
                diskIndex.markDone(uri);
                callback.onBitmapLoaded(uri, bitmap, userdata);
                return;
            }
        }

        bitmap = download(uri);
        diskIndex.markDone(uri);

        if (bitmap != null) {
            callback.onBitmapLoaded(uri, bitmap, userdata);
        }
    }

    /**
     * Returns null when offline or on any URL or I/O failure. If another load of the URI is
     * pending, this blocks in waitFor and then reads that load's file instead of fetching again.
     * Otherwise the body is read fully into memory, saved, then decoded from the same bytes, so a
     * file can be saved even when decoding yields null.
     */
    private Bitmap download(URI uri) {
        if (connectivity.isOffline()) {
            LogHelper.logDebugPlain(simpleName, strings[0] + uri);
            return null;
        } else if (diskIndex.isPending(uri)) {
            diskIndex.waitFor(uri);
            return readFromDisk(uri);
        } else {

            try {
                URL url = uri.toURL();
                URLConnection urlCon = url
                        .openConnection();
                // Both limits are in milliseconds; a connect or read that stalls for 15 s ends in
                // SocketTimeoutException, which is logged with the URI.
                urlCon.setConnectTimeout(15000);
                urlCon.setReadTimeout(15000);
                urlCon.connect();

                byte[] data = CryptoUtil.readAll(new BufferedInputStream(urlCon.getInputStream()));
                saveToDisk(uri, data);

                return BitmapFactory.decodeByteArray(data, 0, data.length);

            } catch (MalformedURLException e) {
                LogHelper.logInfoForcedThrowable(simpleName, strings[2], e);
            } catch (SocketTimeoutException e) {
                LogHelper.logInfoForced(simpleName, strings[1] + uri);
            } catch (IOException e) {
                LogHelper.logInfoWithTraceThrowable(simpleName, strings[3], e);
            }
        }
        return null;
    }

    /**
     * Overwrites any existing file for the URI. Every exception is logged and swallowed, including
     * the FileNotFoundException thrown when the cache directory is missing, so callers can't tell
     * whether the write happened.
     */
    public void saveToDisk(URI uri, byte[] bytes) {
        File file = new File(getCacheDir(context), toFileName(uri));
        try {
            final FileChannel channel = new FileOutputStream(file).getChannel();
            channel.write(ByteBuffer.wrap(bytes));
            channel.close();
        } catch (Exception e) {
            LogHelper.logInfoForcedThrowable(simpleName, strings[7] + uri, e);
        }
    }

    /**
     * Returns null when there is no file, when decodeStream can't decode the data, or on any
     * exception. The stream is closed on both the success path and the failure path.
     */
    public Bitmap readFromDisk(URI uri) {
        File file = new File(getCacheDir(context), toFileName(uri));
        if (!file.exists()) return null;

        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            final Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            return bmp;

        } catch (Exception e) {
            LogHelper.logInfoForcedThrowable(simpleName, strings[4] + uri, e);
            if (in != null) try { in.close(); } catch (Exception ee) {}
        }

        return null;
    }

    /**
     * The URI must have a scheme, because equals is called on the result of getScheme().
     */
    public boolean isHttpUri(URI uri) {
        final String scheme = uri.getScheme();
        return scheme.equals(strings[6]) || scheme.equals(strings[5]);
    }

    /**
     * Static so other classes, such as the reinit task that deletes it, can find the directory
     * with only a Context.
     */
    public static File getCacheDir(Context context) {
        return new File(context.getFilesDir().getPath(), strings[8]);
    }

    String toFileName(URI uri) {
        return uri.toString().replace('/', '_');
    }

    /**
     * Does no loading itself; the URI set is handed to a CacheCleanupTask on the same executor.
     */
    public void prefetch(Set<URI> uris) {
        executor.submit(new CacheCleanupTask(this, uris));
    }

    /**
     * mkdir creates only the last path element and its boolean result is ignored, so a directory
     * that already exists is not treated as an error.
     */
    final void ensureCacheDir() {
        getCacheDir(context).mkdir();
    }
}
