/*
 * Base for screens that a DirectedGame switches between. Each keeps its game and supplies an
 * InputProcessor. resume is empty so subclasses need not write one.
 */
package com.hj.lee.game.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.hj.lee.game.DirectedGame;

public abstract class AbstractGameScreen implements Screen {

	protected DirectedGame game;

	public AbstractGameScreen(DirectedGame game) {
		this.game = game;
	}

	public abstract InputProcessor getInputProcessor();

	@Override
	public void resume() {

	}
}
