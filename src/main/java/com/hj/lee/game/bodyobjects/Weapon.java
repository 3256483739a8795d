/*
 * Draws a bazooka that follows Mario, aims at a target and switches between a still image and a
 * firing animation in step with Mario's state. Each frame the owner calls update with the anchor
 * position, which copies Mario's idle or shoot state into the weapon's own and advances stateTime.
 * render then draws the matching region centred on that position, rotated by rotation and mirrored
 * when Mario faces left. updateDirection sets rotation, and update sets it back to 0 when shooting
 * ends.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.utils.GameObject;

public class Weapon extends GameObject {

    public static final String TAG = Weapon.class.getName();

    public static final float BAZOOKA_SIZE_ADJUSTMENT = 0.7f;
    public static final float BAZOOKA_WIDTH = 1.995f;
    public static final float BAZOOKA_HEIGHT = 0.43752345f;
    /**
     * The firing frames are wider than the idle image but are drawn from the same left edge.
     */
    public static final float BAZOOKA_SHOOT_WIDTH = 2.50039325f;
    public static final float BAZOOKA_SHOOT_HEIGHT = 0.43752345f;

    public final int STATE_IDLE = 0;
    public final int STATE_SHOOT = 1;

    public int state;
    public Assets.WeaponAnimation animation;
    /**
     * Seconds since the last state change; picks the firing animation's key frame.
     */
    public float stateTime;

    public Mario mario;
    public float rotation = 0;


    public Weapon(Vector2 position, Mario mario)
    {
        super(position, new Vector2(BAZOOKA_WIDTH, BAZOOKA_HEIGHT));
        this.mario = mario;
        init();
    }

    private void init()
    {
        animation = Assets.instance.weaponAnimation;
    }

    /**
     * Angle from the weapon to the target in degrees, from -180 to 180: a target straight above
     * gives 90, one straight left gives 180.
     */
    public void updateDirection(Vector2 tar)
    {
        //방향 설정
        double angle = Math.atan2(tar.y-position.y, tar.x-position.x) * MathUtils.radiansToDegrees;
        rotation = (float)angle;

        System.out.println("bazooka angle :" + angle + "  " + TAG);
    }

    public void update(float deltaTime, Vector2 position)
    {
        // The weapon copies the given anchor each frame rather than keeping its own motion.
        this.position.set(position.x , position.y);

        // Only a change in Mario's state moves the weapon's state; stateTime restarts at 0 on each
        // change.
        switch (state)
        {
            case STATE_IDLE:
                if (mario.state == Mario.STATE_SHOOT)
                {
                    state = STATE_SHOOT;
                    stateTime = 0;
                }
                break;
            case STATE_SHOOT:
                if (mario.state == Mario.STATE_IDLE)
                {
                    state = STATE_IDLE;
                    stateTime = 0;
                    // Dropping the aim on return to idle draws the still bazooka level until
                    // updateDirection is called again.
                    rotation = 0;
                }
                break;
        }
        // Added after the switch, so the first frame after a change already has deltaTime on the
        // clock.
        stateTime += deltaTime;
    }


    public void render(SpriteBatch batch)
    {
        switch (state)
        {
            case STATE_IDLE:
                // Position is offset by half the size and the origin set to the centre, so
                // rotation turns the image about the anchor point.
                if (mario.isFacedRight)
                    batch.draw(animation.bazooka, // texture
                                position.x - BAZOOKA_WIDTH/2, position.y - BAZOOKA_HEIGHT/2, //position
                                BAZOOKA_WIDTH/2, BAZOOKA_HEIGHT/2, // origin
                                BAZOOKA_WIDTH, BAZOOKA_HEIGHT, // size
                                1.0f, 1.0f, //scale
                                rotation);
                else
                {
                    TextureRegion tempRegion = animation.bazooka;
                    // The region belongs to Assets, so it is mirrored just for this draw and
                    // flipped back on the next statement, leaving it as it was.
                    tempRegion.flip(true, false);
                    batch.draw(tempRegion,
                            position.x - BAZOOKA_WIDTH/2, position.y - BAZOOKA_HEIGHT/2, //position
                            BAZOOKA_WIDTH/2, BAZOOKA_HEIGHT/2, // origin
                            BAZOOKA_WIDTH, BAZOOKA_HEIGHT, // size
                            1.0f, 1.0f, //scale
                            rotation);
                    tempRegion.flip(true, false);
                }
                break;
            case STATE_SHOOT:
                if (mario.isFacedRight)
                    batch.draw(animation.bazooka_shoot.getKeyFrame(stateTime), // texture
                            position.x - BAZOOKA_WIDTH/2, position.y - BAZOOKA_HEIGHT/2, //position
                            BAZOOKA_WIDTH/2, BAZOOKA_HEIGHT/2, // origin
                            BAZOOKA_SHOOT_WIDTH, BAZOOKA_SHOOT_HEIGHT, // size
                            1.0f, 1.0f, //scale
                            rotation);
                else
                {
                    TextureRegion tempRegion = animation.bazooka_shoot.getKeyFrame(stateTime);
                    // Flips on the vertical axis, then restores the shared frame after drawing.
                    tempRegion.flip(false, true);
                    batch.draw(tempRegion,
                            position.x - BAZOOKA_WIDTH/2, position.y - BAZOOKA_HEIGHT/2, //position
                            BAZOOKA_WIDTH/2, BAZOOKA_HEIGHT/2, // origin
                            BAZOOKA_SHOOT_WIDTH, BAZOOKA_SHOOT_HEIGHT, // size
                            1.0f, 1.0f, //scale
                            rotation);
                    tempRegion.flip(false, true);
                }
                break;
        }
    }
}
