package com.hj.lee.game.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

public class ScreenTransitionSlide implements ScreenTransition {

    /** slides toward the left; any other direction slides toward the right */
    public static final int LEFT = 1;

    private float duration;
    private int direction;
    private boolean slideOut;
    private Interpolation easing;

    public static ScreenTransitionSlide init(float duration, int direction, boolean slideOut, Interpolation easing) {
        ScreenTransitionSlide transition = new ScreenTransitionSlide();
        transition.duration = duration;
        transition.direction = direction;
        transition.slideOut = slideOut;
        transition.easing = easing;
        return transition;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    /** slide out: the current screen leaves over the next one; slide in: the next screen comes over the current one */
    @Override
    public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha) {
        alpha = easing.apply(alpha);
        float x = (slideOut ? -alpha : 1 - alpha) * currScreen.getWidth();
        if (direction != LEFT) x = -x;
        batch.begin();
        ScreenTransitionFade.draw(batch, slideOut ? nextScreen : currScreen, 0);
        ScreenTransitionFade.draw(batch, slideOut ? currScreen : nextScreen, x);
        batch.end();
    }
}
