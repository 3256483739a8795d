package com.hj.lee.game.utils;

import com.badlogic.gdx.audio.Sound;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.GamePreferences;

public class AudioManager {

    public static final String TAG = AudioManager.class.getName();
    public static final AudioManager instance = new AudioManager();

    private AudioManager() {
    }

    /** plays the sound unless the sound switch is off */
    public void play(Sound sound) {
        if (GamePreferences.instance.sound) sound.play();
    }

    /** plays or pauses the background music as the music switch says */
    public void onSettingsUpdated() {
        if (GamePreferences.instance.music) Assets.instance.music.play();
        else Assets.instance.music.pause();
    }
}
