/*
 * Lists every image in the external media store in a three-column grid and opens the image editor
 * on the one tapped. onCreate builds the loading dialog, the main-thread handler and the adapter,
 * then starts a worker thread that sends message 1 and runs getData, which sends the found paths
 * back with message 2. A tap stores the item's path in the path field, then editImageClick starts
 * EditImageActivity with request code 9. onActivityResult handles only that code together with
 * RESULT_OK, and shows a toast when the editor reports a change. The list is only changed on the
 * main thread.
 */
package com.talvebex.recorscreen.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.adapter.ToolPicEditItemAdapter;
import com.talvebex.recorscreen.bean.ToolPicEditItemBean;
import com.talvebex.recorscreen.utils.FileUtils;
import com.yjing.imageeditlibrary.editimage.EditImageActivity;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ToolPicEditActivity extends Activity {
    ToolPicEditItemAdapter adapter;
    /**
     * The adapter is given this same list object, so the handler's addAll followed by
     * notifyDataSetChanged is what shows new rows.
     */
    List<ToolPicEditItemBean> list = new ArrayList<>();
    @BindView(R.id.tool_pic_edit_rv)
    RecyclerView toolPicEditRv;
    Handler mHandler;
    ZLoadingDialog dialog;

    private Bitmap img;
    /**
     * Passed to the editor as its request code and matched in onActivityResult; results for any
     * other code are ignored.
     */
    public static final int ACTION_REQUEST_EDITIMAGE = 9;
    /**
     * Written by the item click just before editImageClick, which passes it to the editor as the
     * source image.
     */
    String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_pic_edit);
        // Must follow setContentView, because the binding looks up tool_pic_edit_rv in the
        // inflated content; toolPicEditRv is null until then.
        ButterKnife.bind(this);

        TextView name = findViewById(R.id.a_t_i_l_name);
        name.setText("图片编辑");

        RelativeLayout back = findViewById(R.id.a_t_i_l_rl);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created once here and reused: message 1 shows it and message 2 dismisses it.
        dialog = new ZLoadingDialog(ToolPicEditActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.LEAF_ROTATE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("Loading...")
                .create();
        // Message 1 shows the loading dialog. Message 2 hides it and adds the rows that getData
        // found to the list before redrawing it.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1){
                    dialog.show();
                }
                if (msg.what == 2){
                    dialog.dismiss();
                    list.addAll((List<ToolPicEditItemBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        toolPicEditRv.setLayoutManager(staggeredGridLayoutManager);
        adapter = new ToolPicEditItemAdapter(R.layout.tool_pic_edit_item, list);
        // Set before setAdapter, since RecyclerView rejects a change to stable ids once the
        // adapter has registered observers.
        adapter.setHasStableIds(true);
        toolPicEditRv.setAdapter(adapter);
        // The media query runs off the main thread. The list is only filled and redrawn when
        // message 2 reaches the main-thread handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sent from the worker thread, so dialog.show runs on the main thread through the
                // handler and not on this thread.
                Message message = mHandler.obtainMessage();
                message.what = 1;
                mHandler.sendMessage(message);
                getData();
            }
        }).start();

        /**
         * 列表点击事件
         */
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same list the adapter shows, so the tapped row and list
                // entry match.
                Log.v("DDD",list.get(position).getPath() + ">>>>>" + list.get(position).getBitmap());
                path = list.get(position).getPath();
                editImageClick();
            }

        });
    }
    /**
     * 界面上的编辑点击事件
     *
     */
    private void editImageClick() {

        // The file from FileUtils.genEditFile is passed by absolute path along with the source
        // path and request code 9.
        File f = FileUtils.genEditFile();
        EditImageActivity.start(this, path, f.getAbsolutePath(), ACTION_REQUEST_EDITIMAGE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ACTION_REQUEST_EDITIMAGE) {
            handleEditorImage(data);
        }
    }
    /**
     * 编辑图片返回
     *
     * @param data
     */
    private void handleEditorImage(Intent data) {
        // Both extras come from the editor's result intent; a missing "image_is_edit" reads as
        // false, so no toast is shown.
        String newFilePath = data.getStringExtra("save_file_path");
        boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);
        if (isImageEdit) {
            Toast.makeText(this, "保存成功" + newFilePath, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Collects one item per image row, holding only its file path from the DATA column, and hands
     * them on with message 2. Message 2 is sent even when the URI or cursor is null or the loop
     * throws, so the loading dialog is always dismissed.
     */
    private void getData(){
        List<ToolPicEditItemBean> found = new ArrayList<>();
        // Null selection and sort arguments below return every image row in the provider's default
        // order.
        Uri externalContentUri = MediaStore.Images.Media.getContentUri("external");
        if (externalContentUri != null) {
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_MODIFIED//修改时间
            };
            ContentResolver contentResolver = this.getContentResolver();
            Cursor cursor = contentResolver.query(externalContentUri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // The column index is looked up once, before the loop, and reused for
                        // every row.
                        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        do {
                            ToolPicEditItemBean itemBean = new ToolPicEditItemBean();
                            String path = cursor.getString(dataColumn);
                            itemBean.setPath(path);
                            found.add(itemBean);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = found;
        mHandler.sendMessage(message);
    }
}
