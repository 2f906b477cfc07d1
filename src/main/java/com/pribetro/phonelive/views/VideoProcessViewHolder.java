/*
 * Inflates the progress cover with a tip text and a cancel button. Callers attach it to and detach
 * it from the given parent and feed it progress. Cancel taps go to the action listener when one is
 * set.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribetro.phonelive.R;

/**
 * The progress cover shown over the screen while a recording is processed.
 */
public class VideoProcessViewHolder {

    private final ViewGroup mParent;

    private final View mContentView;

    private final ProgressBar mProgressBar;

    private ActionListener mActionListener;

    public VideoProcessViewHolder(Context context, ViewGroup parent, String tip) {
        mParent = parent;
        // Inflated without attaching, so the cover appears only when addToParent is called.
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_video_process, parent, false);
        ((TextView) mContentView.findViewById(R.id.tv_tip)).setText(tip);
        mProgressBar = mContentView.findViewById(R.id.progress);
        mContentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onCancelProcessClick();
            }
        });
    }

    public void addToParent() {
        // A view can have only one parent, so call this once before each removeFromParent.
        mParent.addView(mContentView);
    }

    public void removeFromParent() {
        mParent.removeView(mContentView);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onCancelProcessClick();
    }
}
