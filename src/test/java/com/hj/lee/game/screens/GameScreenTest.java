/*
 * Drives GameScreen on the game's thread by calling its render with fixed 1/60 s deltas and
 * feeding touches straight to its input processor. Most screens here are never handed to the game,
 * so the game's own loop never draws them. level() builds a level and runs it from ready to
 * running, tap() converts world metres to window pixels, and win() kills every zombie and waits
 * for the end panel. Tests set GamePreferences first, because that instance and the saved file are
 * shared by all tests.
 */
package com.hj.lee.game.screens;

import static com.hj.lee.game.GameRunner.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.hj.lee.game.assets.GamePreferences;
import com.hj.lee.game.bodyobjects.DynamicPlatform;
import com.hj.lee.game.bodyobjects.Enemy;
import com.hj.lee.game.bodyobjects.WorldObstacle;
import com.hj.lee.game.utils.RunTimeData;

class GameScreenTest {

	/** a game screen driven frame by frame on the game's thread, ready and running */
	static GameScreen level(int level) {
		// The level is chosen and the screen built inside one task, so nothing else reads the
		// level field in between.
		GameScreen screen = onGdx(() -> {
			RunTimeData.choosenLevel = level;
			return new GameScreen(game());
		});
		// A new screen starts ready, and 0.8 s of frames carry it into the running state.
		assertEquals(GameScreen.GAME_READY, screen.state);
		run(screen, 0.8f);
		assertEquals(GameScreen.GAME_RUNNING, screen.state);
		return screen;
	}

	static void run(GameScreen screen, float seconds) {
		onGdx(() -> {
			// A fixed delta per call makes the simulated time exact, independent of real time.
			for (float time = 0; time < seconds; time += 1 / 60f) {
				screen.render(1 / 60f);
			}
		});
	}

	/** a tap at a point of the world (40 x 24 m over the 800 x 480 window) */
	static void tap(GameScreen screen, Vector2 world) {
		onGdx(() -> {
			InputProcessor input = screen.getInputProcessor();
			// x pixels = metres × 20, and y pixels = 480 − metres × 20 because window y runs
			// downward. For example, (3.5, 20) becomes (70, 80).
			input.touchDown((int) (world.x * 20), (int) (480 - world.y * 20), 0, 0);
			input.touchUp((int) (world.x * 20), (int) (480 - world.y * 20), 0, 0);
		});
	}

	static void click(GameScreen screen, int x, int y) {
		onGdx(() -> {
			screen.getInputProcessor().touchDown(x, y, 0, 0);
			screen.getInputProcessor().touchUp(x, y, 0, 0);
		});
	}

	static Vector2 zombie(GameScreen screen, int index) {
		// A copy is returned, so later frames cannot change the value a test compares.
		return onGdx(() -> screen.worldController.enemies.get(index).enemyBody.body.getPosition().cpy());
	}

	/** Mario's front arm, from its joint to the gun tip, points at the world point */
	static void assertArmPointsAt(GameScreen screen, Vector2 point) {
		onGdx(() -> {
			Skeleton skeleton = screen.worldController.mario.spineData.skeleton;
			Bone arm = skeleton.findBone("front_arm");
			Bone tip = skeleton.findBone("gunTip");
			// Both angles are measured from the arm joint and must agree within 1 degree.
			Vector2 toTouch = point.cpy().sub(arm.getWorldX(), arm.getWorldY());
			assertEquals(toTouch.angleDeg(), new Vector2(tip.getWorldX() - arm.getWorldX(), tip.getWorldY() - arm.getWorldY()).angleDeg(), 1);
		});
	}

	/** kills every zombie and waits for the level-end panel to settle */
	static void win(GameScreen screen) {
		onGdx(() -> {
			// The 4.2 s covers the four-second wait before the level ends; the further 1.5 s lets
			// the end panel come to rest.
			for (Enemy enemy : screen.worldController.enemies) enemy.setKilled(true);
		});
		run(screen, 4.2f);
		assertEquals(GameScreen.GAME_LEVEL_END, screen.state);
		run(screen, 1.5f);
	}

