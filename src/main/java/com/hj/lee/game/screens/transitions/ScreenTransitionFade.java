/*
 * Cross-fades between two frame-buffer snapshots. The current screen is drawn opaque, and the next
 * is drawn over it with an opacity that rises from 0 to 1 along a smooth curve.
 */
package com.hj.lee.game.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

public class ScreenTransitionFade implements ScreenTransition {

    private float duration;

    /**
     * Each call returns a new instance with its own duration.
     */
    public static ScreenTransitionFade init(float duration) {
        ScreenTransitionFade transition = new ScreenTransitionFade();
        transition.duration = duration;
        return transition;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha) {
        batch.begin();
        // SpriteBatch tints every later draw with its colour, so the colour is set before each
        // draw and set back to opaque white at the end.
        batch.setColor(1, 1, 1, 1);
        draw(batch, currScreen, 0);
        // Interpolation.fade eases both ends of the fade. An alpha of 0.25 gives about 0.10
        // opacity, and 0.5 gives exactly 0.5.
        batch.setColor(1, 1, 1, Interpolation.fade.apply(alpha));
        draw(batch, nextScreen, 0);
        batch.setColor(1, 1, 1, 1);
        batch.end();
    }

    /** draws a frame buffer texture, whose rows are upside down */
    static void draw(SpriteBatch batch, Texture texture, float x) {
        // The texture is drawn at its full pixel size, with flipY set to true so the rows appear
        // the right way up.
        batch.draw(texture, x, 0, texture.getWidth(), texture.getHeight(),
                0, 0, texture.getWidth(), texture.getHeight(), false, true);
    }
}
