/*
 * Wraps one Box2D body and builds it from shape parameters. Each create method fills a BodyDef and
 * FixtureDef with the body type, the filter category and mask bits and material values, then calls
 * create. create makes the body in the world and attaches the first fixture. The owning game
 * object is stored as the body's user data, so whoever holds the body can reach its owner. Every
 * create call overwrites the body field, so an instance tracks only its latest body. The vertex
 * helpers read the first fixture as a polygon.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.hj.lee.game.assets.Constants;

public class BodyObject {
	public static final String TAG = BodyObject.class.getName();
	
	public Body body;
	public World world;
	
	/**
	 * body stays null until one of the create methods runs.
	 */
	BodyObject(World world) {
		this.world = world;
	}
	
	/** Dynamic Platform
	 * @param bgo
	 * @param type
	 * @param position
	 * @param size
	 * @param category
	 * @param maskBits
	 */
	public void createDynamicPlatform(BodyGameObject bgo, BodyDef.BodyType type, Vector2 position, 
			Vector2 size, short category, short maskBits) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		bodyDef.position.set(position);
		
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents: a size of 4 by 1 spans -2..2 and -0.5..0.5 around the
		// position.
		shape.setAsBox(size.x / 2, size.y / 2);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = category;
		fixtureDef.filter.maskBits = maskBits;
		fixtureDef.shape = shape;
		fixtureDef.restitution = 0.0f;
		fixtureDef.friction = 1.0f;
		
		create(bodyDef, fixtureDef);
		
		body.setUserData(bgo);
		System.out.println("dynamic platform:" + body.getUserData().getClass().getName() + " " + TAG);
		
		// createFixture copies the shape into the fixture, so the shape can be disposed at once.
		shape.dispose();
	}
	
	/**
	 * No position is set, so the body sits at the world origin and the shape's own vertices place
	 * it.
	 */
	public void createRectangle(BodyGameObject bgo, BodyDef.BodyType bodyType, PolygonShape shape, 
			short category, short maskBits) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.filter.categoryBits = category;
		fixtureDef.filter.maskBits = maskBits;
		
		create(bodyDef, fixtureDef);
		
		body.setUserData(bgo);
		
		// This disposes the caller's shape, so the caller must not reuse it after the call.
		shape.dispose();
	}
	
	public void createMarioRectangle(BodyGameObject bgo, BodyDef.BodyType bodyType, 
			float positionX, float positionY, float halfWidth, float halfHeight,
			short category, short maskBits) {
		createRectangle(bgo, bodyType, positionX, positionY, halfWidth, halfHeight, 
				category, maskBits);
	}
	
	public void createEnemyRectangle(BodyGameObject bgo, BodyDef.BodyType bodyType, 
			float positionX, float positionY, float halfWidth, float halfHeight,
			short category, short maskBits) {
		createRectangle(bgo, bodyType, positionX, positionY, halfWidth, halfHeight, 
				category, maskBits);
		// The sensors are added after createRectangle because createBottomSensor attaches fixtures
		// to the body that call just stored. A mask of -1 lets them overlap every category.
		createBottomSensor(halfWidth, halfHeight, Constants.CATEGORY_SENSOR, (short) -1, 0.1f);
	}
	
	/** sensors at the bottom left and bottom right corners of the body */
	private void createBottomSensor(float halfWidth, float halfHeight, short category, short maskBits, float radius) {
		CircleShape leftshape = new CircleShape(); 
		leftshape.setRadius(radius);
		// With halfWidth 0.5 and halfHeight 1 around a center at the origin, the sensors sit at
		// (-0.5, -1) and (0.5, -1), each of radius 0.1.
		leftshape.setPosition(new Vector2(body.getLocalCenter().x - halfWidth, body.getLocalCenter().y - halfHeight));
		FixtureDef leftsensorFD = new FixtureDef();
		leftsensorFD.isSensor = true;
		leftsensorFD.shape = leftshape;
		leftsensorFD.filter.categoryBits = category; 
		leftsensorFD.filter.maskBits = maskBits; 
		Fixture leftsensorFixture = body.createFixture(leftsensorFD);
		// The fixture user data tells the two corner sensors apart from each other and from the
		// main fixture.
		leftsensorFixture.setUserData(Enemy.LEFT_BOTTOM_SENSOR);
		leftshape.dispose();
		
		CircleShape rightshape = new CircleShape(); 
		rightshape.setRadius(radius);
		rightshape.setPosition(new Vector2(body.getLocalCenter().x + halfWidth, body.getLocalCenter().y - halfHeight));
		FixtureDef rightsensorFD = new FixtureDef();
		rightsensorFD.isSensor = true;
		rightsensorFD.shape = rightshape;
		rightsensorFD.filter.categoryBits = category; 
		rightsensorFD.filter.maskBits = maskBits; 
		Fixture rightsensorFixture = body.createFixture(rightsensorFD);
		rightsensorFixture.setUserData(Enemy.RIGHT_BOTTOM_SENSOR);
		rightshape.dispose();
	}

	/**
	 * @param bgo
	 * @param type
	 * @param positionX
	 * @param positionY
	 * @param halfWidth
	 * @param halfHeight
	 * @param categoryBits
	 * @param maskBits
	 */
	public void createRectangle(BodyGameObject bgo, BodyDef.BodyType type, float positionX, float positionY,
			float halfWidth, float halfHeight, short categoryBits, short maskBits) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		bodyDef.position.set(positionX, positionY);
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(halfWidth, halfHeight);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = categoryBits;
		fixtureDef.filter.maskBits = maskBits;
		fixtureDef.shape = shape;
		fixtureDef.restitution = 0.0f;
		fixtureDef.friction = 1.0f;
		
		create(bodyDef, fixtureDef);
		
		body.setUserData(bgo);
		
		shape.dispose();
	}
	
	public void createCircle(BodyGameObject bgo, BodyDef.BodyType bodyType, 
			float positionX, float positionY, float density, float restitution, float friction,
			float radius, short categoryBits, short maskBits) {
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;
		bodyDef.position.set(positionX, positionY);
		
		CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.filter.categoryBits = categoryBits;
		fixtureDef.filter.maskBits = maskBits;
		// Density, restitution and friction come from the caller here, unlike the rectangle
		// builders, which fix restitution at 0 and friction at 1.
		fixtureDef.density = density;
		fixtureDef.restitution = restitution;
		fixtureDef.friction = friction;
		
		create(bodyDef, fixtureDef);
		
		body.setUserData(bgo);
		
		shape.dispose();
	}
	
	public void createPolygon(BodyGameObject bgo, BodyDef.BodyType bodyType, 
			Shape shape, float density, float restitution, float friction,
			short categoryBits, short maskBits) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.filter.categoryBits = categoryBits;
		fixtureDef.filter.maskBits = maskBits;
		fixtureDef.density = density;
		fixtureDef.restitution = restitution;
		fixtureDef.friction = friction;
		
		create(bodyDef, fixtureDef);
		
		body.setUserData(bgo);
		
		// As in createRectangle, the caller's shape is disposed here and must not be reused.
		shape.dispose();
	}

	private void create(BodyDef bodyDef, FixtureDef fixtureDef) {
		// Only the first fixture is made here; sensors are added later to the same body.
		body = world.createBody(bodyDef); // all bodies created by world
		body.createFixture(fixtureDef);
	}
	
	/**
	 * Returns body-local vertices as flat x,y pairs in pixels: a box vertex at (0.5, 0.5) becomes
	 * (20, 20) with PPT 40. The first fixture must hold a PolygonShape, or the cast fails.
	 */
	public float[] getVertices() {
		Vector2 tmp = new Vector2();
		
		int vertexCount = getVertexCount();
		
		float[] vertices = new float[vertexCount * 2];
		PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
		for (int i = 0; i < vertexCount; i++) {
			shape.getVertex(i, tmp);
			vertices[i * 2] = tmp.x * Constants.PPT;
			vertices[i * 2 + 1] = tmp.y * Constants.PPT;
		}
		return vertices;
	}
	
	/**
	 * Same vertices as getVertices, but in world units and as vectors.
	 */
	public Array<Vector2> getVertexVec() {
		Array<Vector2> vecs = new Array<Vector2>();
		
		int vertexCount = getVertexCount();
		
		PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
		for (int i = 0; i < vertexCount; i++) {
			// A new vector is made for each vertex because the Array stores references.
			Vector2 tmp = new Vector2();
			shape.getVertex(i, tmp);
			vecs.add(tmp);
		}
		return vecs;
	}
	
	public int getVertexCount() {
		// A body with no fixtures gives a count of 0.
		int vertexCount = 0;
		if(body.getFixtureList().size > 0) {
			PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
			vertexCount = shape.getVertexCount();
		}
		return vertexCount;
	}
	
	
}
