/*
 * Lists the .mp4 recordings in the app's external cache video folder, lets the user share or
 * delete each one, and drives screen recording through RecordService with a floating control
 * window. The constructor binds the service, and on connect the display size and density become
 * its recording config. The start button checks permissions, starts the service and shows a
 * countdown window or the control window; once the countdown passes zero it swaps in the control
 * window and calls startRecor. startRecor toggles recording, and onActivityResult hands the
 * granted MediaProjection to the service, with the timer, recLen, timeDown and timeDownL fields
 * sharing timing state throughout.
 */
package com.talvebex.recorscreen.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.adapter.HomeVideoAdapter;
import com.talvebex.recorscreen.bean.HomeVideoItemBean;
import com.talvebex.recorscreen.service.RecordService;
import com.talvebex.recorscreen.utils.DataSize;
import com.talvebex.recorscreen.utils.FloatTool;
import com.talvebex.recorscreen.utils.RecorParam;
import com.talvebex.recorscreen.utils.getWindows;
import com.talvebex.recorscreen.utils.qx;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {
    private static final int STORAGE_REQUEST_CODE = 102;
    private static final int AUDIO_REQUEST_CODE = 103;
    @BindView(R.id.video_rv)
    RecyclerView videoRv;
    @BindView(R.id.video_srl)
    SmartRefreshLayout videoSrl;
    /**
     * Request code checked in onActivityResult, whose result code decides the value stored in
     * FloatTool.CanShowFloat.
     */
    private static final int REQUEST_OVERLAY = 5004;
    @BindView(R.id.recor_start)
    ImageView recorStart;
    MediaProjectionManager projectionManager;
    /**
     * Request code of the capture consent screen started by startRecor; its returned intent is
     * needed to create the MediaProjection.
     */
    private static final int RECORD_REQUEST_CODE = 101;
    MediaProjection mediaProjection;
    HomeVideoAdapter adapter;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    View viewdia;
    /**
     * File picked through a row's more-options button; the dialog's confirm button deletes
     * whichever file was stored here last.
     */
    File filedelete;

    /**
     * Binds RecordService from the given activity as soon as the fragment is built. Field
     * initializers run before a constructor body, so connection is already set when bindService
     * uses it; recordService stays null until onServiceConnected arrives later.
     */
    public HomeFragment(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), RecordService.class);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);

    }

    /**
     * On connect, reads the default display's pixel width, height and density and passes them to
     * the service as its recording config; any failure along the way is only printed.
     */
    public ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {

                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
                    recordService = binder.getRecordService();
                    recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
                    Log.v("DDD","321123");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };






    String VideoPath;
    /**
     * Backing list shared with the adapter: refresh clears and refills it in place, and row clicks
     * index into it by position, so both always see the same items.
     */
    List<HomeVideoItemBean> list=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new getWindows(getActivity());
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home, container, false);
        TextView tv_name=view.findViewById(R.id.i_m_f_t_name);
        tv_name.setText("万能录屏");

        // The delete-confirmation dialog is built once per view creation and reused for every row;
        // because it is not cancelable, only its two buttons close it.
        viewdia = inflater.inflate(R.layout.home_delete_layout, container,false);
         builder = new AlertDialog.Builder(getContext())
                .setView(viewdia);
        builder.setCancelable(false);
        builder.setTitle("");
        dialog = builder.create();
        Button dis= viewdia.findViewById(R.id.home_delete_dis_btn);
        Button true_b= viewdia.findViewById(R.id.home_delete_true_btn);
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        true_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the file stored by the last more-options click; autoRefresh then rescans
                // the folder so the deleted row disappears from the list.
                filedelete.delete();
                dialog.dismiss();
                Toast.makeText(getContext(), "删除成功！", Toast.LENGTH_LONG).show();
                videoSrl.autoRefresh();


            }
        });





        // Kept for startRecor, which builds the consent intent from it, and onActivityResult,
        // which turns the granted result into a MediaProjection.
        projectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Fills videoRv, videoSrl and recorStart and wires the start button; every line below that
        // touches those fields depends on this bind having run first.
        ButterKnife.bind(this,view);
        // Folder scanned for recordings: the external cache dir plus /video/, ending in a slash.
        VideoPath=getContext().getExternalCacheDir().getPath()+"/video/";
        adapter=new HomeVideoAdapter(R.layout.home_video_item_layout,list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoRv.setLayoutManager(layoutManager);
        videoRv.setAdapter(adapter);

        videoSrl.setEnableLoadMore(false);//是否启用上拉加载功能
        videoSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) schedules the end of the refresh animation, while the rescan
                // below runs at once on the UI thread. The list is cleared first so each refresh
                // rebuilds it from scratch; when the folder does not exist it stays empty.
                videoSrl.finishRefresh(2000);// 刷新完成
                list.clear();
                if(new File(VideoPath).exists()){
                    GetVideoFileName(VideoPath);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });





        // Triggers onRefresh, which performs the first scan of the folder; the delete button
        // reuses the same call to rescan.
        videoSrl.autoRefresh();

        // Receives the two child views registered in HomeVideoAdapter.convert; position indexes
        // list directly, which works because the adapter holds that same list object.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                switch (view.getId()) {
                    case R.id.video_gengduo_item://更多
                    {
                        dialog.show();
                        // Storing the row's file here lets the confirm button, pressed later, know
                        // which file to delete.
                        filedelete=new File(list.get(position).getPath());
                        break;
                    }
                    case R.id.video_share_item://分享
                    {

                         final File file=new File(list.get(position).getPath());

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");//此处可发送多种文件
                        Uri uri;
                        // From Android 7.0 a plain file URI may not be handed to another app, so a
                        // content URI is taken from the FileProvider registered under this
                        // authority; older versions send the file URI as is.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判断版本大于等于7.0
                            uri = FileProvider.getUriForFile(getContext(), "com.talvebex.recorscreen.fileProvider", file);
                        } else
                            uri = Uri.fromFile(file);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(intent);
                        Log.v("DDD","123");

                        break;
                    }
                }
            }
        });



        // The floating control window's view is inflated once without a parent and kept, so
        // window() can attach it each time; its start, close and time views are cached for the
        // timers and click handlers.
        viewWindows = LayoutInflater.from(getContext()).inflate(R.layout.suspended_window_layout, null);
        windowsStart = viewWindows.findViewById(R.id.view_windows_start_img);
        windowDis = viewWindows.findViewById(R.id.view_windows_dis_img);
        windowsTv = viewWindows.findViewById(R.id.view_windows_time_tv);


        // Countdown window view, inflated once; tvDown shows the seconds left while timeDown
        // ticks.
        viewDown = LayoutInflater.from(getContext()).inflate(R.layout.windows_down_layout, null);
        tvDown = viewDown.findViewById(R.id.view_windows_time_down_tv);


        // The floating start button toggles recording: it stops a running recording or requests
        // consent for a new one.
        windowsStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecor();


            }
        });
        windowDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the floating window and brings back the in-page start button, then clears
                // the elapsed time and cancels any countdown, resetting timeDownL to the
                // configured value so the next start counts down from the top.
                FloatWindow.destroy();
                recorStart.setVisibility(View.VISIBLE);
                windowsTv.setText("00:00:00");
                if(timer!=null) {
                    timer.cancel();
                    recLen=0;
                    timer=null;
                }
                if (timeDown!=null){
                    timeDown.cancel();
                    timeDownL = RecorParam.rp().getTimeDown();
                    timer=null;

                }




            }
        });


        return view;
    }
    /**
     * Toggles recording. When the service reports it is running, recording stops and the elapsed
     * display resets; otherwise the consent screen is requested and the timer starts at once,
     * before the result returns. recordService must already be connected.
     */
    private void startRecor() {
        if (recordService.isRunning()) {
            recordService.stopRecord();
            // Null after the close button, which leaves a running recording alone.
            if(timer!=null) {
                timer.cancel();
            }
            timer=null;
            recLen=0;
            windowsTv.setText("00:00:00");
            windowsStart.setImageResource(R.drawable.window_end);
        } else {
            startActivityForResult(projectionManager.createScreenCaptureIntent(), RECORD_REQUEST_CODE);
            windowsStart.setImageResource(R.drawable.window_start);
            // justTime does nothing while a timer exists, so when the countdown path has already
            // called it just before startRecor, no second timer starts.
            justTime();
        }
    }

    /**
     * Shares a file through a chooser, but only when it is non-null and exists; the MIME type is
     * read from the file's own metadata and the intent carries a file URI plus read permission.
     */
    public static void shareFile(Context mContext, File file) {
        if (null != file && file.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            String type = getMimeType(file.getAbsolutePath());
            shareIntent.setType(type);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(Intent.createChooser(shareIntent, "分享文件"));
        }
    }
    private static String getMimeType(String filePath) {
        String type = "*/*";
        if (filePath != null) {

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();

            try {


                mmr.setDataSource(filePath);

                type = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

            } catch (RuntimeException e) {


            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return type;
    }
    /**
     * Seconds left in the countdown before recording starts; read from RecorParam when the
     * fragment is built and again on each start press, then lowered once per countdown tick.
     */
    int timeDownL=RecorParam.rp().getTimeDown();
    /**
     * Seconds counted by the elapsed-time timer; shown through GetMinutes and reset to 0 wherever
     * that timer is cancelled.
     */
    int recLen = 0;

    /**
     * Null means no elapsed-time timer is running; justTime checks this before creating one.
     */
    Timer timer;
    Timer timeDown;
    View viewDown;
    TextView tvDown;
    /**
     * Starts a once-per-second timer whose task hops to the UI thread, since Timer runs tasks on
     * its own thread and views may only change on the UI thread. recLen is shown before it is
     * raised, so the tick at n seconds shows n-1: the first tick, one second in, shows 00:00:00.
     */
    private void justTime() {
        if (timer==null) {
            timer=new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            windowsTv.setText(GetMinutes(recLen));
                            recLen++;
                        }
                    });
                }
            };
            timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        }

    }
    // 刷新控件时间数据，时间格式化 00:00:00 时：分：秒
    public static String GetMinutes(int ss) {
        String strHour = "";
        // Below 3600 seconds the whole minutes and leftover seconds are shown, so 125 gives
        // 00:02:05. From 3600 on it splits hours, minutes and seconds, so 3725 gives 01:02:05;
        // from 360000 the hours exceed 99 and an empty string is returned.
        int hour = ss / 60;
        if (hour < 60) {
            strHour = "00:" + unitFormat(hour) + ":" + unitFormat(ss % 60);
        } else {
            hour = ss / 3600;
            if (hour > 99)
                return "";
            strHour = unitFormat(hour) + ":" + unitFormat((ss - hour * 3600) / 60) + ":"
                    + unitFormat(ss - hour * 3600 - ((ss - hour * 3600) / 60) * 60);
        }
        return strHour;
    }
    // 时间单位格式化
    private static String unitFormat(int m) {
        // Pads 0 to 9 with a leading zero and returns anything else, negatives included, as plain
        // digits: 7 gives 07 and 42 gives 42.
        String strM = "";
        if (m >= 0 && m < 10)
            strM = "0" + m;
        else
            strM = m + "";
        return strM;
    }
    View viewWindows;
    ImageView windowsStart;
    ImageView windowDis;
    TextView windowsTv;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("DDD",requestCode+">>>>"+data);
        if (requestCode == REQUEST_OVERLAY) {
            if (resultCode == Activity.RESULT_OK) {
                FloatTool.CanShowFloat = true;
            } else {
                FloatTool.CanShowFloat = false;

            }
        }

        if (requestCode == RECORD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // getMediaProjection needs both the result code and the returned intent; the
                // projection is set on the service before startRecord is called.
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                recordService.setMediaProject(mediaProjection);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    recordService.startRecord();
                } else {

                    recordService.startRecord();
                }
            } else if (timer != null) {
                // Consent declined: nothing records, so the elapsed time and the icon go back.
                timer.cancel();
                timer = null;
                recLen = 0;
                windowsTv.setText("00:00:00");
                windowsStart.setImageResource(R.drawable.window_end);
            }
        }
    }
    /**
     * Appends one bean per regular file whose trimmed, lower-cased name ends in .mp4, so VIDEO.MP4
     * matches too and subfolders are skipped. Rows follow listFiles order, which File does not
     * promise to sort; the caller clears list first and notifies the adapter afterwards.
     */
    public void GetVideoFileName(String filePath){
        File[] files = new File(filePath).listFiles();
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                continue;
            }
            String fileName = files[i].getName();

            if (fileName.trim().toLowerCase().endsWith(".mp4") ) {
                HomeVideoItemBean homeVideoItemBean=new HomeVideoItemBean();
                // getVideoThumbNail yields null when no frame can be read, and such a row is still
                // added with a null bitmap.
                homeVideoItemBean.setBitmap(getVideoThumbNail(files[i].getAbsolutePath()));
                homeVideoItemBean.setPath(files[i].getAbsolutePath());
                homeVideoItemBean.setName(fileName);
                // If formatting the size throws, the size stays unset but the row is still added
                // below.
                try{
                    // The file's byte count as a long, read without opening the file.
                    long size=  files[i].length();
                    homeVideoItemBean.setSize(DataSize.getFormatSize( size));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                list.add(homeVideoItemBean);
            }
        }
    }
    /**
     * Reads a representative frame with MediaMetadataRetriever and returns it, or null when
     * setting the source or reading the frame throws; the retriever is released on every path.
     */
    public Bitmap getVideoThumbNail(String uri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri);
            bitmap = retriever.getFrameAtTime();
        }catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @OnClick(R.id.recor_start)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recor_start:

                // Each check result is compared with 0, the value of
                // PackageManager.PERMISSION_GRANTED; the single & evaluates all four checks, and
                // every one must pass: storage write, storage read, audio and drawing over other
                // apps.
                int requestRW = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int requestRR = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int requestAudio = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);

                if (requestRW == 0 & Settings.canDrawOverlays(getContext()) & requestRR == 0 & requestAudio == 0){

                    Intent intent = new Intent(getContext(), RecordService.class);
                    // A started service keeps running on its own, beyond the binding made in the
                    // constructor.
                    getActivity().startService(intent);//启动录屏服务

                    // The configured countdown is re-read on every press: a positive value shows
                    // the countdown window first, and zero or less opens the control window at
                    // once.
                    timeDownL =RecorParam.rp().getTimeDown();
                    if (timeDownL>0)
                    {
                        timeDown();

                    }
                    else window() ;
                }else {
                    // With any check failing, permissions are requested and nothing starts; the
                    // user has to press the button again after granting them.
                    FloatTool.RequestOverlayPermission(getActivity());
                    qx.PermissionUtils.isGrantExternalRW(getActivity(), 1);

                }



                break;
        }
    }
    /**
     * Builds the floating control window around viewWindows, sized and placed with fixed pixels
     * and screen fractions and shown on the desktop per RecorParam's hide setting, then hides the
     * in-page start button. Like the countdown window it has no tag and is fetched with
     * FloatWindow.get(), so timeDown destroys the countdown window before calling this.
     */
    public void window() {
        FloatWindow.with(getActivity().getApplicationContext())
                .setView(viewWindows)
                .setWidth(250) //设置悬浮控件宽高
                .setHeight(0, 0.15f)
                .setX(100) //设置控件初始位置
                .setY(1, 0.5f)
                .setDesktopShow(RecorParam.rp().getHide())//桌面显示
                .setViewStateListener(new ViewStateListener() { //监听悬浮控件状态改变
                    @Override
                    public void onShow() {
                        Log.v("DDD", "onShow");
                    }
                    @Override
                    public void onHide() {
                        Log.v("DDD", "onHide");
                    }
                    @Override
                    public void onDismiss() {
                        Log.v("DDD", "onDismiss");
                    }
                    @Override
                    public void onMoveAnimStart() {
                        Log.v("DDD", "onMoveAnimStart");
                    }
                    @Override
                    public void onMoveAnimEnd() {
                        Log.v("DDD", "onMoveAnimEnd");
                    }
                    @Override
                    public void onBackToDesktop() {
                        Log.v("DDD", "onBackToDesktop");
                    }
                    @Override
                    public void onPositionUpdate(int x, int y) {
                    }
                })
                .setPermissionListener(new PermissionListener() {
                                           @Override
                                           public void onSuccess() {
                                               Log.v("DDD", "onSuccess");
                                           }

                                           @Override
                                           public void onFail() {
                                               Log.v("DDD", "onFail");
                                           }
                                       }
                )
                .build();
        FloatWindow.get().show();
        recorStart.setVisibility(View.GONE);

    }
    /**
     * Shows the countdown window, then ticks once a second on the UI thread, displaying timeDownL
     * before lowering it. With timeDownL at 3 the ticks show 3, 2, 1, 0, and the fifth tick shows
     * -1, which cancels the countdown, swaps its window for the control window, starts the elapsed
     * timer and calls startRecor.
     */
    private void timeDown(){
        timeDown=new Timer();
        windowDown();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                            tvDown.setText(""+timeDownL );
                        if (timeDownL<0){
                            timeDown.cancel();
                            FloatWindow.destroy();
                            window();
                            justTime();
                            Log.v("DDD",""+timeDownL);
                            startRecor();
                        }
                        timeDownL--;

                    }
                });
            }
        };
        timeDown.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次


    }
    /**
     * Builds the countdown floating window around viewDown the same way window() builds the
     * control window, with its own size, position and move setting, and hides the in-page start
     * button while counting down.
     */
    public void windowDown() {
        FloatWindow.with(getActivity().getApplicationContext())
                .setView(viewDown)
                .setWidth(250) //设置悬浮控件宽高
                .setHeight(0, 1f)
                .setMoveType(1)
                .setX(0, 0.3f) //设置控件初始位置
                .setY(1, 0.1f)
                .setDesktopShow(RecorParam.rp().getHide())//桌面显示
                .setViewStateListener(new ViewStateListener() { //监听悬浮控件状态改变
                    @Override
                    public void onShow() {
                        Log.v("DDD", "onShow");
                    }
                    @Override
                    public void onHide() {
                        Log.v("DDD", "onHide");
                    }
                    @Override
                    public void onDismiss() {
                        Log.v("DDD", "onDismiss");
                    }
                    @Override
                    public void onMoveAnimStart() {
                        Log.v("DDD", "onMoveAnimStart");
                    }
                    @Override
                    public void onMoveAnimEnd() {
                        Log.v("DDD", "onMoveAnimEnd");
                    }
                    @Override
                    public void onBackToDesktop() {
                        Log.v("DDD", "onBackToDesktop");
                    }
                    @Override
                    public void onPositionUpdate(int x, int y) {
                    }
                })
                .setPermissionListener(new PermissionListener() {
                                           @Override
                                           public void onSuccess() {
                                               Log.v("DDD", "onSuccess");
                                           }

                                           @Override
                                           public void onFail() {
                                               Log.v("DDD", "onFail");
                                           }
                                       }
                )
                .build();
        FloatWindow.get().show();
        recorStart.setVisibility(View.GONE);

    }
    /**
     * The ticks look up the activity, which is gone after this: both timers stop here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timeDown != null) {
            timeDown.cancel();
        }
    }
    /**
     * Set only in onServiceConnected; startRecor and onActivityResult call into it, so they depend
     * on the service having connected first.
     */
    RecordService recordService;
}
