/*
 * Keeps at most one MediaPlayer: each play call stops and releases the current one, prepares a new
 * one synchronously and stores it only once it has started. pausePlay, resumePlay and stopPlay act
 * on that stored player and do nothing when there is none.
 */
package com.pribetro.phonelive.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One player: a prompt clip from assets, or a background track from a file.
 */
public class MediaPlayerUtil {

    private static final String TAG = "MediaPlayerUtil";

    private MediaPlayer mMediaPlayer;

    public void playAudio(Context context, String assetName, MediaPlayer.OnCompletionListener listener) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        // The asset descriptor is closed when the block ends, after setDataSource has read its
        // offset and length.
        try (AssetFileDescriptor afd = context.getAssets().openFd(assetName)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            start(player, listener);
        } catch (IOException e) {
            L.e(TAG, "playAudio " + assetName + "--->" + e.getMessage());
            // A failed setup releases the new player; the field stays null, so later pause or
            // resume calls do nothing.
            player.release();
        }
    }

    public void startPlay(String path) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            start(player, null);
        } catch (IOException e) {
            L.e(TAG, "startPlay " + path + "--->" + e.getMessage());
            player.release();
        }
    }

    private void start(MediaPlayer player, MediaPlayer.OnCompletionListener listener) throws IOException {
        player.setOnCompletionListener(listener);
        // prepare blocks until the source is ready and throws IOException if it can't be read.
        player.prepare();
        player.start();
        mMediaPlayer = player;
    }

    public void pausePlay() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void resumePlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void destroy() {
        stopPlay();
    }
}
