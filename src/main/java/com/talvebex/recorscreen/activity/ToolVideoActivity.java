/*
 * Lists device videos that yield a thumbnail in a two-column grid, and compresses the one chosen.
 * A worker thread started at the end of onCreate sends message 1 to show the loading dialog and
 * runs getData, which sends the rows back with message 2 so the main thread fills the adapter's
 * list. Tapping a row copies its thumbnail, size text and path into a non-cancelable popup. The
 * popup's seek bar snaps to one of three stops that set compratio. The start button passes
 * inputDir, compratio and a timestamped output path in the external cache to
 * VideoCompress.compressVideoLow.
 */
package com.talvebex.recorscreen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.adapter.ToolVideoAdapter;
import com.talvebex.recorscreen.bean.ToolVideoItemBean;
import com.talvebex.recorscreen.utils.DataSize;
import com.iceteck.silicompressorr.VideoCompress;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ToolVideoActivity extends Activity {
    ToolVideoAdapter adapter;
    List<ToolVideoItemBean> list = new ArrayList<>();
    @BindView(R.id.tool_video_rv)
    RecyclerView toolVideoRv;
    Handler mHandler;
    ZLoadingDialog dialog;
    private AlertDialog dialogPopup;
    private Button startBtn, disBtn;
    private ImageView popupImg;
    private TextView popupSize;
    /**
     * Set from the tapped row just before the popup opens, and read by the start button; it keeps
     * the last tapped path until the next tap.
     */
    private String inputDir = "";
    /**
     * The default 2 is the ratio of the middle stop; it changes only when a seek bar drag ends.
     */
    int compratio = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_video);
        ButterKnife.bind(this);

        TextView name = findViewById(R.id.a_t_i_l_name);
        name.setText("视频压缩");

        RelativeLayout back = findViewById(R.id.a_t_i_l_rl);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog = new ZLoadingDialog(ToolVideoActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.LEAF_ROTATE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("Loading...")
                .create();
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1){
                    dialog.show();
                }
                if (msg.what == 2){
                    // The adapter holds this same list, so rows appear only after
                    // notifyDataSetChanged.
                    list.addAll((List<ToolVideoItemBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        };
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        toolVideoRv.setLayoutManager(staggeredGridLayoutManager);
        adapter = new ToolVideoAdapter(R.layout.tool_video_item_layout, list);
        toolVideoRv.setAdapter(adapter);

        View viewDialog = LayoutInflater.from(ToolVideoActivity.this).inflate(R.layout.tool_video_popup_layout, null);
        SeekBar seekBar = viewDialog.findViewById(R.id.seekBar);
        startBtn = viewDialog.findViewById(R.id.tool_video_popup_start_btn);
        disBtn = viewDialog.findViewById(R.id.tool_video_popup_dis_btn);
        popupImg = viewDialog.findViewById(R.id.tool_video_popup_img);
        popupSize = viewDialog.findViewById(R.id.tool_video_popup_size_tv);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(viewDialog);
        builder.setCancelable(false);
        builder.setTitle("");
        // Built once and reused for every tap; only its image, size text and inputDir change
        // between uses.
        dialogPopup = builder.create();
        //拖动监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动停止
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress snaps to the nearest stop: 40 goes to 0 with ratio 3, 100 goes to 150
                // with ratio 2, and 260 goes to 300 with ratio 1. The three checks run in order
                // and each reads the updated progress, but a snapped value of 0, 150 or 300
                // matches only its own band, so only one branch takes effect.
                if (seekBar.getProgress() < 75){
                    seekBar.setProgress(0);
                    compratio = 3;
                }
                if (seekBar.getProgress() >= 75 & seekBar.getProgress() < 225){
                    seekBar.setProgress(150);
                    compratio = 2;
                }
                if (seekBar.getProgress() >= 225){
                    seekBar.setProgress(300);
                    compratio = 1;
                }

            }
            //拖动开始
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            //拖动中
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                popupImg.setImageBitmap(list.get(position).getBitmap());
                popupSize.setText(list.get(position).getSize());
                inputDir = list.get(position).getPath();
                dialogPopup.show();
            }

        });

        //开始压缩按钮
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPopup.dismiss();
                dialog.show();
                // The name comes from the current time as yyyyMMdd_HHmmss in the system locale, so
                // two starts within the same second produce the same output path.
                final String outputDir = getExternalCacheDir().getPath() + "/video/" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";

                VideoCompress.compressVideoLow(inputDir, outputDir, compratio, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        // The loading dialog shown on start is dismissed here or in onFail.
                        dialog.dismiss();
                        Toast.makeText(ToolVideoActivity.this, "压缩成功，请在" + outputDir + "中查看", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail() {
                        dialog.dismiss();
                        Toast.makeText(ToolVideoActivity.this, "压缩失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(float percent) {

                    }
                });
            }
        });
        //取消按钮
        disBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPopup.dismiss();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = mHandler.obtainMessage();
                message.what = 1;
                mHandler.sendMessage(message);
                getData();
            }
        }).start();
    }

    /**
     * Reads name, size and path by column index, so the projection order must stay name, size,
     * data. Videos whose thumbnail is null are left out. The rows found go with message 2 and join
     * the adapter's list on the main thread.
     */
    private void getData(){
        List<ToolVideoItemBean> found = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // With no selection or sort order, the query returns every video row in the provider's
        // default order.
        String[] projection = { MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DATA };

        Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);

        while (cursor.moveToNext())
        {
            ToolVideoItemBean itemBean = new ToolVideoItemBean();
            String name   = cursor.getString(0); //视频名称
            // The size column is read as a double and turned into display text by
            // DataSize.getFormatSize.
            Double size = cursor.getDouble(1); //视频大小
            String path   = cursor.getString(2); //视频路径

            itemBean.setBitmap(getVideoThumbnail(path));
            itemBean.setPath(path);
            itemBean.setSize(DataSize.getFormatSize(size));
            itemBean.setName(name);
            if (getVideoThumbnail(path) != null){
                found.add(itemBean);
            }
        }
        // The message carries the new list, not the cursor, so closing the cursor afterwards does
        // not affect the rows already sent.
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = found;
        mHandler.sendMessage(message);
        cursor.close();
    }

    /**
     * Returns the frame that MediaMetadataRetriever.getFrameAtTime picks, or null when the path
     * can't be set as a source or another runtime error occurs. IllegalArgumentException is caught
     * first; the RuntimeException branch covers any other failure. The retriever is released in
     * finally on every path, and a failure to release is only logged.
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            return media.getFrameAtTime();
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            return null;
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
            return null;
        }finally {
            try {
                media.release();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * On API 24 and above, takes the first entry of the configuration's locale list; on older
     * versions, uses the single locale field. It is used only to format the output file name.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }
    private void setTime(Long millSec, String str){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millSec);
    }
}
