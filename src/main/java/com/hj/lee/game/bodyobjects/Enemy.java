/*
 * Represents one enemy of three kinds, each backed by a Box2D body that BodyObject creates. The
 * enemy is updated each frame and drawn with the animation frame for its type and its alive or
 * killed state. Normal enemies do nothing in update. Dynamic enemies patrol horizontally and turn
 * around on hitWall, on stepOnAir, or once movedDistance reaches maxDistance. Lazy enemies copy
 * the velocity of the first DynamicPlatform passed to hitDynamicPlatform. setKilled plays the
 * death sound and restarts stateTime, so the dead animation begins at its first frame.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.Constants;
import com.hj.lee.game.utils.AudioManager;

public class Enemy extends BodyGameObject{
	public static final String TAG = Enemy.class.getName();

	// enemy type
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_DYNAMIC = 1;
	public static final int TYPE_LAZY = 2;

	// enemy sensor string
	public static final String RIGHT_BOTTOM_SENSOR = TAG + "RightBottomSensor";
	public static final String LEFT_BOTTOM_SENSOR = TAG + "LeftBottomSensor";
	
	/**
	 * Sprites are drawn 3x3, centred on the body. Against the 1.5x2.5 body, they overhang by
	 * (3-1.5)/2 = 0.75 on each side and by (3-2.5)/2 = 0.25 at the top and bottom.
	 */
	public static float ENEMY_RENDER_WIDTH = 3f;
	public static float ENEMY_RENDER_HEIGHT = 3f;
	public static float ENEMY_BODY_WIDTH = 1.5f;
	public static float ENEMY_BODY_HEIGHT = 2.5f;
	public static float ENEMY_DEAD_TIME =  0.2f;
	
	// sensor
	public boolean rbsTouched = true;
	public boolean lbsTouched = true;
	
	public BodyObject enemyBody;
	public int enemy_type;
	public BodyDef.BodyType bodyType = BodyDef.BodyType.DynamicBody;
	private boolean isKilled = false;
	
	// animation
	public Assets.EnemyAnimation animation;
	/**
	 * A random start between 0 and 100 seconds keeps enemies created together from showing the
	 * same animation frame.
	 */
	public float stateTime = MathUtils.random(100f);
	
	// dynamic enemy
	public Vector2 VELOCITY = new Vector2(2, 0);
	/**
	 * Distance walked since the last turn, compared against maxDistance. It is reset to 0 on every
	 * hitWall call.
	 */
	public float maxDistance = 1000f;
	public float movedDistance = 0f;
	
	// lazy enemy
	public DynamicPlatform dynamicPlatform;
	
	public Enemy(World world, Vector2 position){
		super(world, position);
		
		// enemyBody must exist before createEnemy runs. Bullet mode gives the body continuous
		// collision so it does not tunnel through thin fixtures, and fixed rotation keeps it
		// upright.
		enemyBody = new BodyObject(world);
		createEnemy();
		enemyBody.body.setBullet(true);
		enemyBody.body.setFixedRotation(true);
		
		animation = Assets.instance.enemyAnimation;
		
		// The longer constructors chain here and then overwrite this default type.
		setType(TYPE_NORMAL);
	}
	
	public Enemy(World world, Vector2 position, int enemy_type){
		this(world, position);
		
		setType(enemy_type);
	}
	
	public Enemy(World world, Vector2 position, int enemy_type, float maxDistance){
		this(world, position, enemy_type);
		
		setDistance(maxDistance);
	}
	

	
	private void createEnemy(){
		// Box2D takes half-extents, so the body is built as 0.75 by 1.25 either side of the spawn
		// position.
		enemyBody.createEnemyRectangle(
				this, 
				bodyType, 
				position.x,
				position.y, 
				ENEMY_BODY_WIDTH/2, 
				ENEMY_BODY_HEIGHT/2, 
				Constants.CATEGORY_ENEMY, 
				Constants.MASK_ENEMY);	
	}

	public void update(float deltaTime){
		// A killed enemy gets no movement logic for any type, and only stateTime keeps advancing.
		if(isKilled){
			switch(enemy_type){
			case TYPE_NORMAL:
				break;
				
			case TYPE_DYNAMIC:
				break;
				
			case TYPE_LAZY:
				break;
			}
		}else{
			switch(enemy_type){
			case TYPE_NORMAL:
				break;
			
			case TYPE_DYNAMIC:
				// Distance-based turn: with maxDistance 6 and speed 2, the enemy reverses about
				// every 3 seconds of ground travel.
				if(movedDistance >= maxDistance){
					hitWall();
				}
				
				// Speed is re-applied only while vertical velocity is exactly zero, so a falling
				// or jumping enemy keeps its physics velocity. A stalled body with x = 0 restarts
				// moving right.
				if(enemyBody.body.getLinearVelocity().y == 0f){
					if(enemyBody.body.getLinearVelocity().x > 0 || enemyBody.body.getLinearVelocity().x == 0){
						enemyBody.body.setLinearVelocity(VELOCITY);
					}else{
						enemyBody.body.setLinearVelocity(0-VELOCITY.x, VELOCITY.y);
					}
				}
				// update moved distance
				movedDistance += Math.abs( enemyBody.body.getLinearVelocity().x * deltaTime );
				
				break;
			
			case TYPE_LAZY:
				// Matching the platform's velocity every frame makes the enemy ride along with it.
				// Until a platform is recorded, the enemy is left to physics.
				if(dynamicPlatform != null){
					enemyBody.body.setLinearVelocity(dynamicPlatform.bodyObject.body.getLinearVelocity());
				}
				break;
			}
		}
		
		stateTime += deltaTime;
	}
	
	public void render(SpriteBatch batch){
		switch(enemy_type){
		case TYPE_NORMAL:
			if(!isKilled)
				batch.draw(animation.normal.getKeyFrame(stateTime), 
						enemyBody.body.getPosition().x - ENEMY_RENDER_WIDTH/2, 
						enemyBody.body.getPosition().y - ENEMY_RENDER_HEIGHT/2, 
						ENEMY_RENDER_WIDTH, 
						ENEMY_RENDER_HEIGHT);
			else 
				batch.draw(animation.normal_dead.getKeyFrame(stateTime), 
						enemyBody.body.getPosition().x - ENEMY_RENDER_WIDTH/2, 
						enemyBody.body.getPosition().y - ENEMY_RENDER_HEIGHT/2, 
						ENEMY_RENDER_WIDTH, 
						ENEMY_RENDER_HEIGHT);
			break;
			
		case TYPE_DYNAMIC:
			if(!isKilled){
				// Dynamic frames face left as stored and are drawn unmirrored while moving left.
				// Any other velocity, including 0, draws them mirrored.
				if(enemyBody.body.getLinearVelocity().x < 0){
					batch.draw(animation.dynamic.getKeyFrame(stateTime), 
							enemyBody.body.getPosition().x - ENEMY_RENDER_WIDTH/2, 
							enemyBody.body.getPosition().y - ENEMY_RENDER_HEIGHT/2, 
							ENEMY_RENDER_WIDTH, 
							ENEMY_RENDER_HEIGHT);}
				else{
					TextureRegion r = animation.dynamic.getKeyFrame(stateTime);
					// flip mutates the TextureRegion shared by the animation, so it is flipped
					// back right after drawing to leave it unmirrored for the next draw.
					r.flip(true, false);
					
					batch.draw(r, 
							enemyBody.body.getPosition().x - ENEMY_RENDER_WIDTH/2, 
							enemyBody.body.getPosition().y - ENEMY_RENDER_HEIGHT/2, 
							ENEMY_RENDER_WIDTH, 
							ENEMY_RENDER_HEIGHT); 
							
					r.flip(true, false);
				}	
			}else{
				if(enemyBody.body.getLinearVelocity().x < 0){
					batch.draw(animation.dynamic_dead.getKeyFrame(stateTime), 
							enemyBody.body.getPosition().x - ENEMY_RENDER_WIDTH/2, 
							enemyBody.body.getPosition().y - ENEMY_RENDER_HEIGHT/2, 
							ENEMY_RENDER_WIDTH, 
							ENEMY_RENDER_HEIGHT);
				}else{
					TextureRegion r = animation.dynamic_dead.getKeyFrame(stateTime);
					r.flip(true, false);
					
					batch.draw(r, 
							enemyBody.body.getPosition().x - ENEMY_RENDER_WIDTH/2, 
							enemyBody.body.getPosition().y - ENEMY_RENDER_HEIGHT/2, 
							ENEMY_RENDER_WIDTH, 
							ENEMY_RENDER_HEIGHT); 
							
					r.flip(true, false);
				}
			}
			
			break;
			
		case TYPE_LAZY:
			if(!isKilled)
				batch.draw(animation.lazy.getKeyFrame(stateTime), 
						enemyBody.body.getPosition().x - ENEMY_RENDER_WIDTH/2, 
						enemyBody.body.getPosition().y - ENEMY_RENDER_HEIGHT/2, 
						ENEMY_RENDER_WIDTH, 
						ENEMY_RENDER_HEIGHT);
			else 
				batch.draw(animation.lazy_dead.getKeyFrame(stateTime), 
						enemyBody.body.getPosition().x - ENEMY_RENDER_WIDTH/2, 
						enemyBody.body.getPosition().y - ENEMY_RENDER_HEIGHT/2, 
						ENEMY_RENDER_WIDTH, 
						ENEMY_RENDER_HEIGHT);
			break;
		}
	}
	
	
	/*******************************Dynamic Enemy*******************************************/
	public void hitWall(){
		// Reverses only while grounded (vy == 0) and moving. A stopped body keeps x = 0, but the
		// distance counter still resets.
		if(enemyBody.body.getLinearVelocity().y == 0f){
			if(enemyBody.body.getLinearVelocity().x > 0 ){
				enemyBody.body.setLinearVelocity(0-VELOCITY.x, VELOCITY.y);
			}else if(enemyBody.body.getLinearVelocity().x != 0){
				enemyBody.body.setLinearVelocity(VELOCITY.x, VELOCITY.y);
			}
		}
		movedDistance = 0f;
	}
	
	public void stepOnAir(){
		// Walking off a ledge is handled exactly like hitting a wall.
		hitWall();
	}
	
	/********************************End*******************************************/
	
	/******************************* Getters/Setters *******************************************/
	public boolean isKilled(){
		return isKilled;
	}
	
	public void setKilled(boolean isKilled){
		this.isKilled = isKilled;
		// Unkilling restarts stateTime too, but only killing plays the death sound.
		if(isKilled){
			AudioManager.instance.play(Assets.instance.sound.zombieDead);
		}
		stateTime = 0f;
	}
	
	public void setType(int enemy_type){
		// The value is not checked. Any type other than the three constants gets no update logic
		// and is never drawn.
		this.enemy_type = enemy_type;
	}
	
	public int getType(){
		return enemy_type;
	}
	
	public void setDistance(float maxDistance){
		this.maxDistance = maxDistance;
	}
	
	public void hitDynamicPlatform(DynamicPlatform dp){
		// Only the first platform is kept, and later contacts are ignored.
		if(dynamicPlatform == null){
			dynamicPlatform = dp;
		}
	}
		
	/******************************* End *******************************************/
}
