/*
 * Binds six MainActivity view fields, covering loading, video, menu, info, controller and number
 * views, from the inflated layout by id. The findRequired helper throws when an id is missing or
 * has the wrong type. unbind nulls those fields and throws if called a second time.
 */
package com.dortelor.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.player.widget.LiveInfoView;
import com.dortelor.player.widget.MediaControllerView;
import com.dortelor.player.widget.QHDMenuView;
import com.dortelor.player.widget.VideoLoadingView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", VideoLoadingView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", FrameLayout.class);
    target.mMenuView = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'mMenuView'", QHDMenuView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.info_view, "field 'infoView'", LiveInfoView.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", MediaControllerView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  /**
   * Drops the target before clearing fields, so a repeated unbind call fails fast.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.mVideoView = null;
    target.mMenuView = null;
    target.infoView = null;
    target.cv = null;
    target.tvNum = null;
  }
}
