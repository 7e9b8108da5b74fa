/*
 * Lets the user pick one video, choose a time range with two seek bars and save that range as a
 * new file. The picker's result sets path and sizes both bars to the video's duration in
 * milliseconds. Saving checks the range, builds a timestamped name and calls cut(), then reports
 * the outcome in a toast. The seek bars and path are the only state that the listeners and the
 * result handler share.
 */
package com.talvebex.recorscreen.Video.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.fragment.HomeFragment;
import com.talvebex.recorscreen.utils.PictureSelectorUtils;
import com.talvebex.recorscreen.utils.getWindows;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Cuts one video: the two seek bars choose start and end (milliseconds) within its duration, and
 * save copies the samples of that range, without re-encoding, into
 * <externalCacheDir>/video/yyyyMMdd_HHmmss.mp4, where the home tab lists it.
 */
public class VideoEditActivity extends Activity {
    private String path;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new getWindows(this);
        setContentView(R.layout.activity_video_edit);
        TextView name = findViewById(R.id.a_t_i_l_name);
        name.setText("视频编辑");
        RelativeLayout back = findViewById(R.id.a_t_i_l_rl);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        info = findViewById(R.id.video_edit_info);
        startBar = findViewById(R.id.video_edit_start_sb);
        endBar = findViewById(R.id.video_edit_end_sb);
        // One listener serves both bars and always reads both of their progresses, so moving
        // either bar rewrites the whole line. Progress is in milliseconds and is divided by 1000
        // before GetMinutes, so 65500 ms is passed as 65.
        SeekBar.OnSeekBarChangeListener showRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                info.setText(path + "\n" + HomeFragment.GetMinutes(startBar.getProgress() / 1000)
                        + " - " + HomeFragment.GetMinutes(endBar.getProgress() / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(showRange);
        endBar.setOnSeekBarChangeListener(showRange);
        findViewById(R.id.video_edit_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows only one video to be selected; the choice comes back through
                // onActivityResult below.
                PictureSelectorUtils.initMultiConfig(VideoEditActivity.this, 1, PictureMimeType.ofVideo());
            }
        });
        findViewById(R.id.video_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to save before a video is picked or when the end is not after the start.
                // Equal bars, for example both at 3000, count as an empty range.
                if (path == null || endBar.getProgress() <= startBar.getProgress()) {
                    Toast.makeText(VideoEditActivity.this, "请选择视频和时间段", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The name comes from the current second, so two saves made within the same second
                // get the same name.
                String out = getExternalCacheDir().getPath() + "/video/"
                        + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
                try {
                    // The bars hold milliseconds but cut() takes microseconds, so a start at 1500
                    // ms becomes 1,500,000 us. The long literal keeps the product from overflowing
                    // int, which would happen past about 35 minutes.
                    cut(path, out, startBar.getProgress() * 1000L, endBar.getProgress() * 1000L);
                    Toast.makeText(VideoEditActivity.this, "保存成功，请在" + out + "中查看", Toast.LENGTH_SHORT).show();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    Toast.makeText(VideoEditActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted pick from the selector is handled; a cancelled pick keeps the previous
        // path and bar positions.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Only one item can be selected, so the first entry is the chosen video.
            path = PictureSelector.obtainMultipleResult(data).get(0).getPath();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // Duration metadata is in milliseconds, the same unit the bars use.
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The maximum is set before the progress because SeekBar clamps progress to its
            // current maximum. Setting the end progress first would cut it to the old maximum.
            startBar.setMax(duration);
            endBar.setMax(duration);
            startBar.setProgress(0);
            endBar.setProgress(duration);
        }
    }

    /**
     * Copies every track's samples from the sync frame at or before startUs up to endUs into a new
     * MP4, times shifted so the cut starts at zero.
     */
    private static void cut(String src, String out, long startUs, long endUs) throws IOException {
        // Creates the video folder if it is missing, because MediaMuxer does not create parent
        // folders.
        new File(out).getParentFile().mkdirs();
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(src);
        MediaMuxer muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Maps each extractor track index to the muxer's index for the same track; every sample is
        // written through this table.
        int[] tracks = new int[extractor.getTrackCount()];
        int bufferSize = 1024 * 1024;
        for (int i = 0; i < tracks.length; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            extractor.selectTrack(i);
            tracks[i] = muxer.addTrack(format);
            // The read buffer must hold the largest sample. It starts at 1 MB and grows to the
            // largest max input size any track declares, for example 2,000,000 bytes if one track
            // declares that.
            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
            }
        }
        // All tracks have to be added before start(), because the muxer takes no new tracks once
        // started.
        muxer.start();
        // Copying begins at the key frame at or before the requested start so that the first video
        // frame can be decoded. The cut may therefore begin slightly earlier than asked.
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo sample = new MediaCodec.BufferInfo();
        long firstUs = -1;
        // Samples are read in time order across all the selected tracks. The loop ends at end of
        // stream, where the read size is negative, or at the first sample whose time is past
        // endUs.
        while ((sample.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= endUs) {
            if (firstUs < 0) {
                // The first copied sample's time becomes zero. If the sync frame sits at 4,000,000
                // us, a sample at 4,500,000 us is written at 500,000 us.
                firstUs = extractor.getSampleTime();
            }
            sample.offset = 0;
            sample.presentationTimeUs = extractor.getSampleTime() - firstUs;
            sample.flags = extractor.getSampleFlags();
            muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, sample);
            extractor.advance();
        }
        // stop() finishes writing the MP4 container; the file is only complete after it.
        muxer.stop();
        muxer.release();
        extractor.release();
    }
}
