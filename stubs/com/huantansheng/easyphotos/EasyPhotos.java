// Stand-in for the EasyPhotos library, which no registry here serves. The album hands on to the
// system image picker (several images) from a headless child fragment; the puzzle stacks the
// photos one under another, at the first one's width, into one JPEG.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.callback.PuzzleCallback;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyPhotos {
    private static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        // The flags and the image engine are ignored, so no camera entry is offered, unlike the
        // library's own album screen, which can show one and draws its thumbnails through the
        // engine.
        return new AlbumBuilder(fragment);
    }

    public static class AlbumBuilder {
        private final Fragment fragment;
        private int count = 1;

        AlbumBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** The system picker takes no photos with the camera, so it needs no provider. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            return this;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        /** The system picker has no puzzle menu. */
        public AlbumBuilder setPuzzleMenu(boolean show) {
            return this;
        }

        public void start(SelectCallback callback) {
            PickerFragment picker = new PickerFragment();
            picker.count = count;
            picker.callback = callback;
            fragment.getChildFragmentManager().beginTransaction().add(picker, "EasyPhotos").commitNow();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            picker.startActivityForResult(intent, 1);
        }
    }

    /** Headless fragment that receives the picker's result. */
    public static class PickerFragment extends Fragment {
        int count;
        SelectCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<Photo> photos = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && photos.size() < count; i++) {
                        Uri uri = clip.getItemAt(i).getUri();
                        // For a content uri, getPath() gives the uri's path and not a file on
                        // disk, so path is not the absolute file path the library's album gives,
                        // and puzzle() reads through uri.
                        photos.add(new Photo(uri.getPath(), uri));
                    }
                } else if (data.getData() != null) {
                    photos.add(new Photo(data.getData().getPath(), data.getData()));
                }
            }
            if (photos.isEmpty()) {
                callback.onCancel();
            } else {
                callback.onResult(photos, false);
            }
        }
    }

    public static void startPuzzleWithPhotos(Activity act, ArrayList<Photo> photos, String puzzleSaveDirPath,
                                             String puzzleSaveNamePrefix, boolean replaceCustom,
                                             ImageEngine imageEngine, PuzzleCallback callback) {
        // No puzzle screen opens and the photos are joined at once, whereas the library starts its
        // puzzle activity, where the user arranges them.
        Photo result = puzzle(act, photos, puzzleSaveDirPath, puzzleSaveNamePrefix);
        if (result == null) {
            callback.onCancel();
        } else {
            callback.onResult(result);
        }
    }

    /** The same puzzle, delivered to act's onActivityResult under requestCode. */
    public static void startPuzzleWithPhotos(Activity act, ArrayList<Photo> photos, String puzzleSaveDirPath,
                                             String puzzleSaveNamePrefix, int requestCode, boolean replaceCustom,
                                             ImageEngine imageEngine) {
        Photo result = puzzle(act, photos, puzzleSaveDirPath, puzzleSaveNamePrefix);
        PendingIntent pending = act.createPendingResult(requestCode, new Intent(), PendingIntent.FLAG_ONE_SHOT);
        try {
            if (result == null) {
                pending.send(Activity.RESULT_CANCELED);
            } else {
                pending.send(act, Activity.RESULT_OK, new Intent().putExtra(RESULT_PHOTOS, result));
            }
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /** Stacks the photos into dir/prefix<time>.jpg; null when one cannot be read or the file not written. */
    private static Photo puzzle(Context context, List<Photo> photos, String dir, String prefix) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Photo photo : photos) {
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(photo.uri != null ? photo.uri : Uri.fromFile(new File(photo.path)))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return null;
            }
            bitmaps.add(bitmap);
        }
        int width = bitmaps.get(0).getWidth();
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            height += bitmap.getHeight() * width / bitmap.getWidth();
        }
        Bitmap puzzle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(puzzle);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            int h = bitmap.getHeight() * width / bitmap.getWidth();
            canvas.drawBitmap(bitmap, null, new Rect(0, top, width, top + h), null);
            top += h;
        }
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            puzzle.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return new Photo(file.getAbsolutePath(), Uri.fromFile(file));
    }
}
