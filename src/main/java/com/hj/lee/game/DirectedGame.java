/*
 * Shows one screen at a time and switches screens through a timed transition. While a switch runs,
 * render draws the outgoing and incoming screens into two off-screen frame buffers each frame and
 * passes their textures to the transition, with a progress value from 0 to 1. setScreen starts a
 * switch and detaches input; endTransition, reached only from render, retires the old screen and
 * gives the new one the input. render relies on setScreen having run once, since currScreen stays
 * null until the first switch ends.
 */
package com.hj.lee.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.hj.lee.game.screens.AbstractGameScreen;
import com.hj.lee.game.screens.transitions.ScreenTransition;

/**
 * A game that switches its screens through a transition: both screens are drawn
 * to frame buffers and blended, then the new screen gets the input.
 */
public abstract class DirectedGame implements ApplicationListener {

	public static final String TAG = DirectedGame.class.getName();

	AbstractGameScreen currScreen;
	/**
	 * Non-null exactly while a switch is pending; render tests it to choose between blending the
	 * two screens and drawing currScreen directly.
	 */
	AbstractGameScreen nextScreen;
	ScreenTransition screenTransition;
	float transitionTime;

	/**
	 * Created together with batch on the first setScreen, at the window size of that moment, so
	 * batch != null means all three exist.
	 */
	FrameBuffer currFbo;
	FrameBuffer nextFbo;
	SpriteBatch batch;

	public void setScreen(AbstractGameScreen screen, ScreenTransition screenTransition) {
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		if (batch == null) {
			currFbo = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
			nextFbo = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
			batch = new SpriteBatch();
		}
		nextScreen = screen;
		nextScreen.show();
		nextScreen.resize(width, height);
		this.screenTransition = screenTransition;
		transitionTime = 0;
		// Detaching input keeps both screens from reacting to touches while they are blended.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void render() {
		float deltaTime = Gdx.graphics.getDeltaTime();
		if (nextScreen != null) {
			transitionTime += deltaTime;
			// A null transition ends the switch on the next frame. With a duration of 0.5 at 60
			// fps, progress grows by about 0.033 a frame, and the switch ends after about 30
			// frames.
			if (screenTransition == null || transitionTime >= screenTransition.getDuration()) {
				endTransition();
			} else {
				// Both screens get the real delta, so both keep animating during the blend.
				renderTo(currFbo, currScreen, deltaTime);
				renderTo(nextFbo, nextScreen, deltaTime);
				screenTransition.render(batch, currFbo.getColorBufferTexture(), nextFbo.getColorBufferTexture(),
						transitionTime / screenTransition.getDuration());
				return;
			}
		}
		clear();
		currScreen.render(deltaTime);
	}

	/**
	 * Hiding and disposing the old screen before the swap means only the new screen is ever
	 * current afterwards.
	 */
	private void endTransition() {
		if (currScreen != null) {
			currScreen.hide();
			currScreen.dispose();
		}
		currScreen = nextScreen;
		nextScreen = null;
		screenTransition = null;
		// the frame buffers left the whole window as the GL viewport: the screen applies its own again
		currScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.input.setInputProcessor(currScreen.getInputProcessor());
	}

	/**
	 * Clearing inside the buffer makes a null screen come out black, as currScreen does on the
	 * first switch.
	 */
	private void renderTo(FrameBuffer fbo, AbstractGameScreen screen, float deltaTime) {
		fbo.begin();
		clear();
		if (screen != null) screen.render(deltaTime);
		fbo.end();
	}

	private void clear() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null) currScreen.resize(width, height);
		if (nextScreen != null) nextScreen.resize(width, height);
	}

	@Override
	public void pause() {
		if (currScreen != null) currScreen.pause();
	}

	@Override
	public void resume() {
		if (currScreen != null) currScreen.resume();
	}

	/**
	 * The frame buffers and batch exist only if setScreen has run, so the batch check guards all
	 * three.
	 */
	@Override
	public void dispose() {
		if (currScreen != null) currScreen.hide();
		if (batch != null) {
			currFbo.dispose();
			nextFbo.dispose();
			batch.dispose();
		}
	}
}
