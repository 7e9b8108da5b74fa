/*
 * Tests the home tab's recording list against real files in the app's external cache video folder.
 * It covers which files are listed, their size text, deletion through the confirm dialog and
 * sharing through the file provider. setUp writes the files before MainActivity starts, so the
 * first load already sees them.
 */
package com.talvebex.recorscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    private File dir;
    private MainActivity main;
    private RecyclerView list;

    /**
     * Writes a file of the given number of zero bytes, creating its folders first; GateAndMainTest
     * uses it too.
     */
    public static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Before
    public void setUp() throws IOException {
        dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "video");
        write(new File(dir, "a.mp4"), 2048);
        // Adds a recording with an upper-case extension, a text file and a directory named like a
        // video. Only the two real .mp4 files, in either case, should appear in the list.
        write(new File(dir, "B.MP4"), 10);
        write(new File(dir, "notes.txt"), 5);
        new File(dir, "sub.mp4").mkdirs();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = main.findViewById(R.id.video_rv);
    }

    private String text(int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Finds a row by its name text because the tests do not rely on list order; fails with the
     * name when it is absent.
     */
    private int row(String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(i, R.id.video_name_item).equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void listsEachMp4WithItsSize() {
        assertEquals(2, list.getAdapter().getItemCount());
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            rows.put(text(i, R.id.video_name_item), text(i, R.id.video_size_item));
        }
        // 2048 bytes should read 2.00KB and 10 bytes should read 10B after the 大小： prefix.
        assertEquals("大小：2.00KB", rows.get("a.mp4"));
        assertEquals("大小：10B", rows.get("B.MP4"));

        // Counts the test process's open file descriptors through Linux's /proc. Twenty refreshes
        // must add fewer than ten, so refreshing cannot keep a handle open per call.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            ((SmartRefreshLayout) main.findViewById(R.id.video_srl)).autoRefresh();
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    @Test
    public void deleteRemovesTheTappedRecordingOnly() {
        list.findViewHolderForAdapterPosition(row("B.MP4")).itemView.findViewById(R.id.video_gengduo_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_delete_dis_btn).performClick();
        // Dismissing the dialog must leave the file on disk.
        assertTrue(new File(dir, "B.MP4").exists());

        list.findViewHolderForAdapterPosition(row("B.MP4")).itemView.findViewById(R.id.video_gengduo_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_delete_true_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming deletes only B.MP4, keeps a.mp4 and removes the row, leaving a single entry.
        assertFalse(new File(dir, "B.MP4").exists());
        assertTrue(new File(dir, "a.mp4").exists());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("a.mp4", text(0, R.id.video_name_item));
    }

    @Test
    public void shareSendsTheRecordingThroughTheFileProvider() {
        list.findViewHolderForAdapterPosition(row("a.mp4")).itemView.findViewById(R.id.video_share_item).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/*", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared link is a content URI from the provider's authority with the file under its
        // video path, not a raw file path.
        assertEquals("content://com.talvebex.recorscreen.fileProvider/video/a.mp4", uri.toString());
    }
}
