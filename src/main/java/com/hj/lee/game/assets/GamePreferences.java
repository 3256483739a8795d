/*
 * Keeps the settings in libGDX Preferences. load fills the public fields, falling back to defaults
 * for missing keys; callers change the fields; save writes them back.
 */
package com.hj.lee.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** The sound and music switches and the highest unlocked level, kept in Constants.PREFERENCES */
public class GamePreferences {
	public static final String TAG = GamePreferences.class.getName();
	public static final GamePreferences instance = new GamePreferences();

	public boolean sound;
	public boolean music;
	public int levelCompleted;

	private GamePreferences() {
	}

	public void load() {
		Preferences prefs = Gdx.app.getPreferences(Constants.PREFERENCES);
		sound = prefs.getBoolean("sound", true);
		music = prefs.getBoolean("music", true);
		// On the first run this defaults to 1.
		levelCompleted = prefs.getInteger("levelCompleted", 1);
	}

	public void save() {
		Preferences prefs = Gdx.app.getPreferences(Constants.PREFERENCES);
		prefs.putBoolean("sound", sound);
		prefs.putBoolean("music", music);
		prefs.putInteger("levelCompleted", levelCompleted);
		// Without flush, the written values may not persist.
		prefs.flush();
	}
}
