/*
 * Turns the polygon fixture of a Box2D body into a textured PolygonRegion. The fixture's vertices
 * are moved into world space, scaled to pixels by ppt and triangulated by ear clipping. Every
 * built region is kept, and render draws all of them each call in world units using the camera's
 * projection.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

/**
 * build polygon shape object to PolygonRegion
 *
 */
public class PolygonRegionBuilder {
	public static final String TAG = PolygonRegionBuilder.class.getName();
	
	PolygonShape polygonShape;
	/**
	 * Pixels per meter: a world vertex at (1, 2) is stored as (60, 120).
	 */
	float ppt = 60;
	Array<PolygonRegion> polygonRegions;
	PolygonSpriteBatch batch;
	
		
	public PolygonRegionBuilder(){
		polygonRegions = new Array<PolygonRegion>();
		batch = new PolygonSpriteBatch();
	}
	
	public void buildPolygonRegion(Body body, TextureRegion textureRegion){
		// initialize polygon shape		
		for(int i=0;i<body.getFixtureList().size;i++){
			polygonShape = (PolygonShape)body.getFixtureList().get(i).getShape();
		}
		
		int vertexCount = polygonShape.getVertexCount();
		float[] vertices = new float[vertexCount*2];
		Vector2 tmp = new Vector2();
		for(int i=0;i<vertexCount;i++){
			// put the original vectors into the vector list
			polygonShape.getVertex(i, tmp);			
			
			// convert local vector into world vector
			tmp.rotate(body.getAngle()*MathUtils.radDeg);
			tmp.add(body.getPosition());
			
			// place the vector list
			vertices[i*2] = tmp.x * ppt;
			vertices[i*2+1] = tmp.y * ppt;
		}
		
		short[] triangles = new EarClippingTriangulator().computeTriangles(vertices).toArray();
		
		polygonRegions.add(new PolygonRegion(textureRegion, vertices, triangles));
	}
	
	public void render(Camera camera){
		batch.begin();
		batch.setProjectionMatrix(camera.combined);
		batch.enableBlending();
		
		for(PolygonRegion pr : polygonRegions){
			// Vertices already hold absolute positions, so the region is drawn at the origin. A
			// width of regionWidth/ppt scales vertex coordinates by 1/60, turning pixels back into
			// meters.
			batch.draw(pr,
					0f, 
					0f, 
					pr.getRegion().getRegionWidth()/ppt, 
					pr.getRegion().getRegionHeight()/ppt);
		}
		
		batch.end();
	}
}
