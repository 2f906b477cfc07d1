/*
 * Reads the saved switch and track, lists the matching files of the shared Music folder by name
 * and checks the saved one. Each change is saved at once and sets RESULT_OK.
 */
package com.pribetro.phonelive.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns the session's background music on or off and picks a track among the audio files of the
 * shared Music folder. RESULT_OK tells the caller that either changed.
 */
public class RopeMusicActivity extends BaseActivity {

    public static void forwardForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RopeMusicActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        super.initView();
        Switch musicSwitch = findViewById(R.id.sw_music);
        musicSwitch.setVisibility(View.VISIBLE);
        // An unset value reads as false, so music starts switched off.
        musicSwitch.setChecked(SpUtil.getInstance().getBooleanValue("ropeMusicOpen"));
        musicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtil.getInstance().setBooleanValue("ropeMusicOpen", isChecked);
            setResult(RESULT_OK);
        });

        List<File> tracks = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        if (files != null) {
            // Files sort by path, so "a.m4a" lists before "b.mp3" whatever order they were created
            // in.
            Arrays.sort(files);
            for (File file : files) {
                // The whole name must match, with case ignored and at least one character before
                // the extension: "SONG.MP3" is listed, while "notes.txt" and ".mp3" are not.
                if (file.isFile() && file.getName().matches("(?i).+\\.(mp3|m4a|aac|wav|ogg|flac)")) {
                    tracks.add(file);
                    names.add(file.getName());
                }
            }
        }
        // This is empty when nothing was chosen, so no row starts checked.
        String current = SpUtil.getInstance().getStringValue("ropeMusicUrl");
        ListView listView = findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // tracks and names share indexes, so row i is file i.
        for (int i = 0; i < tracks.size(); i++) {
            listView.setItemChecked(i, tracks.get(i).getAbsolutePath().equals(current));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SpUtil.getInstance().setStringValue("ropeMusicUrl", tracks.get(position).getAbsolutePath());
            setResult(RESULT_OK);
        });
    }
}
