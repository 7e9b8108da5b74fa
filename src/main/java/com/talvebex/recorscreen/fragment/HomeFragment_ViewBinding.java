/*
 * Connects HomeFragment's annotated fields to views found in an inflated layout and routes taps on
 * the start button to onViewClicked through a listener that debounces repeated taps. unbind
 * releases those references and may run only once; a second call throws because target has already
 * been cleared.
 */
package com.talvebex.recorscreen.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.recorscreen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View recorStartView;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.videoRv = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'videoRv'", RecyclerView.class);
    target.videoSrl = Utils.findRequiredViewAsType(source, R.id.video_srl, "field 'videoSrl'", SmartRefreshLayout.class);
    View view;
    // The start button is both a field and a click target, so its view is kept here to remove the
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.recor_start, "field 'recorStart' and method 'onViewClicked'");
    target.recorStart = Utils.castView(view, R.id.recor_start, "field 'recorStart'", ImageView.class);
    recorStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRv = null;
    target.videoSrl = null;
    target.recorStart = null;

    recorStartView.setOnClickListener(null);
    recorStartView = null;
  }
}
