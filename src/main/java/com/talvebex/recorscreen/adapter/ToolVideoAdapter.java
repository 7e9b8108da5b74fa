/*
 * Binds each ToolVideoItemBean into a row of a BaseQuickAdapter list, putting the bean's bitmap in
 * the image view and its name in the text view. Unlike the home list, no child views are
 * registered for clicks here.
 */
package com.talvebex.recorscreen.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.bean.ToolVideoItemBean;

import java.util.List;

public class ToolVideoAdapter extends BaseQuickAdapter<ToolVideoItemBean, BaseViewHolder> {
    public ToolVideoAdapter(int layoutResId, List<ToolVideoItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolVideoItemBean item) {
        helper.setImageBitmap(R.id.tool_video_item_img,item.getBitmap());
        helper.setText(R.id.tool_video_item_name_tv,item.getName());

    }
}
