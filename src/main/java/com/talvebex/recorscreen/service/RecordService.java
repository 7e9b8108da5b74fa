/*
 * Bound service that records the screen for a client holding it through RecordBinder. The client
 * sets size and density, hands over a MediaProjection, then calls startRecord and later
 * stopRecord. The running flag tracks which of those two calls happened last. startRecord needs
 * the projection already set, and stopRecord needs a startRecord that succeeded, because it uses
 * the recorder, display and projection that startRecord prepared.
 */
package com.talvebex.recorscreen.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen: a virtual display of the media projection draws onto a MediaRecorder's
 * surface, which writes <externalCacheDir>/video/yyyyMMdd_HHmmss.mp4 with microphone audio.
 */
public class RecordService extends Service {
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private boolean running;
    /**
     * These defaults apply unless setConfig is called before startRecord. The same size feeds both
     * the recorder and the virtual display, so frames arrive at the size being encoded.
     */
    private int width = 720;
    private int height = 1080;
    private int dpi;

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    /**
     * Lets a bound client in the same process call this service's methods directly.
     */
    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public void setMediaProject(MediaProjection projection) {
        mediaProjection = projection;
    }

    public boolean isRunning() {
        return running;
    }

    public void startRecord() {
        File dir = new File(getExternalCacheDir(), "video");
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
        mediaRecorder = new MediaRecorder();
        // Sources must be set before the output format, and size and encoders after it, which is
        // MediaRecorder's required call order.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(new File(dir, name).getAbsolutePath());
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 5 * 1024 * 1024 gives 5,242,880 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // When prepare fails nothing is started and running stays false.
            return;
        }
        // Stops the recording when the system or the user ends the projection.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                if (running) {
                    stopRecord();
                }
            }
        }, null);
        // The virtual display renders straight into the recorder's input surface, which exists
        // only after prepare().
        virtualDisplay = mediaProjection.createVirtualDisplay("RecordService", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        running = true;
    }

    public void stopRecord() {
        // The flag is cleared before the projection is stopped. mediaProjection.stop() fires the
        // onStop callback, which then sees running as false and does not call stopRecord a second
        // time.
        running = false;
        mediaRecorder.stop();
        mediaRecorder.release();
        virtualDisplay.release();
        mediaProjection.stop();
    }
}
