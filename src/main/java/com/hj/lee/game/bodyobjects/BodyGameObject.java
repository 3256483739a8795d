/*
 * Base for physics-backed game objects; keeps the caller's position vector itself, not a copy.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class BodyGameObject {
	public Vector2 position;
	public World world;
	
	protected BodyGameObject(World world, Vector2 position) {
		this.world = world;
		this.position = position;
	}
}
