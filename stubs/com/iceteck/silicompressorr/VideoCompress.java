// Plain stand-in for the silicompressor library's VideoCompress (re-encoding needs the device's
// codecs): it copies the video to the destination on a worker thread, without re-encoding, and
// tells the listener on the main thread.
package com.iceteck.silicompressorr;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {
    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /** ratio would pick the output quality; the copy keeps the source's. */
    public static void compressVideoLow(final String srcPath, final String destPath, int ratio,
                                        final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                File src = new File(srcPath);
                File dest = new File(destPath);
                dest.getParentFile().mkdirs();
                boolean ok;
                // The bytes are copied unchanged, so the output is as large as the source, unlike
                // the library, which re-encodes the video at a lower bitrate.
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[64 * 1024];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        final float percent = 100f * done / src.length();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                    ok = true;
                } catch (IOException e) {
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
