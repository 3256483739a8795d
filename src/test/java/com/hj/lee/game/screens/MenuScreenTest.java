/*
 * Tests the main menu. Before each test, sound and music are switched on, saved and applied to the
 * music, then a fresh MenuScreen is shown without a transition. savedPreferences reads the
 * preference file from disk, apart from GamePreferences, so tests see what was really saved. plays
 * hands AudioManager a proxy Sound that only counts play calls, so no audio is needed.
 */
package com.hj.lee.game.screens;

import static com.hj.lee.game.GameRunner.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.Constants;
import com.hj.lee.game.assets.GamePreferences;
import com.hj.lee.game.utils.AudioManager;

class MenuScreenTest {

	MenuScreen menu;

	@BeforeEach
	void openMenu() {
		onGdx(() -> {
			GamePreferences.instance.sound = true;
			GamePreferences.instance.music = true;
			GamePreferences.instance.save();
			AudioManager.instance.onSettingsUpdated();
		});
		menu = show(onGdx(() -> new MenuScreen(game())), null);
	}

	/** the preferences as a new start of the game reads them from the disk */
	static Preferences savedPreferences() {
		// External paths resolve under user.home, where the game's own preferences are also
		// written.
		return new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(".prefs/", Constants.PREFERENCES), Files.FileType.External));
	}

	/** plays of the sound that AudioManager lets through */
	static int plays(Sound[] counted) {
		// A one-element array lets the handler lambda count.
		int[] plays = {0};
		counted[0] = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] {Sound.class},
				(proxy, method, args) -> {
					if (method.getName().equals("play")) plays[0]++;
					// Sound.play returns a primitive long, which a null return could not unbox to,
					// so long methods return 0.
					return method.getReturnType() == long.class ? 0L : null;
				});
		AudioManager.instance.play(counted[0]);
		return plays[0];
	}

	static boolean isAt(Actor actor, float y) {
		return Math.abs(actor.getY() - y) < 0.01f;
	}

	@Test
	void startLoadsAssetsAndPreferencesPlaysMusicAndShowsTheMenu() {
		onGdx(() -> {
			// The playing music is disposed before create() starts the game anew. The wait then
			// needs a MenuScreen other than the one shown before.
			Assets.instance.music.dispose();
			game().create();
		});
		await("menu", 5, () -> current() instanceof MenuScreen && current() != menu && hasInput(current()));
		onGdx(() -> {
			assertEquals(Constants.SCREEN_PIXEL_WIDTH, Gdx.graphics.getWidth());
			assertEquals(Constants.SCREEN_PIXEL_HEIGHT, Gdx.graphics.getHeight());
			assertTrue(Assets.instance.music.isPlaying());
			assertTrue(Assets.instance.music.isLooping());
			assertNotNull(Assets.instance.atlas_ui.findRegion("app_name_background"));
		});
	}

	@Test
	void playFadesToTheLevelScreen() {
		// (735, 285) is the play button.
		click(735, 285);
		assertInstanceOf(LevelScreen.class, screen());
		await("level screen has the input", 3, () -> current() instanceof LevelScreen && hasInput(current()));
	}

	@Test
	void optionsSlideTheSwitchesInAndOut() {
		// (735, 415) toggles the options: the switches slide in to y 0 and out to y −70.
		click(735, 415);
		await("switches in", 3, () -> isAt(menu.sound, 0) && isAt(menu.music, 0));
		click(735, 415);
		await("switches out", 3, () -> isAt(menu.sound, -70) && isAt(menu.music, -70));
	}

	@Test
	void aResizedWindowKeepsTheMenuFittedToItsButtons() {
		resizeWindow(800, 400);
		try {
			// the 800 x 480 menu fits 667 x 400 pixels, 67 from the left
			click(640, 380);
			await("switches in", 3, () -> isAt(menu.sound, 0) && isAt(menu.music, 0));
		} finally {
			resizeWindow(800, 480);
		}
	}

	@Test
	void soundSwitchSilencesTheSoundsAndIsSaved() {
		click(735, 415);
		await("switches in", 3, () -> isAt(menu.music, 0));
		Sound[] sound = new Sound[1];
		// (625, 445) is the sound switch. Off saves false and lets no play through; on again saves
		// true and lets one through.
		click(625, 445);
		assertFalse(onGdx(() -> GamePreferences.instance.sound));
		assertFalse(savedPreferences().getBoolean("sound", true));
		assertEquals(0, (int) onGdx(() -> plays(sound)));
		click(625, 445);
		assertTrue(savedPreferences().getBoolean("sound", false));
		assertEquals(1, (int) onGdx(() -> plays(sound)));
	}

	@Test
	void musicSwitchPausesAndResumesTheMusicAndIsSaved() {
		click(735, 415);
		await("switches in", 3, () -> isAt(menu.music, 0));
		// (555, 445) is the music switch, which both saves its state and pauses or resumes the
		// music.
		click(555, 445);
		assertFalse(savedPreferences().getBoolean("music", true));
		assertFalse(onGdx(() -> Assets.instance.music.isPlaying()));
		click(555, 445);
		assertTrue(savedPreferences().getBoolean("music", false));
		assertTrue(onGdx(() -> Assets.instance.music.isPlaying()));
	}

	@Test
	void progressAndSwitchesSurviveARestart() {
		onGdx(() -> {
			GamePreferences.instance.sound = false;
			GamePreferences.instance.music = false;
			GamePreferences.instance.levelCompleted = 7;
			GamePreferences.instance.save();
			// Overwriting the value in memory before load shows that 7 really comes back from
			// storage.
			GamePreferences.instance.levelCompleted = 1;
			GamePreferences.instance.load();
			assertEquals(7, GamePreferences.instance.levelCompleted);
		});
		Preferences saved = savedPreferences();
		assertFalse(saved.getBoolean("sound", true));
		assertFalse(saved.getBoolean("music", true));
		assertEquals(7, saved.getInteger("levelCompleted", 1));
		onGdx(() -> {
			// Progress is reset to 1 and saved, so later tests start from the first level.
			GamePreferences.instance.levelCompleted = 1;
			GamePreferences.instance.save();
		});
	}
}
