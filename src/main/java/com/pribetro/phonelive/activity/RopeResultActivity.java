/*
 * Shows the time text and count passed by forward and, when a video path is given, plays that file
 * in the video view.
 */
package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.MusicBean;

/**
 * Shows a finished session's time and count, and plays its video when there is one.
 */
public class RopeResultActivity extends BaseActivity {

    /**
     * MusicBean is Serializable, so it can travel as an Intent extra; the screen reads extras back
     * under these same keys.
     */
    public static void forward(Context context, String time, int count, String videoPath, int videoDuration, MusicBean music) {
        Intent intent = new Intent(context, RopeResultActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("count", count);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoDuration", videoDuration);
        intent.putExtra("music", music);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rope_result;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_time)).setText(intent.getStringExtra("time"));
        ((TextView) findViewById(R.id.tv_count)).setText(String.valueOf(intent.getIntExtra("count", 0)));
        String videoPath = intent.getStringExtra("videoPath");
        // With a null or empty path, the video view keeps its layout visibility and nothing plays.
        if (!TextUtils.isEmpty(videoPath)) {
            VideoView videoView = findViewById(R.id.video_view);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(videoPath);
            videoView.start();
        }
    }
}
