/*
 * Robolectric tests for the picture features on the tools tab: editing an image picked from a
 * media list, joining picked photos into one image, and the permission request when storage is not
 * granted. toolsTab opens the main screen on that tab and is shared with ToolVideoTest. png writes
 * blank images to the cache directory with java.awt, so real files of known sizes exist. Media
 * lists come from MediaProvider. Activities the app starts are read back from shadows and then
 * built by hand, because Robolectric does not launch them.
 */
package com.talvebex.recorscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.talvebex.recorscreen.activity.ToolPicEditActivity;
import com.yjing.imageeditlibrary.editimage.EditImageActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ToolPicTest {

    static File png(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // TYPE_INT_RGB gives an all-black image of the requested size; the tests only use its
        // dimensions and the file on disk.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * The main screen on the tools tab, with storage granted when asked. ButterKnife's click
     * debouncing is reset: its re-enabling post may be lost with a previous test's looper.
     */
    public static MainActivity toolsTab(boolean granted) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (granted) {
            // The permission is granted before the activity is built, so its permission checks
            // pass from the start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tool).performClick();
        // Runs the work posted by the tab switch, so the tools tab's views are in place before
        // callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void pictureEditListsTheImagesAndSavesTheEditedOne() throws Exception {
        File first = png("one.png", 40, 30);
        File second = png("two.png", 20, 20);
        // Rows are returned in this order. The test later taps position 1 and compares the saved
        // file with second, so the list is expected to keep that order.
        MediaProvider.register(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED},
                new Object[]{1, first.getPath(), first.length(), 0}, new Object[]{2, second.getPath(), second.length(), 0});
        MainActivity main = toolsTab(true);
        main.findViewById(R.id.tool_pic_edit_rl).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ToolPicEditActivity.class.getName(), open.getComponent().getClassName());

        // Only create is run at first, so the test can check what the list holds before the later
        // lifecycle steps.
        ActivityController<ToolPicEditActivity> created = Robolectric.buildActivity(ToolPicEditActivity.class, open).create();
        RecyclerView list = created.get().findViewById(R.id.tool_pic_edit_rv);
        // After the sleep the adapter must still be empty: rows are expected only after the later
        // lifecycle steps and looper idling, not from create alone.
        Thread.sleep(300);
        assertEquals(0, list.getAdapter().getItemCount());
        ToolPicEditActivity grid = created.start().postCreate(null).resume().visible().get();
        // Polls up to 50 times, 50 ms apart (2.5 s at most), idling the main looper so work posted
        // back from a background load runs. The assert after the loop fails if two rows never
        // arrive.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent edit = shadowOf(grid).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        ViewGroup content = editor.findViewById(android.R.id.content);
        // The save button is found by position, as the first child of the content view's first
        // child, so a layout change there moves it.
        Button save = (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("保存", save.getText().toString());
        save.performClick();
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        String saved = result.getStringExtra("save_file_path");
        // A saved file with the same byte length as two.png ties the result to the tapped row at
        // position 1.
        assertEquals(second.length(), new File(saved).length());
        assertTrue(saved.startsWith(new File(Environment.getExternalStorageDirectory(), "DCIM").getPath()));

        // The editor's result is handed to the grid by hand. The toast is expected to join its
        // fixed text with the saved path.
        shadowOf(grid).receiveResult(edit, Activity.RESULT_OK, result);
        assertEquals("保存成功" + saved, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void puzzleJoinsThePickedPhotosIntoOneImage() throws Exception {
        MainActivity main = toolsTab(true);
        main.findViewById(R.id.tool_pic_mosaic_rl).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Intent picked = new Intent();
        // newRawUri followed by addItem builds a two-item ClipData, the form a multiple-selection
        // GET_CONTENT result takes.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(png("a.png", 40, 30)));
        clip.addItem(new ClipData.Item(Uri.fromFile(png("b.png", 20, 10))));
        picked.setClipData(clip);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("制作完成，保存路径为"));
        // The path is everything after the toast's fixed prefix.
        File puzzle = new File(toast.substring("制作完成，保存路径为".length()));
        assertEquals(Environment.getExternalStorageDirectory(), puzzle.getParentFile());
        assertTrue(puzzle.getName().matches("AlbumBuilder\\d+\\.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(puzzle.getPath(), size);
        // The expected 40 by 50 fits vertical stacking, with b.png (20×10) scaled to a.png's
        // 40-pixel width, which makes it 40×20; 30 + 20 gives 50.
        assertEquals(40, size.outWidth);
        assertEquals(30 + 20, size.outHeight);
    }

    @Test
    public void withoutStorageEachToolOnlyAsksForIt() {
        MainActivity main = toolsTab(false);
        int[] entries = {R.id.tool_pic_edit_rl, R.id.tool_pic_mosaic_rl, R.id.tool_video_edit_rl, R.id.tool_video_rl};
        for (int entry : entries) {
            main.findViewById(entry).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every activity the click started. Each one must be the permission request, so
            // no tool screen opened.
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
            }
        }
        // Index 1 of the last request must be storage, so the request asks for at least two
        // permissions with storage second.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
    }
}
