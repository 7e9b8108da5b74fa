/*
 * Binds and clears the RecyclerView field of ToolVideoActivity for ButterKnife. The one-argument
 * constructor searches the window's decor view. The two-argument one looks up tool_video_rv in the
 * given view and fails if it is missing or is not a RecyclerView. unbind clears the field and the
 * target, so a second call throws IllegalStateException.
 */
package com.talvebex.recorscreen.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvebex.recorscreen.R;

public class ToolVideoActivity_ViewBinding implements Unbinder {
  private ToolVideoActivity target;

  public ToolVideoActivity_ViewBinding(ToolVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToolVideoActivity_ViewBinding(ToolVideoActivity target, View source) {
    this.target = target;

    target.toolVideoRv = Utils.findRequiredViewAsType(source, R.id.tool_video_rv, "field 'toolVideoRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ToolVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolVideoRv = null;
  }
}
