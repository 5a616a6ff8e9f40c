package com.bridadex.stm.radiomidia1web.services;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the stream; one for the app process, so that a recreated panel still controls what plays.
 */
public class RadioManager {

    private static final RadioManager instance = new RadioManager();
    private MediaPlayer mediaPlayer;

    public static RadioManager getInstance() {
        return instance;
    }

    public void play(String streamUrl) {
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(streamUrl);
        } catch (IOException e) {
            e.printStackTrace();
            stop();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** True from play until stop, while the stream is still being prepared too. */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }
}
