/*
 * Sets a camera's start position and then eases it toward a target vector each frame. applyTo must
 * run before update, because it stores the camera that update moves. The target is kept by
 * reference, so a vector that changes elsewhere is followed as it moves.
 */
package com.hj.lee.game.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/** Places a camera and moves it smoothly toward a target. */
public class CameraHelper {

    public static final String TAG = CameraHelper.class.getName();

    /** share of the way to the target covered in one second */
    static final float FOLLOW_SPEED = 8f;

    /**
     * Read only by applyTo.
     */
    Vector2 position = new Vector2();
    OrthographicCamera camera;
    Vector3 target;

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void applyTo(OrthographicCamera camera) {
        this.camera = camera;
        camera.position.set(position.x, position.y, 0);
        camera.update();
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public void setTarget(Vector3 target) {
        this.target = target;
    }

    public void disposeTarget() {
        target = null;
    }

    public void update(float deltaTime) {
        // With no target, the camera stays where it is.
        if (target == null) return;
        // The step factor is FOLLOW_SPEED times deltaTime, capped at 1. At 60 fps it is about
        // 0.133, so each frame covers about 13% of the remaining gap; a frame of 0.125 s or longer
        // snaps straight to the target.
        camera.position.lerp(target, Math.min(1f, FOLLOW_SPEED * deltaTime));
        camera.update();
    }
}
