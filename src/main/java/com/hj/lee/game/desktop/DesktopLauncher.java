/*
 * Opens the game in a desktop window sized from Constants, capped at 60 frames per second while it
 * has focus. The application constructor runs the game loop.
 */
package com.hj.lee.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.hj.lee.game.DumbZombiesGame;
import com.hj.lee.game.assets.Constants;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Dumb Zombies");
		config.setWindowedMode(Constants.SCREEN_PIXEL_WIDTH, Constants.SCREEN_PIXEL_HEIGHT);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new DumbZombiesGame(), config);
	}
}
