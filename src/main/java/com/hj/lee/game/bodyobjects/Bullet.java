/*
 * A dynamic circular projectile fired from a weapon position toward a touched point at a fixed
 * speed, with gravity turned off. The public constructor chains to the package one, which prepares
 * the body wrapper and the image, then builds the body. setBodyVelocity brings the speed back to
 * the fixed value along the current direction, and dispose removes the body from the world.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.Constants;

public class Bullet extends BodyGameObject {
	
	public static String TAG = Bullet.class.getName();
	public static float BULLET_RADIUS = 0.2f;
	public static float VELOCITY_NORMAL = 80;
	
	public BodyDef.BodyType bodyType;
	public BodyObject bulletBody;

	public TextureRegion bulletImage;
	
	public int bounceTimes;
	public static final int BOUNCE_TIMES = 8;
	
	public boolean isDead;
	
	Bullet(World world, Vector2 position) {
		super(world, position);
		bodyType = BodyDef.BodyType.DynamicBody;
		bulletBody = new BodyObject(world);
		isDead = false;
		bounceTimes = 0;
		bulletImage = Assets.instance.atlas_game.findRegion("shot");
	}
	
	public Bullet (World world, Vector2 touchPosition, Vector2 weaponPosition) {
		this(world, weaponPosition);
		createBullet(touchPosition);
	}

	private void createBullet(Vector2 touchPosition) {
		// Density 1, restitution 1 for a full bounce and friction 0. The player category and mask
		// keep bullets from hitting one another.
		bulletBody.createCircle(this, bodyType, position.x, position.y, 1, 1, 0, BULLET_RADIUS, 
				Constants.CATEGORY_PLAYER, Constants.MASK_PLAYER);
		// Bullet mode turns on continuous collision, so a fast body does not pass through thin
		// shapes between steps.
		bulletBody.body.setBullet(true);
		// fly from the weapon towards the touched point
		double angle = Math.atan2(touchPosition.y - position.y, touchPosition.x - position.x);
		// Weapon at (0,0) and touch at (3,4) give velocity (48, 64), which has a length of 80.
		bulletBody.body.setLinearVelocity(new Vector2((float)(VELOCITY_NORMAL * Math.cos(angle)), 
				(float)(VELOCITY_NORMAL * Math.sin(angle))));
		bulletBody.body.setGravityScale(0);
	}
	
	public void setBodyVelocity() {
		float x = bulletBody.body.getLinearVelocity().x;
		float y = bulletBody.body.getLinearVelocity().y;
		// A velocity of (-3, 4) after a bounce keeps its direction and is scaled back to (-48,
		// 64).
		double angle = Math.atan2(y, x);
		bulletBody.body.setLinearVelocity(new Vector2((float)(VELOCITY_NORMAL * Math.cos(angle)), 
				(float)(VELOCITY_NORMAL * Math.sin(angle))));
	}
	
	public void render(SpriteBatch batch) {
		// The body position is the circle's center, so offsetting by the radius centers the
		// 0.4-wide image on it.
		batch.draw(bulletImage, bulletBody.body.getPosition().x - BULLET_RADIUS,
				bulletBody.body.getPosition().y - BULLET_RADIUS, BULLET_RADIUS * 2, 2 * BULLET_RADIUS);
	}
	
	public void dispose() {
		world.destroyBody(bulletBody.body);
	}
}
