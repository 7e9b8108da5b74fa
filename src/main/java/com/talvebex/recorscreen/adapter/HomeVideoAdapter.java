/*
 * Binds each HomeVideoItemBean into a row of a BaseQuickAdapter list, showing the thumbnail
 * bitmap, the file name and a size label made by prefixing the size string. The share and
 * more-options buttons are registered as child clicks, so the host's OnItemChildClickListener gets
 * them with the row position.
 */
package com.talvebex.recorscreen.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.bean.HomeVideoItemBean;

import java.util.List;

public class HomeVideoAdapter extends BaseQuickAdapter<HomeVideoItemBean, BaseViewHolder> {
    public HomeVideoAdapter(int layoutResId, List<HomeVideoItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeVideoItemBean item) {
        helper.setImageBitmap(R.id.video_img_item,item.getBitmap());
        helper.setText(R.id.video_name_item,item.getName());
        helper.setText(R.id.video_size_item,"大小："+item.getSize());
        helper.addOnClickListener(R.id.video_share_item);
        helper.addOnClickListener(R.id.video_gengduo_item);
    }
}
