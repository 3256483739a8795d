/*
 * Declares a body game object whose bodyType field is kinematic; its constructor only passes the
 * world and position upward.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

public class WorldRectangleObstacles extends BodyGameObject {

    public BodyDef.BodyType bodyType = BodyDef.BodyType.KinematicBody;

    WorldRectangleObstacles(World world, Vector2 position) {
        super(world, position);
    }
}
