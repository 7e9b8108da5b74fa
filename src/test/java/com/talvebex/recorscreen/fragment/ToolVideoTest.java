/*
 * Robolectric tests for the video tools: compressing a video picked from the gallery or from a
 * media grid, the compression ratio set by a seek bar, and cutting a time range in the video
 * editor. Before each test, setUp writes a 3000-byte clip.mp4 through HomeListTest.write and
 * resets PictureSelector's fast-click guard. Gallery results are built with
 * PictureSelector.putIntentResult and delivered by hand. The shared helpers compress and
 * compressionFails check the outcome through the latest toast and dialog. Every copy is expected
 * in the video folder of the external cache directory.
 */
package com.talvebex.recorscreen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.talvebex.recorscreen.HomeListTest;
import com.talvebex.recorscreen.MainActivity;
import com.talvebex.recorscreen.MediaProvider;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.ToolPicTest;
import com.talvebex.recorscreen.Video.activity.VideoEditActivity;
import com.talvebex.recorscreen.activity.ToolVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ToolVideoTest {
    /**
     * The paths in the toasts must point directly into this folder.
     */
    private final File videoDir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "video");
    private File video;

    @Before
    public void setUp() throws Exception {
        // Reset to 0 so a tap made in an earlier test cannot count as a fast double click.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        HomeListTest.write(video, 3000);
    }

    private static Intent picked(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // Wraps one LocalMedia that has only its path set in the result intent the gallery would
        // return.
        return PictureSelector.putIntentResult(list);
    }

    /** Taps 开始 on the popup and waits for the compressed copy's toast. */
    private void compress(Dialog popup) throws InterruptedException {
        popup.findViewById(R.id.tool_video_popup_start_btn).performClick();
        // Polls up to 50 times, 50 ms apart. String.valueOf turns a missing toast into "null", so
        // the check does not throw before the first toast appears.
        for (int i = 0; i < 50 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("压缩成功"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast embeds the copy's full path between fixed texts. The copy must sit in a video
        // folder, and its name must be eight digits, an underscore and six digits.
        assertTrue(toast.matches("压缩成功，请在.*/video/\\d{8}_\\d{6}\\.mp4中查看"));
        File copy = new File(toast.substring("压缩成功，请在".length(), toast.length() - "中查看".length()));
        assertEquals(videoDir, copy.getParentFile());
        // The copy is expected to be exactly the size of the source.
        assertEquals(video.length(), copy.length());
    }

    /** Taps 开始 for a video that is gone meanwhile: the progress dialog closes and says so. */
    private void compressionFails(Dialog popup) throws InterruptedException {
        assertTrue(popup.isShowing());
        // Deleting the source after the popup is up makes the compression fail for a video that
        // was already chosen.
        video.delete();
        popup.findViewById(R.id.tool_video_popup_start_btn).performClick();
        // The progress dialog opened by the tap is now the latest dialog, and it must close within
        // about 2.5 s.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 50 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        assertEquals("压缩失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedVideoIsCompressedIntoTheVideoFolder() throws Exception {
        MainActivity main = ToolPicTest.toolsTab(true);
        main.findViewById(R.id.tool_video_rl).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());

        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, picked(video.getPath()));
        // The popup appears only after the looper runs the work posted after the result.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // 3000 bytes / 1024 = 2.929…, shown rounded to two places as 2.93KB.
        assertEquals("2.93KB", ((TextView) popup.findViewById(R.id.tool_video_popup_size_tv)).getText().toString());
        compress(popup);

        // The popup from the first pick is expected to show again for the second pick, because
        // compressionFails checks that this same dialog is showing.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, picked(video.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        compressionFails(popup);
    }

    @Test
    public void compressionRatioFollowsTheSeekBarsReleasePoint() {
        MainActivity main = ToolPicTest.toolsTab(true);
        // Index 1 is expected to hold the tools fragment once that tab is open.
        ToolFragment tool = (ToolFragment) main.getSupportFragmentManager().getFragments().get(1);
        // Delivers the pick straight to the fragment with request code 188, without going through
        // the gallery screen.
        tool.onActivityResult(188, Activity.RESULT_OK, picked(video.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seekBar);
        // The bar starts at 150, the middle stop, which corresponds to ratio 2.
        assertEquals(150, bar.getProgress());
        // Each row is the progress set, the progress after release and the expected compratio. A
        // release below 75 snaps to 0 (ratio 3), 75 to 224 snaps to 150 (ratio 2), and 225 or more
        // snaps to 300 (ratio 1).
        int[][] releases = {{10, 0, 3}, {74, 0, 3}, {75, 150, 2}, {224, 150, 2}, {225, 300, 1}};
        for (int[] release : releases) {
            bar.setProgress(release[0]);
            // The release callback is invoked directly, because setProgress alone does not fire
            // onStopTrackingTouch.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            assertEquals(release[1], bar.getProgress());
            assertEquals(release[2], tool.compratio);
        }
    }

    @Test
    public void videoGridListsVideosWithAThumbnailAndCompressesTheTappedOne() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.mp4");
        HomeListTest.write(broken, 10);
        // Only clip.mp4 gets a frame. The grid is expected to list just that video and leave out
        // the 10-byte broken.mp4.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        MediaProvider.register(new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA},
                new Object[]{"clip.mp4", video.length(), video.getPath()}, new Object[]{"broken.mp4", 10, broken.getPath()});
        ActivityController<ToolVideoActivity> created = Robolectric.buildActivity(ToolVideoActivity.class).create();
        RecyclerView list = created.get().findViewById(R.id.tool_video_rv);
        // Create alone must add no rows; the list fills only after the later lifecycle steps and
        // looper idling.
        Thread.sleep(300);
        assertEquals(0, list.getAdapter().getItemCount());
        ToolVideoActivity grid = created.start().postCreate(null).resume().visible().get();
        // Waits up to 2.5 s for the first row, then requires exactly one.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tool_video_item_name_tv);
        assertEquals("clip.mp4", name.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("2.93KB", ((TextView) popup.findViewById(R.id.tool_video_popup_size_tv)).getText().toString());
        compress(popup);

        // Tapping the same row again is expected to reopen the popup that compressionFails checks.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        compressionFails(popup);
    }

    @Test
    public void videoEditSavesTheChosenRangeIntoTheVideoFolder() throws Exception {
        MainActivity main = ToolPicTest.toolsTab(true);
        main.findViewById(R.id.tool_video_edit_rl).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), open.getComponent().getClassName());
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, open).setup().get();

        // Metadata and a track are registered after setup but before the pick. The 4000 ms
        // duration becomes the end bar's maximum and its starting progress.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // One AVC track at 320×240 with 5000 bytes of sample data, so the cut has bytes to write.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), new byte[5000]);
        edit.findViewById(R.id.video_edit_pick).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, picked(video.getPath()));

        SeekBar start = edit.findViewById(R.id.video_edit_start_sb);
        SeekBar end = edit.findViewById(R.id.video_edit_end_sb);
        assertEquals(4000, end.getMax());
        assertEquals(4000, end.getProgress());
        // Keeps 1000 to 3000 ms, the middle two seconds of the four.
        start.setProgress(1000);
        end.setProgress(3000);
        edit.findViewById(R.id.video_edit_save).performClick();

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.matches("保存成功，请在.*/video/\\d{8}_\\d{6}\\.mp4中查看"));
        File cut = new File(toast.substring("保存成功，请在".length(), toast.length() - "中查看".length()));
        assertEquals(videoDir, cut.getParentFile());
        // Only a non-empty file is required.
        assertTrue(cut.length() > 0);
    }
}