	@Test
	void levelBuildsObstaclesFrameMarioZombiesAndPlatforms() {
		GameScreen screen = level(7);
		onGdx(() -> {
			Array<Body> bodies = new Array<Body>();
			screen.worldController.world.getBodies(bodies);
			int obstacles = 0;
			boolean hasCorner = false;
			for (Body body : bodies) {
				if (!(body.getUserData() instanceof WorldObstacle)) continue;
				obstacles++;
				// the map's polygon, in world metres
				PolygonShape shape = (PolygonShape) body.getFixtureList().first().getShape();
				Vector2 vertex = new Vector2();
				for (int i = 0; i < shape.getVertexCount(); i++) {
					shape.getVertex(i, vertex);
					// The |= lets any vertex of any obstacle set the flag.
					hasCorner |= vertex.epsilonEquals(16.8f, 7.05f, 0.01f);
				}
			}
			// Level 7 has three obstacle bodies, four frame walls and eleven bodies in total.
			assertEquals(3, obstacles);
			assertTrue(hasCorner);
			assertEquals(4, screen.worldController.wallBodies.frames.size);
			assertEquals(3.5f, screen.worldController.mario.position.x, 0.01f);
			assertEquals(Enemy.TYPE_LAZY, screen.worldController.enemies.get(0).getType());
			assertEquals(Enemy.TYPE_NORMAL, screen.worldController.enemies.get(1).getType());
			assertEquals(DynamicPlatform.STATE_VERTICAL, screen.worldController.dynamicPlatforms.first().state);
			assertEquals(11, bodies.size);
		});
	}

	@Test
	void touchTurnsTheArmToThePointAndFlipsMario() {
		GameScreen screen = level(1);
		// Pixel (20, 280) is world (1, 10), left of Mario at 3.5 m, so he flips. The drag to (600,
		// 200) is world (30, 14), to his right.
		onGdx(() -> screen.getInputProcessor().touchDown(20, 280, 0, 0));
		run(screen, 0.1f);
		assertTrue(onGdx(() -> screen.worldController.mario.spineData.skeleton.getFlipX()));
		onGdx(() -> screen.getInputProcessor().touchDragged(600, 200, 0));
		run(screen, 0.1f);
		assertFalse(onGdx(() -> screen.worldController.mario.spineData.skeleton.getFlipX()));
		assertArmPointsAt(screen, new Vector2(30, 14));
	}

	@Test
	void inAResizedWindowTheTouchStillAims() {
		// show makes this screen the game's own, so the window resize reaches it.
		GameScreen screen = show(level(1), null);
		resizeWindow(800, 400);
		// (233 − 67) / 667 × 40 ≈ 10 m, and (400 − 67) / 400 × 24 ≈ 20 m.
		try {
			// world (10, 20) in the 40 x 24 m world fitted to 667 x 400 pixels, 67 from the left
			onGdx(() -> screen.getInputProcessor().touchDown(233, 67, 0, 0));
			run(screen, 0.1f);
			assertArmPointsAt(screen, new Vector2(10, 20));
		} finally {
			// Restoring 800 × 480 keeps later tests' pixel coordinates valid.
			resizeWindow(800, 480);
		}
	}

	@Test
	void tapFiresABulletFromTheGunTipAndTheHudCountsIt() {
		GameScreen screen = level(1);
		// The HUD pixel is sampled before the shot, because the single bullet of level 1 changes
		// it once fired.
		Color hudBullet = pixel(screen, 28, 25);
		tap(screen, zombie(screen, 0));
		onGdx(() -> {
			assertEquals(1, screen.worldController.bullets.size);
			assertEquals(0, screen.worldController.mario.bulluetNum);
			Bone tip = screen.worldController.mario.spineData.skeleton.findBone("gunTip");
			Body bullet = screen.worldController.bullets.first().bulletBody.body;
			// The bullet starts at the gun tip within 0.01 m.
			assertEquals(tip.getWorldX(), bullet.getPosition().x, 0.01f);
			assertEquals(tip.getWorldY(), bullet.getPosition().y, 0.01f);
		});
		assertNotEquals(hudBullet, pixel(screen, 28, 25));
	}

	@Test
	void killingEveryZombieShowsTheLevelEndPanelAndUnlocksTheNextLevel() {
		// Starting from 1 means winning level 1 must raise the progress to 2, which is then read
		// back from the file on disk.
		onGdx(() -> GamePreferences.instance.levelCompleted = 1);
		GameScreen screen = level(1);
		tap(screen, zombie(screen, 0));
		run(screen, 1);
		assertEquals(0, (int) onGdx(() -> screen.worldController.enemies.size));
		run(screen, 4);
		assertEquals(GameScreen.GAME_LEVEL_END, screen.state);
		assertEquals(2, MenuScreenTest.savedPreferences().getInteger("levelCompleted", 1));
		run(screen, 1.5f);
		onGdx(() -> {
			// After the panel has settled, the background sits at y 120, the trophy at 220, and
			// the menu button is hidden.
			assertEquals(120, screen.optionsBg.getY(), 0.5f);
			assertEquals(220, screen.trophy.getY(), 0.5f);
			assertFalse(screen.menuButton.isVisible());
		});
	}

