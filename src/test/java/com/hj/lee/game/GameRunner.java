package com.hj.lee.game;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.hj.lee.game.desktop.DesktopLauncher;
import com.hj.lee.game.screens.AbstractGameScreen;
import com.hj.lee.game.screens.transitions.ScreenTransition;

/**
 * Starts the game once for the whole run, as DesktopLauncher does (user.home, and so the
 * preferences, lie under target/), and runs test code on the game's thread.
 */
public class GameRunner {

	static DirectedGame game;

	public static synchronized DirectedGame game() {
		if (game == null) {
			// Daemon thread, so the JVM can exit after the tests while the window is still open.
			Thread thread = new Thread(() -> DesktopLauncher.main(new String[0]), "game");
			thread.setDaemon(true);
			thread.start();
			// Gdx.app is set by the launcher before its loop starts; until then nothing can be
			// posted.
			while (Gdx.app == null) {
				sleep(0.05f);
			}
			// Goes through post, not onGdx, because game() is still running and game is still
			// null.
			game = post(() -> (DirectedGame) Gdx.app.getApplicationListener());
			// Blocks until the first screen has taken over from the transition.
			await("the menu", 30, () -> game.currScreen != null);
		}
		return game;
	}

	public static <T> T onGdx(Callable<T> task) {
		game();
		return post(task);
	}

	/**
	 * Runs the task in the render loop and blocks for up to 60 s. Errors such as failed assertions
	 * are rethrown unchanged so JUnit reports them as failures.
	 */
	private static <T> T post(Callable<T> task) {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void onGdx(Runnable task) {
		onGdx(() -> {
			task.run();
			return null;
		});
	}

	/** waits, while the game runs, until the condition holds on the game's thread */
	public static void await(String what, float seconds, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		// The condition is checked on the game's thread about every 50 ms. It is always checked
		// once more before the timeout fails.
		while (!onGdx(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) fail("timed out waiting: " + what);
			sleep(0.05f);
		}
	}

	public static void sleep(float seconds) {
		try {
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** the screen shown or being opened; read it on the game's thread */
	public static AbstractGameScreen current() {
		return game().nextScreen != null ? game().nextScreen : game().currScreen;
	}

	public static AbstractGameScreen screen() {
		return onGdx(GameRunner::current);
	}

	/** true once the screen is shown and has the input */
	public static boolean hasInput(AbstractGameScreen screen) {
		// Both parts are needed: during a transition currScreen is still the old screen and the
		// input processor is null.
		return game().currScreen == screen && Gdx.input.getInputProcessor() == screen.getInputProcessor();
	}

	/** opens the screen at once and waits until it has the input */
	public static <T extends AbstractGameScreen> T show(T screen, ScreenTransition transition) {
		onGdx(() -> game().setScreen(screen, transition));
		await("screen shown", 10, () -> hasInput(screen));
		return screen;
	}

	/** resizes the window, as its user does, and waits until the game has the new size */
	public static void resizeWindow(int width, int height) {
		onGdx(() -> Gdx.graphics.setWindowedMode(width, height));
		// setWindowedMode takes effect in a later frame, so the new size is polled for.
		await("window of " + width + " x " + height, 5, () -> Gdx.graphics.getWidth() == width && Gdx.graphics.getHeight() == height);
	}

	/** a click (or tap) at window coordinates, through the input processor that the game set */
	public static void click(int x, int y) {
		onGdx(() -> {
			Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
			Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
		});
	}

	/** a drag from (x1, y) to (x2, y) and release, in window coordinates */
	public static void drag(int x1, int x2, int y) {
		onGdx(() -> {
			Gdx.input.getInputProcessor().touchDown(x1, y, 0, 0);
			for (int i = 1; i <= 10; i++) {
				// Ten evenly spaced moves. Integer division truncates: from 600 to 300 the steps
				// are 570, 540, … 300.
				Gdx.input.getInputProcessor().touchDragged(x1 + (x2 - x1) * i / 10, y, 0);
			}
			Gdx.input.getInputProcessor().touchUp(x2, y, 0, 0);
		});
	}

	/** the colour drawn at window coordinates by the screen's render on this thread */
	public static Color pixel(AbstractGameScreen screen, int x, int y) {
		return onGdx(() -> {
			screen.render(0);
			// The frame buffer's rows start at the bottom and window y starts at the top, so y 0
			// reads row height − 1. Rendering and reading happen in the same task, so the pixel is
			// the one just drawn.
			Pixmap pixmap = Pixmap.createFromFrameBuffer(x, Gdx.graphics.getHeight() - 1 - y, 1, 1);
			Color color = new Color(pixmap.getPixel(0, 0));
			pixmap.dispose();
			return color;
		});
	}
}
