/*
 * AsyncOperation that holds a lock file for this process. stop() opens the file, takes an
 * exclusive channel lock and writes the process id. start() closes the stream, which releases the
 * lock, or logs an error if no stream is open. Calls are expected in the order stop, then start.
 */
package com.apptimize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class PidLockFile extends AsyncOperation {
    private static final String tag2;
    /**
     * Not null only while the lock is held, between stop() and the next start().
     */
    private FileOutputStream lockStream;
    private File lockFile;

    static {
        // Decodes the XOR-obfuscated string
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        tag2 = new String(chars).intern();
    }

    @Override
    public void start() throws IOException {
        if (lockStream == null) {
            LogHelper.logErrorPlain(AsyncOperation.tag, tag2);
        } else {
            lockStream.close();
            // Clearing the field makes a repeated start() log an error rather than close the
            // stream a second time.
            lockStream = null;
        }
    }

    public PidLockFile(File lockFile) {
        this.lockFile = lockFile;
    }

    @Override
    public void stop() throws IOException {
        // Opening without append truncates whatever the file held before.
        lockStream = new FileOutputStream(lockFile);
        // Hold an exclusive lock on the file while the stream stays open
        lockStream.getChannel().lock();
        // The writer is flushed but never closed, because closing it would close lockStream and
        // drop the lock.
        OutputStreamWriter w = new OutputStreamWriter(lockStream);
        w.write(String.valueOf(android.os.Process.myPid()));
        w.flush();
    }
}
