/*
 * A kinematic rectangular platform that moves back and forth either horizontally or vertically at
 * one unit per second. The full constructor sets the state, builds the body and starts its
 * velocity. update sums the distance moved from the body velocity and copies the body position
 * into the shared position vector. It then reverses the direction once the distance passes
 * distanceRange. render tiles rock images along the longer side and draws a cropped piece for any
 * fractional remainder.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.Constants;

public class DynamicPlatform extends BodyGameObject {
	
	public static final String TAG = DynamicPlatform.class.getName();
	
	/**
	 * These are static and shared by every platform, so changing them affects all platforms
	 * created afterwards.
	 */
	public static BodyDef.BodyType type = BodyDef.BodyType.KinematicBody;
	public static short category = Constants.CATEGORY_GROUND;
	public static short maskbits = Constants.MASK_GROUND;
	
	public static final int STATE_HORIZONTAL = 0;
	public static final int STATE_VERTICAL = 1;
	public static final float VELOCITY_X = 1.f;
	public static final float VELOCITY_Y = 1.f;
	
	public Vector2 size;
	public BodyObject bodyObject;
	
	public int state;
	public float movedDistance;
	public float distanceRange;
	
	public DynamicPlatform(World world, Vector2 position) {
		super(world, position);
		
		bodyObject = new BodyObject(world);
	}
	
	public DynamicPlatform(World world, Vector2 position, float width, float height, int state, float distanceRange) {
		this(world, position);
	
		// A value other than 0 or 1 is ignored, so state keeps its default 0 (horizontal).
		setState(state);
		
		size = new Vector2(width, height);
		this.distanceRange = distanceRange;
		// Order matters: size must be set before the body is built, and the body must exist before
		// its velocity is set.
		createDynamicPlatform();
		setBodyVelocity();
	}
	
	private void setBodyVelocity() {
		switch (state) {
		case STATE_HORIZONTAL:
			bodyObject.body.setLinearVelocity(VELOCITY_X, 0);
			break;
			
		case STATE_VERTICAL:
			bodyObject.body.setLinearVelocity(0, VELOCITY_Y);
			break;
		}
	}

	public void update(float deltaTime) {
		switch (state) {
		case STATE_HORIZONTAL:
			// moved distance in x coordinate
			float velocity_x = bodyObject.body.getLinearVelocity().x;
			// movedDistance is signed, so it goes negative while moving left or down;
			// checkTurnAround compares its absolute value.
			movedDistance += velocity_x * deltaTime;
			break;
			
		case STATE_VERTICAL:
			// moved distance in y coordinate
			float velocity_y = bodyObject.body.getLinearVelocity().y;
			movedDistance += velocity_y * deltaTime;
			break;
		}
		// The body moves the platform, and this copy keeps the shared position vector, which
		// render uses, in step with it.
		position.set(bodyObject.body.getPosition().x, bodyObject.body.getPosition().y);
		checkTurnAround();
	}
	
	// draws the platform as unit-sized rock tiles plus a partial tile for the remainder
	public void render(SpriteBatch batch) {
		// Tiles run along the longer side; a square platform takes the vertical branch.
		if(size.x > size.y) {
			// A width of 3.5 gives 3 full tiles at offsets 0, 1 and 2 and a 0.5-wide piece at
			// offset 3.
			int length = (int) (size.x / 1);
			float remainder = size.x % 1;
			for(int i=0; i<length; i++) {
				batch.draw(Assets.instance.rock.rock2, 
						position.x - size.x / 2 + i, position.y - size.y / 2, 1, size.y);
			}
			TextureRegion r = new TextureRegion(Assets.instance.rock.rock2_temp, 
					0, 0, remainder, 1);
			batch.draw(r, position.x - size.x / 2 + length, position.y - size.y / 2, remainder, size.y);
		} else {
			int length = (int) (size.y / 1);
			float remainder = size.y % 1;
			for(int i=0; i<length; i++) {
				batch.draw(Assets.instance.rock.rock2, 
						position.x - size.x / 2, i + (position.y - size.y / 2), size.x, 1);
			}
			TextureRegion r = new TextureRegion(Assets.instance.rock.rock2_temp, 
					0, 0, 1, remainder);
			batch.draw(r, position.x - size.x / 2, 
					position.y - size.y / 2 + length, size.x, remainder);
		}
	}

	public void checkTurnAround() {
		// With a range of 3, a velocity of 1 and a frame time of 0.016, the distance passes 3
		// after about 188 frames. Then the velocity flips and the counter resets to 0.
		if(distanceRange < Math.abs(movedDistance)) {
			
			switch (state) {
			case STATE_HORIZONTAL:
				// reverse the horizontal direction
				bodyObject.body.setLinearVelocity(0 - bodyObject.body.getLinearVelocity().x, 0);
				movedDistance = 0;
				break;
				
			case STATE_VERTICAL:
				// reverse the vertical direction
				bodyObject.body.setLinearVelocity(0, 0 - bodyObject.body.getLinearVelocity().y);
				movedDistance = 0;
				break;
			}
		}
		
	}

	public void createDynamicPlatform() {
		bodyObject.createDynamicPlatform(this, type, position, size, category, maskbits);
	}
	
	public void setState(int state) {
		if(state==STATE_HORIZONTAL || state==STATE_VERTICAL)
			this.state = state;
	}
	
}
