/*
 * Tests the level-select screen. Before each test it sets the progress to level 1, chooses level 1
 * and shows a fresh LevelScreen without a transition, so it has the input at once. Clicks and
 * drags go in window coordinates to the game's input processor. Pages are 800 px wide, so page n
 * puts the camera centre at n × 800 − 400.
 */
package com.hj.lee.game.screens;

import static com.hj.lee.game.GameRunner.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Color;
import com.hj.lee.game.assets.GamePreferences;
import com.hj.lee.game.screens.transitions.ScreenTransitionFade;
import com.hj.lee.game.utils.RunTimeData;

class LevelScreenTest {

	/**
	 * A locked board is drawn in this grey, and the test compares pixels to it exactly.
	 */
	static final Color LOCK = new Color(60 / 255f, 60 / 255f, 60 / 255f, 1);

	LevelScreen levels;

	@BeforeEach
	void openLevels() {
		onGdx(() -> {
			GamePreferences.instance.levelCompleted = 1;
			RunTimeData.choosenLevel = 1;
		});
		levels = show(onGdx(() -> new LevelScreen(game())), null);
	}

	/** drags the pages and waits until the camera has snapped to the page */
	void dragTo(int fromX, int toX, int page) {
		drag(fromX, toX, 440);
		// The wait holds until both the page index and the camera have arrived; the camera must be
		// within 1 px of the page centre, for example 1200 for page 2.
		await("page " + page, 5, () -> levels.currentPage == page
				&& Math.abs(levels.stage.getCamera().position.x - (page * 800 - 400)) < 1);
	}

	@Test
	void fortyBoardsOnThreePagesLockedOnesLockedWithPageDots() {
		// 40 boards on 3 pages, with level 40 last.
		assertEquals(40, (int) onGdx(() -> levels.levelIcons.size));
		assertEquals(3, (int) onGdx(() -> levels.pages));
		assertEquals(40, (int) onGdx(() -> levels.levelIcons.peek().id));
		// (160, 154) is level 1's board and (274, 154) the next one. Raising the progress to 2
		// unlocks it, and pixel renders again to show the change.
		assertNotEquals(LOCK, pixel(levels, 160, 154));
		assertEquals(LOCK, pixel(levels, 274, 154));
		onGdx(() -> GamePreferences.instance.levelCompleted = 2);
		assertNotEquals(LOCK, pixel(levels, 274, 154));
		// page dots at the top: the current page's is orange, the others olive
		Color current = pixel(levels, 351, 10);
		Color other = pixel(levels, 366, 10);
		assertTrue(current.r > current.g && other.g > other.r, current + " " + other);
	}

	@Test
	void draggingSnapsToTheNextAndPreviousPage() {
		dragTo(600, 300, 2);
		dragTo(300, 600, 1);
	}

	@Test
	void pagingSnapsOnlyPastAHundredPixelsAndStopsAtTheEnds() {
		// A 300 px drag turns the page and an 80 px drag does not, while 120 px does. At page 3 a
		// further left drag stays put, and so does a right drag at page 1.
		dragTo(600, 300, 2);
		dragTo(600, 520, 2);
		dragTo(500, 380, 3);
		dragTo(600, 300, 3);
		dragTo(300, 600, 2);
		dragTo(300, 600, 1);
		dragTo(300, 600, 1);
	}

	@Test
	void backButtonSlidesToTheMenu() {
		// (40, 29) is the back button.
		click(40, 29);
		assertInstanceOf(MenuScreen.class, screen());
		await("menu has the input", 3, () -> hasInput(current()));
	}

	@Test
	void unlockedLevelOpensItsGame() {
		// With progress 6, the board at (160, 250) is unlocked, and it opens level 6.
		onGdx(() -> GamePreferences.instance.levelCompleted = 6);
		click(160, 250);
		assertInstanceOf(GameScreen.class, screen());
		assertEquals(6, (int) onGdx(() -> RunTimeData.choosenLevel));
		await("game has the input", 3, () -> hasInput(current()));
	}

	@Test
	void inAResizedWindowTheBoardsFitAndTakeTheirTouches() {
		resizeWindow(800, 400);
		try {
			// A fade makes the switch go through the game's transition path at the new window
			// size.
			levels = show(onGdx(() -> new LevelScreen(game())), ScreenTransitionFade.init(0.3f));
			// the 800 x 480 screen fits 667 x 400 pixels between black bars
			assertEquals(Color.BLACK, pixel(levels, 20, 200));
			// In the fitted screen, this click lands on an unlocked board.
			click(170, 130);
			assertInstanceOf(GameScreen.class, screen());
		} finally {
			resizeWindow(800, 480);
		}
	}

	@Test
	void lockedLevelDoesNotOpen() {
		// Clicking a locked board changes neither the screen nor the chosen level.
		click(274, 154);
		assertSame(levels, screen());
		assertEquals(1, (int) onGdx(() -> RunTimeData.choosenLevel));
	}
}
