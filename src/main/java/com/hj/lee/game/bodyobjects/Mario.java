/*
 * Builds the player: a Spine skeleton for drawing, a Box2D body for physics, and a Weapon placed
 * at an offset from the spawn point. Each update advances the skeleton animation and turns the
 * skeleton's front arm toward the touch point, mirroring the skeleton when the touch crosses to
 * the other side. It then moves the skeleton to follow the body. update relies on init having
 * created skelPos, touchPoint and the body, which the constructor does.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.esotericsoftware.spine.Bone;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.Constants;
import com.hj.lee.game.assets.SpineData;

public class Mario extends BodyGameObject {
	public String TAG = Mario.class.getName();

	public BodyDef.BodyType bodyType = BodyDef.BodyType.DynamicBody;
	public BodyObject marioBody;
	public static final float MARIO_WIDTH=1.9f;
	public static final float MARIO_HEIGHT=2.622f;
	
	public boolean isFacedRight = true;
	public Vector2 offset;
	
	// state
	public static final int STATE_IDLE=0;
	public static final int STATE_SHOOT=1;
	public float stateTime;
	public int state;
	
	public Assets.MarioAnimation animation;
	
	// skeleton related 
	public SpineData spineData;
	public Bone frontArmBone;
	
	// shoot related
	public int bulluetNum;
	public float STATE_SHOOT_DURATION = 0.3f;
	
	public Weapon weapon;
	
	Mario(World world, Vector2 position){
		super(world, position);
		
		init();
	}
	
	public void init(){
		// The scale 0.005 converts skeleton units into world units, so that the skeleton matches
		// the body size.
		spineData = new SpineData(
				Gdx.files.internal("skeleton/skeleton.json"), 
				false, 
				new TextureAtlas(Gdx.files.internal("skeleton/skeleton.atlas")), 
				0.005f);
		
		frontArmBone = spineData.skeleton.findBone("front_arm");
		// Track 0 loops the idle animation indefinitely.
		spineData.state.setAnimation(0, "idle", true);
		
		skelPos = new Vector2();
		touchPoint = new Vector2();
		
		// creat mario body
		marioBody = new BodyObject(world);
		createMario();
		state = STATE_IDLE;
		stateTime = 0f;
		animation = Assets.instance.marioAnimation;
		
		// set weapon offset 
		offset = new Vector2(0.16f, -0.8f);
		weapon = new Weapon(position.add(offset), this);
				
	}
	
	private void createMario(){
        marioBody.createMarioRectangle(this, bodyType, position.x, position.y, MARIO_WIDTH/2, MARIO_HEIGHT/2, Constants.CATEGORY_PLAYER, Constants.MASK_PLAYER);
        System.out.println("mario position:" + marioBody.body.getPosition() +
        		"mario world center:" + marioBody.body.getWorldCenter() + 
        		"mario local center:" + marioBody.body.getLocalCenter());
	}
	

	/**
	 * World position of the front arm bone, saved at the end of each update and used as the aiming
	 * origin on the next update.
	 */
	Vector2 skelPos;
	Vector2 touchPoint;
	float angle;
	public void update(float delta, Vector2 touch, boolean isTouched){
		touchPoint.set(touch.x, touch.y);
		
		// update spine state 
		spineData.state.update(delta);
		spineData.state.apply(spineData.skeleton);
		
		if(isTouched){
			// Vector2.angle returns degrees in [0, 360), measured counterclockwise from +x. So 90
			// to 270 means the touch is left of the arm.
			angle = touchPoint.sub(skelPos).angle();
			
			if(spineData.skeleton.getFlipX()==true){

    			if(angle>=90.0 && angle<=270.0){
    				// Mirrored aim: with the parent at 10° and the touch at 135°, the arm gets -10
    				// + 180 - 135 = 35.
    				frontArmBone.setRotation(-frontArmBone.getParent().getRotation()+180-angle); // key
    			}else{
    				spineData.skeleton.setFlipX(false);
    				frontArmBone.setRotation(-frontArmBone.getParent().getRotation()+angle); // key
    			}
			}else{
				if(!(angle>=90.0 && angle<=270.0)){
					// Subtracting the parent rotation gives the arm a world angle equal to angle.
					// For example, a parent at 10° and a touch at 45° give a local rotation of 35.
					frontArmBone.setRotation(-frontArmBone.getParent().getRotation()+angle); // key
				}else{
					// This frame only flips the skeleton. The arm is aimed on a later update, by
					// the mirrored branch.
					spineData.skeleton.setFlipX(true);
				}
			}
		}
		spineData.skeleton.updateWorldTransform();
		
		// set mario position
		position.set(marioBody.body.getPosition().x, marioBody.body.getPosition().y);
		// The skeleton origin sits half the body height below the body position.
		spineData.skeleton.setPosition(position.x, position.y-MARIO_HEIGHT/2);
		
		// update arm position
		skelPos.set(frontArmBone.getWorldX(), frontArmBone.getWorldY());
	}
	
	public void shoot(){
		
	}
	
	public void render(SpriteBatch batch){
		spineData.skeletonRenderer.draw(batch, spineData.skeleton);

	}
}
