/*
 * Casts light rays through the Box2D world that bounce off surfaces. Each ray records its hits in
 * order, up to bounce_times segments. startRaycast traces a single ray into raycastOutput.
 * startRayCast traces 360 rays around a gun point and stores a copy of each ray's hits in
 * raycastOutputArray. The callback collects every fixture hit into temp_raycastOutput, and
 * sortTemp keeps the nearest one, which recurseRaycast then reflects off. render draws whichever
 * mode was used last.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class RayCast {
	public static final String TAG = RayCast.class.getName();
	
	public Array<IntersectionVar> raycastOutput;
	public Array<RayCastOutput> raycastOutputArray;
	public Array<IntersectionVar> temp_raycastOutput;
	public Vector2 startPoint;
	public static final float rayLength = 60f; // in meter
	public static final int bounce_times = 8; // maximum number of ray segments
	
	public World world;
	
	final int angleStep = 1;  // between rays, in degrees
	boolean isCastSingle = true; // determine if raycast to one point
	
	/**
	 * Runs for each fixture the segment crosses, and reads the class name of the body's user data
	 * to skip enemies and the player.
	 */
	RayCastCallback callback = new RayCastCallback(){
		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
			// return -1 ==> ignore current fixture
			// return 1 ==> continue till parse all the fixture

			if(fixture.getBody().getUserData().getClass().getSimpleName().equalsIgnoreCase("Enemy") ||
					fixture.getBody().getUserData().getClass().getSimpleName().equalsIgnoreCase("Mario")){
				// Returning -1 tells Box2D to ignore this fixture, as if the ray passed through
				// it.
				return -1;
			}
						
			IntersectionVar raycastOutputTemp = new IntersectionVar(point, normal, fraction);
			temp_raycastOutput.add(raycastOutputTemp);
			
			// Returning 1 keeps the full ray length, so every fixture along the segment is
			// reported in no set order. This is why sortTemp searches for the smallest fraction.
			return 1;
		}
	};
	
	// constructor
	public RayCast(World world){
		this.world = world;
		
		init();
	}
	
	public void init(){
		startPoint = new Vector2();
		raycastOutput = new Array<IntersectionVar>();
		temp_raycastOutput = new Array<IntersectionVar>();
		
		raycastOutputArray = new Array<RayCastOutput>();
	}

	// PUBLIC METHODES
	public void startRaycast(Vector2 p1, Vector2 p2){
		startPoint.set(p1.x, p1.y);
		raycastOutput.clear();
		
		recurseRaycast(p1, p2);
	}
	
	public void startRayCast(Vector2 gunPoint){
		isCastSingle = false;
		
		raycastOutputArray.clear();
		Vector2 rayPoint = new Vector2();
		
		rayPoint.y = 0f;
		rayPoint.x = gunPoint.x + 1;
		rayPoint.add(gunPoint.x, gunPoint.y);
		
		// With angleStep 1, this casts 360 rays. The first ray aims at the point built above, and
		// each later one aims at a point rotated by (i+1) degrees before the gun point is added.
		for(int i=0;i<360/angleStep;i++){
			RayCastOutput raycastOutputTemp = new RayCastOutput();
			startRaycast(gunPoint, rayPoint);
			
			rayPoint.y = 0f;
			rayPoint.x = gunPoint.x + 1;

			rayPoint.rotate((i+1)*angleStep);
			rayPoint.add(gunPoint.x, gunPoint.y);
				
			// raycastOutput is cleared by the next startRaycast, so its hits are copied into a
			// fresh RayCastOutput first.
			raycastOutputTemp.raycastOutput.addAll(raycastOutput);
			raycastOutputArray.add(raycastOutputTemp);
		}
		
	}
	
	/**
	 * Appends the hit with the smallest fraction, the one nearest the start point, to
	 * raycastOutput. Nothing is appended when the ray hit nothing, which ends the recursion.
	 */
	public void sortTemp(){
		if(temp_raycastOutput.size==0){
			return;
		}
		
		int i=0;
		int j=0;
		float frac = temp_raycastOutput.get(j).intersectioFraction;
		for(i=0;i<temp_raycastOutput.size;i++){
			if(frac>temp_raycastOutput.get(i).intersectioFraction){
				j = i;
				frac = temp_raycastOutput.get(i).intersectioFraction;
			}
		}
		
		raycastOutput.add(new IntersectionVar(
				new Vector2(temp_raycastOutput.get(j).intersectionPoint.x, temp_raycastOutput.get(j).intersectionPoint.y), 
				new Vector2(temp_raycastOutput.get(j).intersectionNormal.x, temp_raycastOutput.get(j).intersectionNormal.y),
				temp_raycastOutput.get(j).intersectioFraction));
	}
	
	public void recurseRaycast(Vector2 p1, Vector2 p2){
		Vector2 temp_p1 = new Vector2();
		Vector2 temp_p2 = new Vector2();
		temp_p1.set(p1.x, p1.y);
		
		// p2 sets only the direction, and the ray always runs rayLength = 60 m from p1. If p1
		// equals p2, atan2(0, 0) is 0 and the ray points along +x.
		double angle = Math.atan2(p2.y - p1.y, p2.x - p1.x);
		Vector2 vectmp = new Vector2((float)Math.cos(angle),(float)Math.sin(angle));
		temp_p2.set(temp_p1.x, temp_p1.y).add(vectmp.scl(rayLength));

		temp_raycastOutput.clear();
		world.rayCast(callback, temp_p1, temp_p2);
		
		sortTemp();
		
		
		// Recursion continues while fewer than bounce_times hits are recorded and the last cast
		// hit something.
		if(raycastOutput.size<=bounce_times && raycastOutput.size!=bounce_times && temp_raycastOutput.size!=0){
			Vector2 ramainingRay = new Vector2();
			ramainingRay.set(temp_p2.x, temp_p2.y);
			ramainingRay.sub(
					raycastOutput.get(raycastOutput.size-1).intersectionPoint.x, 
					raycastOutput.get(raycastOutput.size-1).intersectionPoint.y);
			
			Vector2 projectedOntoNormal = new Vector2(
					raycastOutput.get(
							raycastOutput.size-1).intersectionNormal.x, 
					raycastOutput.get(
							raycastOutput.size-1).intersectionNormal.y);
			
			// Mirrors the unused part of the ray across the surface. For example, a ray from (0,0)
			// to (60,0) hits a wall at (10,0) with normal (-1,0). The remainder is (50,0), the dot
			// product is -50, so the projection is (50,0) and the next end is (60,0) - (100,0) =
			// (-40,0).
			projectedOntoNormal.scl(ramainingRay.dot(projectedOntoNormal));
			Vector2 nextp2 = temp_p2.sub(projectedOntoNormal.scl(2));
			recurseRaycast(raycastOutput.get(raycastOutput.size-1).intersectionPoint, nextp2);
		}
	}
	
	public void render(OrthographicCamera camera, ShapeRenderer sr){
		sr.setProjectionMatrix(camera.combined);
		sr.begin(ShapeRenderer.ShapeType.Line);
		sr.setColor(Color.WHITE);
		
		// Single mode draws the bounce path from startPoint, then each hit's normal. Multi mode
		// draws only the paths, all starting from the shared gun point.
		if(isCastSingle){
			if(raycastOutput.size==0){
				sr.end();
				return;
			}
			
			for(int i=0;i<raycastOutput.size;i++){
				if(i==0){
					sr.line(startPoint, raycastOutput.get(i).intersectionPoint);
				}else if(i>0){
					sr.line(raycastOutput.get(i-1).intersectionPoint, raycastOutput.get(i).intersectionPoint);
				}
			}
		
			for(int i=0;i<raycastOutput.size;i++){
				// normalCoor lies one normal length away from the hit point, so this draws a short
				// stub showing the surface normal.
				sr.line(raycastOutput.get(i).intersectionPoint, raycastOutput.get(i).normalCoor);
			}
			
		}else{
			if(raycastOutputArray.size==0){
				sr.end();
				return;
			}
			
			for(int i=0;i<raycastOutputArray.size;i++){
				for(int j=0;j<raycastOutputArray.get(i).raycastOutput.size;j++){
					if(j==0){
						sr.line(startPoint, raycastOutputArray.get(i).raycastOutput.get(j).intersectionPoint);
					}else if(j>0){
						sr.line(raycastOutputArray.get(i).raycastOutput.get(j-1).intersectionPoint, raycastOutputArray.get(i).raycastOutput.get(j).intersectionPoint);
					}
				}
			}
		}
		
		sr.end();
	}
	
	
	public class RayCastOutput{
		Array<IntersectionVar> raycastOutput;
		
		public RayCastOutput(){
			raycastOutput = new Array<IntersectionVar>();
		}
	}

	// PUBLIC CLASS
	public class IntersectionVar{
		private Fixture intersectionFixture;
		public Vector2 intersectionPoint;
		public Vector2 intersectionNormal;
		public Vector2 normalCoor;
		public float intersectioFraction;
		
		public IntersectionVar(Vector2 point, Vector2 normal, float fraction){
			this.intersectionPoint = new Vector2(point.x, point.y);
			this.intersectionNormal = new Vector2(normal.x, normal.y);
			this.intersectioFraction = fraction;
			
			getNormalCoor();
		}
		
		public IntersectionVar(Fixture fixture, Vector2 point, Vector2 normal, float fraction){
			this.intersectionFixture = fixture;
			intersectionPoint = new Vector2(point.x, point.y);
			intersectionNormal = new Vector2(normal.x, normal.y);
			intersectioFraction = fraction;
			
			getNormalCoor();
		}
		
		public void getNormalCoor(){
			// Stores the hit point plus the normal as an end point for drawing.
			Vector2 temp = new Vector2(intersectionNormal.x, intersectionNormal.y);
			temp.add(new Vector2(intersectionPoint.x, intersectionPoint.y));
			normalCoor = temp;
		}
		
		public Fixture getFixture(){
			// The callback uses the three-argument constructor, so entries it records carry no
			// fixture and this getter throws for them.
			if(this.intersectionFixture==null){
				throw new NullPointerException("the fixture is empty" + " " + TAG);
			}else{
				return this.intersectionFixture;
			}
		}
		
	}
}
