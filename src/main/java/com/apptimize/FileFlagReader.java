/*
 * Consumes a flag file from the app cache and publishes its contents through a caller-supplied
 * AtomicReference. run reads the whole file as one string and wraps it in a ConfigSnapshot stamped
 * with the file's modification time. It then deletes the file. When reset is set, run afterwards
 * creates an empty file at the same path, so the caller sees the result only through the reference
 * it passed in.
 */
package com.apptimize;

import android.content.Context;

import java.io.File;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

final class FileFlagReader implements Runnable {
    final Context context;
    final String filename;
    final boolean reset;
    /**
     * Shared with the caller; run replaces its value only when the file existed, and otherwise
     * leaves it untouched.
     */
    final AtomicReference fileFlagInfo;

    @Override
    public void run() {
        File file = AppFiles.getCacheFile(this.context, this.filename);
        if(file.exists()) {
            String jsonString = null;

            Scanner scanner = null;
            String errorString;
            try {
                scanner = new Scanner(file, strings[4]);
                jsonString = scanner.useDelimiter(strings[1]).next();
            } catch (Exception e) {
                errorString = strings[2];
                LogHelper.logDebugWithTrace(AppFiles.TAG, errorString + e);
            } finally {
                if(scanner != null) {
                    scanner.close();
                }
            }

            // Stored even when reading failed, in which case the snapshot carries a null string;
            // lastModified is read here, before the delete below, because a deleted file reports
            // 0.
            this.fileFlagInfo.set(new ConfigSnapshot(new Date(file.lastModified()), jsonString, null));
            file.delete();
            errorString = strings[3] + file.getAbsolutePath();
            LogHelper.logDebugWithTrace(AppFiles.TAG, errorString);
        }

        // Runs whether or not a file was found, so with reset set an empty file exists after each
        // run; createNewFile leaves an existing file alone, and any failure is swallowed.
        if(this.reset) {
            try {
                file.createNewFile();
                LogHelper.logDebugWithTrace(AppFiles.TAG, strings[0] + file.getAbsolutePath());
            } catch (Exception ignored) {
            }
        }

    }

    FileFlagReader(Context contextIn, String filenameIn, AtomicReference info, boolean resetIn) {
        this.context = contextIn;
        this.filename = filenameIn;
        this.fileFlagInfo = info;
        this.reset = resetIn;
    }

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Each character is xor-ed with a key that repeats every five positions.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

}
