/*
 * Binds each ToolPicEditItemBean into a row by having ImageLoader load the image at the bean's
 * path into the row's ImageView. Each bound holder is then marked non-recyclable, so RecyclerView
 * keeps it instead of reusing it for another position.
 */
package com.talvebex.recorscreen.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.bean.ToolPicEditItemBean;
import com.zhy.base.imageloader.ImageLoader;

import java.util.List;

public class ToolPicEditItemAdapter extends BaseQuickAdapter<ToolPicEditItemBean, BaseViewHolder> {

    public ToolPicEditItemAdapter(int layoutResId, List<ToolPicEditItemBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ToolPicEditItemBean item) {
        ImageView img=helper.getView(R.id.tool_pic_edit_item_img);
        ImageLoader.with(mContext)
                .load(item.getPath(),img);
        helper.setIsRecyclable(false);
    }
}
