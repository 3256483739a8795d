/*
 * Contract for screen transitions: a duration, and a render step given the current and next screen
 * textures and an alpha.
 */
package com.hj.lee.game.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ScreenTransition {
    public float getDuration();
    public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha);
}
