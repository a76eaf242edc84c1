package com.nordevio.utils;

import android.media.MediaPlayer;

/**
 * 音乐播放工具类
 */

public class MediaPlayerUtils {
    private static MediaPlayer sMediaPlayer;

    /**
     * Every caller receives the same single MediaPlayer. It is created once, under the class lock.
     */
    public static MediaPlayer getInstance() {
        if (sMediaPlayer == null) {
            synchronized (MediaPlayerUtils.class) {
                if (sMediaPlayer == null) {
                    sMediaPlayer = new MediaPlayer();
                }
            }
        }
        return sMediaPlayer;
    }
}
