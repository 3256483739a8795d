/*
 * Sets up the game at startup, in this order: textures, sounds and music, then the saved settings,
 * then music play or pause to match them, then the menu screen.
 */
package com.hj.lee.game;

import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.GamePreferences;
import com.hj.lee.game.screens.MenuScreen;
import com.hj.lee.game.utils.AudioManager;

public class DumbZombiesGame extends DirectedGame {

	public static final String TAG = DumbZombiesGame.class.getName();

	@Override
	public void create() {
		Assets.instance.init();
		GamePreferences.instance.load();
		// This must come after both lines above, because it reads the music switch from the
		// preferences and plays the music that Assets.init creates.
		AudioManager.instance.onSettingsUpdated();
		setScreen(new MenuScreen(this), null);
	}
}
