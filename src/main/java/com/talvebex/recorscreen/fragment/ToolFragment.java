/*
 * Builds the tools tab, where four tiles lead to picture editing, a photo collage, video editing
 * and video compression, each only once external-storage write permission is held. Compression
 * runs in steps: the tile opens a video picker, onActivityResult stores the chosen path in
 * inputDir along with a thumbnail and a formatted size, and then posts a message so mHandler shows
 * dialogPopup. In that popup the seek bar sets compratio, and the start button passes inputDir,
 * compratio and a timestamped cache path to VideoCompress while the non-cancellable progress
 * dialog tracks the work. The popup, handler and dialogs are built in onCreateView, so the result
 * and click paths rely on it having run first.
 */
package com.talvebex.recorscreen.fragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.customprogressview.ProgressCircleView;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.Video.activity.VideoEditActivity;
import com.talvebex.recorscreen.activity.ToolPicEditActivity;
import com.talvebex.recorscreen.utils.DataSize;
import com.talvebex.recorscreen.utils.GlideEngine;
import com.talvebex.recorscreen.utils.PictureSelectorUtils;
import com.talvebex.recorscreen.utils.getWindows;
import com.talvebex.recorscreen.utils.qx;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.PuzzleCallback;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.iceteck.silicompressorr.VideoCompress;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ToolFragment extends Fragment {


    @BindView(R.id.tool_one_line)
    LinearLayout toolOneLine;
    @BindView(R.id.i_m_f_t)
    RelativeLayout iMFT;
    @BindView(R.id.tool_pic_edit_rl)
    RelativeLayout toolPicEditRl;
    @BindView(R.id.tool_video_edit_rl)
    RelativeLayout toolVideoEditRl;
    @BindView(R.id.tool_video_rl)
    RelativeLayout toolVideoRl;
    @BindView(R.id.tool_pic_mosaic_rl)
    RelativeLayout toolPicMosaicRl;
    Intent intent;
    ZLoadingDialog dialog;


    private ImageView popupImg;
    private Button startBtn;
    private Button disBtn;
    private TextView popupSize;

    private AlertDialog dialogPopup;

    /**
     * Thumbnail of the picked video. It is null when no frame could be read, and in that case the
     * popup image is set to null.
     */
    Bitmap bitmap;
    Handler mHandler;
    /**
     * Formatted size of the picked video. onActivityResult writes it and mHandler reads it when
     * the popup is shown.
     */
    String size = "";
    /**
     * Compression level passed to VideoCompress.compressVideoLow. It starts at 2, which matches
     * the seek bar's middle stop, and only onStopTrackingTouch changes it.
     */
    int compratio = 2;

    /**
     * Holds the photos for the collage flow: the two or more inputs after request 102, then only
     * the finished collage after request 103.
     */
    private ArrayList<Photo> selectedPhotoList = new ArrayList<>();

    /**
     * Stays empty until a PictureConfig.CHOOSE_REQUEST result arrives. The start button compresses
     * whatever path is held here at tap time.
     */
    private String inputDir = "";

    private ProgressCircleView progressCircleview;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        new getWindows(this.getActivity());
        View root = inflater.inflate(R.layout.fragment_tool, container, false);
        ButterKnife.bind(this, root);

        TextView textView = root.findViewById(R.id.i_m_f_t_name);
        textView.setText("工具");



        dialog = new ZLoadingDialog(getContext());
        dialog.setLoadingBuilder(Z_TYPE.LEAF_ROTATE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("Loading...")
                .create();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.ysdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog).setView(view);
        builder.setCancelable(false);
        builder.setTitle("");
        // This progress dialog cannot be cancelled, so it stays up for the whole compression. Only
        // onSuccess and onFail dismiss it.
        AlertDialog myDialog = builder.create();

        progressCircleview = view.findViewById(R.id.progress_circleview);


        // Created on the UI thread in onCreateView, so a what==1 message posted from
        // onActivityResult runs later on that thread. It fills the popup from the bitmap and size
        // fields, so both must be set before the message is sent.
        mHandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what ==1){
                    popupImg.setImageBitmap(bitmap);
                    popupSize.setText(size);
                    dialogPopup.show();
                }
            }
        };


        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.tool_video_popup_layout, null);
        SeekBar seekBar = view1.findViewById(R.id.seekBar);
        startBtn = view1.findViewById(R.id.tool_video_popup_start_btn);
        disBtn = view1.findViewById(R.id.tool_video_popup_dis_btn);
        popupImg = view1.findViewById(R.id.tool_video_popup_img);
        popupSize = view1.findViewById(R.id.tool_video_popup_size_tv);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext()).setView(view1);
        builder1.setCancelable(false);
        builder1.setTitle("");
        dialogPopup = builder1.create();

        //监听拉动
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            //该方法拖动进度条开始拖动的时候调用。
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            //拖动结束时调用 ，只需要在该方法实现对进度条的监听
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released thumb to one of three stops: below 75 goes to 0 with
                // compratio 3, 75 to 224 goes to 150 with compratio 2, and 225 and up goes to 300
                // with compratio 1. The later checks read getProgress again, so a value already
                // snapped cannot match a second time. For example, releasing at 200 snaps to 150,
                // then 150 fails the >=225 test and compratio stays 2.
                int seekBarProgress = seekBar.getProgress();
                if (seekBarProgress < 75){
                    seekBar.setProgress(0);
                    compratio = 3;
                }
                if (seekBar.getProgress() >= 75 & seekBar.getProgress() < 225) {
                    seekBar.setProgress(150);
                    compratio = 2;
                }
                if (seekBar.getProgress() >= 225) {
                    seekBar.setProgress(300);
                    compratio =1;
                }
            }
        });

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the settings popup before the progress dialog appears, so only one modal
                // is on screen during compression.
                dialogPopup.dismiss();

                myDialog.show();

                // Output goes to a "video" folder in the app's external cache, named by the
                // current time as yyyyMMdd_HHmmss using the locale from getLocale. Two starts
                // within the same second therefore produce the same name.
                String destPath = getActivity().getExternalCacheDir().getPath() + "/video/" +
                        new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";

                // Uses whatever compratio the seek bar last set. If the bar was never touched,
                // this is 2.
                VideoCompress.compressVideoLow(inputDir, destPath,compratio , new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onSuccess() {

                        myDialog.dismiss();
                        Toast.makeText(getContext(), "压缩成功，请在" + destPath + "中查看", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onFail() {
                        myDialog.dismiss();
                        Toast.makeText(getContext(), "压缩失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onProgress(float percent) {
                        Log.v("ddd",String.valueOf(percent)+"%");

                        // The percent is truncated to an int for the circle, so 42.7 shows as 42.
                        progressCircleview.setProgress((int) percent);

                    }
                });

            }
        });

        disBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPopup.dismiss();
            }
        });


        return root;
    }

    /**
     * Picks the primary locale that the API level allows: on API 24 and up, the first entry of the
     * configuration's locale list; below that, the single deprecated locale field.
     */
    private Locale getLocale() {
        final Configuration config = getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getSystemLocale(config) : getSystemLocaleLegacy(config);
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config){
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config){
        return config.getLocales().get(0);
    }

    /**
     * ButterKnife binds this to the four tiles. Every branch checks WRITE_EXTERNAL_STORAGE first.
     * When it is not granted, the branch only calls qx.PermissionUtils.isGrantExternalRW with code
     * 1 and opens nothing, so the user must tap again.
     */
    @OnClick({R.id.tool_pic_edit_rl, R.id.tool_pic_mosaic_rl, R.id.tool_video_edit_rl, R.id.tool_video_rl})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_pic_edit_rl:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    intent = new Intent(getContext(), ToolPicEditActivity.class);
                    startActivity(intent);

                } else {
                    qx.PermissionUtils.isGrantExternalRW(getActivity(), 1);
                }
                break;
            case R.id.tool_pic_mosaic_rl:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Opens an album picker for up to 9 photos, then passes the picks straight to
                    // the puzzle screen, which saves under the external storage root with the name
                    // prefix "AlbumBuilder". Results come back through these callbacks, not
                    // through onActivityResult.
                    EasyPhotos.createAlbum(this, false, false, GlideEngine.getInstance())
                            .setFileProviderAuthority("com.talvebex.recorscreen.fileProvider")
                            .setCount(9)
                            .setPuzzleMenu(false)
                            .start(new SelectCallback() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                    EasyPhotos.startPuzzleWithPhotos(getActivity(), photos, Environment.getExternalStorageDirectory().getAbsolutePath(), "AlbumBuilder", false, GlideEngine.getInstance(), new PuzzleCallback() {
                                        @Override
                                        public void onResult(Photo resultPhoto) {
                                            //拼图回调,拼图完成后直接返回photo对象 Photo.path为拼图后的图片路径
                                            //Puzzle callback, Puzzle Photo.path to return photo object after piecing the pictures
                                            Toast.makeText(getContext(), "制作完成，保存路径为"+ resultPhoto.path, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onCancel() {
                                            Toast.makeText(getContext(), "Cancel", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                    Toast.makeText(getContext(), "Cancel", Toast.LENGTH_SHORT).show();
                                }
                            });

                } else {
                    qx.PermissionUtils.isGrantExternalRW(getActivity(), 1);
                }
                break;
            case R.id.tool_video_edit_rl:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    intent = new Intent(getContext(), VideoEditActivity.class);
                    startActivity(intent);
                } else {
                    qx.PermissionUtils.isGrantExternalRW(getActivity(), 1);
                }
                break;
            case R.id.tool_video_rl:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    PictureSelectorUtils.initMultiConfig(getActivity(), 1, PictureMimeType.ofVideo());
                } else {
                    qx.PermissionUtils.isGrantExternalRW(getActivity(), 1);
                }
                break;
        }


    }

    /**
     * Acts only on RESULT_OK, so a cancelled or failed screen changes no state. Request 102 feeds
     * the collage screen, 103 stores its output, and CHOOSE_REQUEST prepares the compression
     * popup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == 102) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // A single photo is listed twice, so the puzzle screen receives two entries.
                if (resultPhotos.size() == 1) {
                    // 单图无需拼图，两次加一张自己 即可
                    resultPhotos.add(resultPhotos.get(0));
                }
                selectedPhotoList.clear();
                selectedPhotoList.addAll(resultPhotos);
                // Starts the puzzle screen with request code 103, so its finished image returns to
                // the branch below.
                EasyPhotos.startPuzzleWithPhotos(getActivity(),
                        selectedPhotoList,
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        "AlbumBuilder",
                        103,
                        false,
                        GlideEngine.getInstance());
            }
            if (requestCode == 103) {
                // 拼图
                Photo resultPhotos = data.getParcelableExtra("keyOfEasyPhotosResult");
                // Request 103 returns one Photo, the finished collage, which replaces everything
                // the list held before.
                selectedPhotoList.clear();
                selectedPhotoList.add(resultPhotos);
                Log.v("KKK", resultPhotos.uri + resultPhotos.path);
            }
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Only the first selected item is used. Its path is read from the result list
                // again for the log, inputDir, the thumbnail and the size.
                Log.v("DDD", requestCode + ">>>" + PictureSelector.obtainMultipleResult(data).get(0).getPath());
                // 图片选择结果回调
                inputDir = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                bitmap = getVideoThumbnail(PictureSelector.obtainMultipleResult(data).get(0).getPath());
                size = DataSize.getFormatSize(getFileSize(new File(PictureSelector.obtainMultipleResult(data).get(0).getPath())));
                // Showing the popup is deferred through mHandler, so it appears after
                // onActivityResult returns rather than inside it.
                Message msg = mHandler.obtainMessage();
                msg.what =1;
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Reads one frame with MediaMetadataRetriever.getFrameAtTime, called with no time argument. It
     * returns null when the source cannot be opened or decoded, because those exceptions are only
     * printed. The retriever is released in every case.
     */
    public Bitmap getVideoThumbnail(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns the byte length of an existing file. For a missing path it creates an empty file and
     * returns 0, and any exception also yields 0. For example, a 5,242,880-byte video returns that
     * count, which DataSize.getFormatSize then formats.
     */
    private static long getFileSize(File f)
    {
        long size = 0;
        try {
            if (f.exists()) {
                size = f.length();
            } else {
                f.createNewFile();
            }

        } catch (Exception e) {

        }
        return size;
    }

    /**
     * A second handler on the video-edit tile, with an empty body. The binding calls it right
     * after onViewClicked(View), so it adds nothing to that tap.
     */
    @OnClick(R.id.tool_video_edit_rl)
    public void onViewClicked() {

    }

}
