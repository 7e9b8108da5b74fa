/*
 * Binds and clears the RecyclerView field of ToolPicEditActivity for ButterKnife. The one-argument
 * constructor searches the window's decor view. The two-argument one looks up tool_pic_edit_rv in
 * the given view and fails if it is missing or is not a RecyclerView. unbind clears the field and
 * the target, so a second call throws IllegalStateException.
 */
package com.talvebex.recorscreen.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvebex.recorscreen.R;

public class ToolPicEditActivity_ViewBinding implements Unbinder {
  private ToolPicEditActivity target;

  public ToolPicEditActivity_ViewBinding(ToolPicEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToolPicEditActivity_ViewBinding(ToolPicEditActivity target, View source) {
    this.target = target;

    target.toolPicEditRv = Utils.findRequiredViewAsType(source, R.id.tool_pic_edit_rv, "field 'toolPicEditRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ToolPicEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolPicEditRv = null;
  }
}
