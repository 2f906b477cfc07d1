/*
 * Base of the app's screens: onCreate sets the layout given by getLayoutId, binds views with
 * ButterKnife and then calls main, which by default calls initView. Subclasses set up their
 * screens in initView, where views are already bound, and onDestroy unbinds them.
 */
package com.pribetro.phonelive.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the screen's layout, binds its views with ButterKnife, then runs main().
 */
public abstract class BaseActivity extends Activity {

    protected Context mContext;

    protected Activity mActivity;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
        initView();
    }

    protected void initView() {
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }
}
