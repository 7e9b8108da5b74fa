/*
 * Connects ToolFragment's annotated fields and click handlers to its layout. The constructor looks
 * up each required view, casts it into the fragment's fields, and gives the four tiles a
 * debouncing click listener that forwards to onViewClicked. It keeps its own references to those
 * four views so unbind can detach their listeners after clearing the fragment's fields. unbind
 * works once and throws on a second call.
 */
package com.talvebex.recorscreen.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.recorscreen.R;

public class ToolFragment_ViewBinding implements Unbinder {
  private ToolFragment target;

  private View toolVideoRlView;
  private View toolPicMosaicRlView;
  private View toolPicEditRlView;
  private View toolVideoEditRlView;

  @UiThread
  public ToolFragment_ViewBinding(final ToolFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing from the inflated layout, so a layout
    // lacking any of these ids fails at bind time.
    target.iMFT = Utils.findRequiredViewAsType(source, R.id.i_m_f_t, "field 'iMFT'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tool_video_rl, "field 'toolVideoRl' and method 'onViewClicked'");
    target.toolVideoRl = Utils.castView(view, R.id.tool_video_rl, "field 'toolVideoRl'", RelativeLayout.class);
    toolVideoRlView = view;
    // DebouncingOnClickListener ignores a click that arrives in quick succession after another, so
    // a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_pic_mosaic_rl, "field 'toolPicMosaicRl' and method 'onViewClicked'");
    target.toolPicMosaicRl = Utils.castView(view, R.id.tool_pic_mosaic_rl, "field 'toolPicMosaicRl'", RelativeLayout.class);
    toolPicMosaicRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolOneLine = Utils.findRequiredViewAsType(source, R.id.tool_one_line, "field 'toolOneLine'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tool_pic_edit_rl, "field 'toolPicEditRl' and method 'onViewClicked'");
    target.toolPicEditRl = Utils.castView(view, R.id.tool_pic_edit_rl, "field 'toolPicEditRl'", RelativeLayout.class);
    toolPicEditRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_video_edit_rl, "field 'toolVideoEditRl', method 'onViewClicked', and method 'onViewClicked'");
    target.toolVideoEditRl = Utils.castView(view, R.id.tool_video_edit_rl, "field 'toolVideoEditRl'", RelativeLayout.class);
    toolVideoEditRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw instead of touching the views again.
    ToolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iMFT = null;
    target.toolVideoRl = null;
    target.toolPicMosaicRl = null;
    target.toolOneLine = null;
    target.toolPicEditRl = null;
    target.toolVideoEditRl = null;

    // Listeners are removed through the stored views, because the fragment's fields were already
    // set to null above.
    toolVideoRlView.setOnClickListener(null);
    toolVideoRlView = null;
    toolPicMosaicRlView.setOnClickListener(null);
    toolPicMosaicRlView = null;
    toolPicEditRlView.setOnClickListener(null);
    toolPicEditRlView = null;
    toolVideoEditRlView.setOnClickListener(null);
    toolVideoEditRlView = null;
  }
}
