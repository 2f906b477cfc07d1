/*
 * Wires RopeCountActivity's views and handlers. The constructor looks up each required view under
 * the source root, writes the ones the activity declares as fields into it, and attaches listeners
 * that call the activity's click and check methods. Eight of these views are also kept here so
 * that unbind can detach their listeners. unbind nulls the activity's view fields first and then
 * removes the listeners; it may run only once.
 */
package com.pribetro.phonelive.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pribetro.phonelive.R;

public class RopeCountActivity_ViewBinding implements Unbinder {
  private RopeCountActivity target;

  /**
   * Holds views that have listeners. Some are also activity fields, while the back, continue,
   * complete and connect rows are kept only here.
   */
  private View view7f090214;

  private View view7f090334;

  private View view7f090479;

  private View view7f09011b;

  private View view7f09007a;

  private View view7f090323;

  private View view7f090322;

  private View view7f090295;

  public RopeCountActivity_ViewBinding(RopeCountActivity target) {
    // The root is the window's decor view, so the content layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RopeCountActivity_ViewBinding(final RopeCountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; a missing id or a view of the wrong
    // class throws, and the message names the field.
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    target.v_title_divider = Utils.findRequiredView(source, R.id.tvTitleDivider, "field 'v_title_divider'");
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", TXCloudVideoView.class);
    target.ll_number = Utils.findRequiredViewAsType(source, R.id.ll_number, "field 'll_number'", LinearLayout.class);
    target.tv_prepare_time = Utils.findRequiredViewAsType(source, R.id.tv_prepare_time, "field 'tv_prepare_time'", TextView.class);
    target.cm_time = Utils.findRequiredViewAsType(source, R.id.cm_time, "field 'cm_time'", Chronometer.class);
    target.tv_time_unit = Utils.findRequiredViewAsType(source, R.id.tv_time_unit, "field 'tv_time_unit'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_count_unit = Utils.findRequiredViewAsType(source, R.id.tv_count_unit, "field 'tv_count_unit'", TextView.class);
    // A view that is both a field and a click target is found once and then cast, and the
    // description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'settingClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    view7f090214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the settings screen, the handler receives no view argument.
        target.settingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_start, "field 'rel_start' and method 'startOrPauseClick'");
    target.rel_start = Utils.castView(view, R.id.rel_start, "field 'rel_start'", RelativeLayout.class);
    view7f090334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startOrPauseClick();
      }
    });
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.ll_complete = Utils.findRequiredViewAsType(source, R.id.ll_complete, "field 'll_complete'", LinearLayout.class);
    target.iv_ble_status = Utils.findRequiredViewAsType(source, R.id.iv_ble_status, "field 'iv_ble_status'", ImageView.class);
    // The tv_connect label routes to editNameClick, while the ll_connect row further down routes
    // to connectClick.
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tv_connect' and method 'editNameClick'");
    target.tv_connect = Utils.castView(view, R.id.tv_connect, "field 'tv_connect'", TextView.class);
    view7f090479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNameClick();
      }
    });
    // The checkbox uses a checked-change listener rather than a debounced click, so every toggle,
    // including a setChecked call from code, reaches videoCheck with the new state.
    view = Utils.findRequiredView(source, R.id.cb_video, "field 'cb_video' and method 'videoCheck'");
    target.cb_video = Utils.castView(view, R.id.cb_video, "field 'cb_video'", CheckBox.class);
    view7f09011b = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.videoCheck(p0, p1);
      }
    });
    // These four rows bind only a method; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backClick'");
    view7f09007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_continue, "method 'continueClick'");
    view7f090323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_complete, "method 'completeClick'");
    view7f090322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_connect, "method 'connectClick'");
    view7f090295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for field clearing after this.target is nulled as
    // the already-unbound marker.
    RopeCountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, activity code that touches these fields gets null, so nothing may use them
    // once unbind has run.
    target.fl_root = null;
    target.v_title_divider = null;
    target.video_view = null;
    target.ll_number = null;
    target.tv_prepare_time = null;
    target.cm_time = null;
    target.tv_time_unit = null;
    target.tv_count = null;
    target.tv_count_unit = null;
    target.ivShare = null;
    target.rel_start = null;
    target.tv_status = null;
    target.ll_complete = null;
    target.iv_ble_status = null;
    target.tv_connect = null;
    target.cb_video = null;

    view7f090214.setOnClickListener(null);
    view7f090214 = null;
    view7f090334.setOnClickListener(null);
    view7f090334 = null;
    view7f090479.setOnClickListener(null);
    view7f090479 = null;
    ((CompoundButton) view7f09011b).setOnCheckedChangeListener(null);
    view7f09011b = null;
    view7f09007a.setOnClickListener(null);
    view7f09007a = null;
    view7f090323.setOnClickListener(null);
    view7f090323 = null;
    view7f090322.setOnClickListener(null);
    view7f090322 = null;
    view7f090295.setOnClickListener(null);
    view7f090295 = null;
  }
}