	@Test
	void levelEndsOnlyWhenAllZombiesAreDeadFourSecondsHavePassedAndNoBulletFlies() {
		// Level 2 holds two zombies.
		onGdx(() -> GamePreferences.instance.levelCompleted = 40);
		GameScreen screen = level(2);
		onGdx(() -> screen.worldController.enemies.get(0).setKilled(true));
		// After 5 s the first dead zombie has been removed, so index 0 now names the second one.
		run(screen, 5);
		assertEquals(GameScreen.GAME_RUNNING, screen.state);
		onGdx(() -> screen.worldController.enemies.get(0).setKilled(true));
		// The second zombie has been dead for 3.8 s, short of four, so the level is still running.
		run(screen, 3.8f);
		assertEquals(GameScreen.GAME_RUNNING, screen.state);
		// A shot straight up keeps a bullet flying past the four seconds, and the level waits for
		// it.
		tap(screen, new Vector2(3.5f, 20));
		run(screen, 0.4f);
		assertEquals(GameScreen.GAME_RUNNING, screen.state);
		// In 5 more seconds the bullet is gone, so the level ends.
		run(screen, 5);
		assertEquals(GameScreen.GAME_LEVEL_END, screen.state);
	}

	@Test
	void replayingAnOlderLevelUnlocksNothing() {
		// Progress 3 is already past level 1, so the win must leave it at 3.
		onGdx(() -> GamePreferences.instance.levelCompleted = 3);
		win(level(1));
		assertEquals(3, (int) onGdx(() -> GamePreferences.instance.levelCompleted));
	}

	@Test
	void outOfAmmoFlashesRed() {
		GameScreen screen = level(1);
		// The only bullet goes straight up, and 5 s later it is gone.
		tap(screen, new Vector2(3.5f, 20));
		run(screen, 5);
		assertEquals(0, (int) onGdx(() -> screen.worldController.bullets.size));
		Color sky = pixel(screen, 400, 200);
		// A touch while out of ammo turns the sky redder and less green; 0.5 s after release it is
		// back to the sky colour.
		onGdx(() -> screen.getInputProcessor().touchDown(400, 200, 0, 0));
		Color flash = pixel(screen, 400, 200);
		assertTrue(flash.r > sky.r && flash.g < sky.g, sky + " -> " + flash);
		onGdx(() -> screen.getInputProcessor().touchUp(400, 200, 0, 0));
		run(screen, 0.5f);
		assertEquals(sky, pixel(screen, 400, 200));
	}

	@Test
	void menuPausesAndOkResumes() {
		GameScreen screen = level(1);
		// (770, 30) is the menu button; a paused level leaves the zombie where it was.
		click(screen, 770, 30);
		assertEquals(GameScreen.GAME_PAUSED, screen.state);
		Vector2 zombie = zombie(screen, 0);
		run(screen, 1.5f);
		assertEquals(zombie, zombie(screen, 0));
		assertFalse(onGdx(() -> screen.menuButton.isVisible()));
		// (460, 240) is the OK button, which resumes play and shows the menu button again.
		click(screen, 460, 240);
		assertEquals(GameScreen.GAME_RUNNING, screen.state);
		assertTrue(onGdx(() -> screen.menuButton.isVisible()));
	}

	@Test
	void refreshRestartsTheLevel() {
		GameScreen screen = level(1);
		tap(screen, new Vector2(3.5f, 20));
		click(screen, 770, 30);
		run(screen, 1.5f);
		// (400, 240) restarts the level after a shot: one bullet in hand, none flying, and the
		// zombie back.
		click(screen, 400, 240);
		onGdx(() -> {
			assertEquals(GameScreen.GAME_RUNNING, screen.state);
			assertEquals(1, screen.worldController.mario.bulluetNum);
			assertEquals(0, screen.worldController.bullets.size);
			assertEquals(1, screen.worldController.enemies.size);
		});
	}

	@Test
	void nextLevelLoadsTheFollowingLevelUpToForty() {
		GameScreen screen = level(1);
		win(screen);
		// (460, 290) is the next button; level 2 loads with its two zombies. From level 40 the
		// chosen level stays 40.
		click(screen, 460, 290);
		onGdx(() -> {
			assertEquals(2, RunTimeData.choosenLevel);
			assertEquals(2, screen.worldController.enemies.size);
			assertEquals(GameScreen.GAME_RUNNING, screen.state);
		});
		GameScreen last = level(40);
		win(last);
		click(last, 460, 290);
		assertEquals(40, (int) onGdx(() -> RunTimeData.choosenLevel));
	}

	@Test
	void backGoesToTheLevelScreen() {
		GameScreen screen = level(1);
		win(screen);
		// (340, 290) is the back button. The level screen gets input only when its transition
		// ends, hence the wait.
		click(screen, 340, 290);
		assertInstanceOf(LevelScreen.class, screen());
		await("level screen has the input", 3, () -> hasInput(current()));
	}
}
