/*
 * Binds the five setting rows of RopeBleSettingActivity to its settingItemClick handler. The
 * constructor finds each row under the source view, keeps a reference to it and attaches a
 * debouncing click listener that forwards the clicked view. unbind reverses this once: it clears
 * target, removes every listener and drops the row references.
 */
package com.pribetro.phonelive.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.phonelive.R;

public class RopeBleSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RopeBleSettingActivity target;

  /**
   * Each view field keeps one bound row so that unbind can detach its listener later.
   */
  private View view7f090333;

  private View view7f090330;

  private View view7f090331;

  private View view7f090332;

  private View view7f09032f;

  public RopeBleSettingActivity_ViewBinding(RopeBleSettingActivity target) {
    // Searches the whole window, so the layout must already be set; findRequiredView throws if a
    // row id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public RopeBleSettingActivity_ViewBinding(final RopeBleSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rel_rope_setting_time, "method 'settingItemClick'");
    view7f090333 = view;
    // The debouncing listener ignores repeat taps that arrive before the previous click has been
    // handled, so one tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so settingItemClick can switch on its id.
        target.settingItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_rope_setting_prepare, "method 'settingItemClick'");
    view7f090330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_rope_setting_process, "method 'settingItemClick'");
    view7f090331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_rope_setting_stop, "method 'settingItemClick'");
    view7f090332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_rope_setting_music, "method 'settingItemClick'");
    view7f09032f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call fails here instead of calling setOnClickListener on null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090333.setOnClickListener(null);
    view7f090333 = null;
    view7f090330.setOnClickListener(null);
    view7f090330 = null;
    view7f090331.setOnClickListener(null);
    view7f090331 = null;
    view7f090332.setOnClickListener(null);
    view7f090332 = null;
    view7f09032f.setOnClickListener(null);
    view7f09032f = null;
  }
}
