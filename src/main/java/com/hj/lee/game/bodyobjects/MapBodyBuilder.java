/*
 * Turns a map's object layers into Box2D bodies. Each build method reads one layer, converts pixel
 * coordinates to metres by dividing by pixelsPerMetre, and hands the result to a body class
 * constructor. The methods share no state and can run in any order, but each needs its layer to
 * exist in the map.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.maps.Map;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Builds a level's bodies from the object layers of its map:
 * "obstacles" (polygons), "enemies", "protagonist", "platforms" and "frame" (rectangles).
 * Map units are pixels; bodies are in metres.
 */
public class MapBodyBuilder {
	public static final String TAG = MapBodyBuilder.class.getName();

	/** object types, in the order of Enemy.TYPE_* */
	static final Array<String> ENEMY_TYPES = Array.with("normal", "dynamic", "lazy");
	/** object types, in the order of DynamicPlatform.STATE_* */
	static final Array<String> PLATFORM_STATES = Array.with("horizontal", "vertical");

	public static Array<WorldObstacle> buildWorldObstacles(Map map, float pixelsPerMetre, World world) {
		Array<WorldObstacle> obstacles = new Array<WorldObstacle>();
		// An object whose vertex count Box2D cannot take, which is more than 8 or fewer than 3,
		// makes shape.set fail.
		for (PolygonMapObject object : map.getLayers().get("obstacles").getObjects().getByType(PolygonMapObject.class)) {
			// The transformed vertices already include the object's position, scale and rotation.
			// The array is cloned because libGDX returns the polygon's own cached array, so
			// dividing it in place would change the map object. At 32 px/m, a vertex at (320, 64)
			// becomes (10, 2).
			float[] vertices = object.getPolygon().getTransformedVertices().clone();
			for (int i = 0; i < vertices.length; i++) {
				vertices[i] /= pixelsPerMetre;
			}
			PolygonShape shape = new PolygonShape();
			shape.set(vertices);
			// The first vertex serves as the obstacle's reference position.
			WorldObstacle obstacle = new WorldObstacle(world, new Vector2(vertices[0], vertices[1]));
			obstacle.createWorldObstacles(shape);
			obstacles.add(obstacle);
		}
		return obstacles;
	}

	public static Array<Enemy> buildEnemyObject(Map map, float pixelsPerMetre, World world) {
		Array<Enemy> enemies = new Array<Enemy>();
		for (RectangleMapObject object : rectangles(map, "enemies")) {
			MapProperties properties = object.getProperties();
			Enemy enemy = new Enemy(world, center(object, pixelsPerMetre),
					ENEMY_TYPES.indexOf(properties.get("type", String.class), false));
			// maxDistance is optional; without it, the enemy keeps whatever distance its
			// constructor set.
			if (properties.containsKey("maxDistance")) {
				enemy.setDistance(properties.get("maxDistance", Float.class));
			}
			enemies.add(enemy);
		}
		return enemies;
	}

	public static Mario buildProtagonistLayerObject(Map map, float pixelsPerMetre, World world) {
		// Only the first rectangle in the layer is used. An empty layer makes first() throw
		// IllegalStateException.
		return new Mario(world, center(rectangles(map, "protagonist").first(), pixelsPerMetre));
	}

	public static Array<DynamicPlatform> buildDynamicPlatform(Map map, float pixelsPerMetre, World world) {
		Array<DynamicPlatform> platforms = new Array<DynamicPlatform>();
		for (RectangleMapObject object : rectangles(map, "platforms")) {
			Rectangle rectangle = object.getRectangle();
			MapProperties properties = object.getProperties();
			platforms.add(new DynamicPlatform(world, center(object, pixelsPerMetre),
					rectangle.width / pixelsPerMetre, rectangle.height / pixelsPerMetre,
					PLATFORM_STATES.indexOf(properties.get("type", String.class), false),
					properties.get("range", Float.class)));
		}
		return platforms;
	}

	/** ground, walls and ceiling, named so in the "frame" layer */
	public static void buildFrame(Map map, float pixelsPerMetre, World world, WallBodies wallBodies) {
		for (RectangleMapObject object : rectangles(map, "frame")) {
			Rectangle rectangle = object.getRectangle();
			Vector2 center = center(object, pixelsPerMetre);
			PolygonShape shape = new PolygonShape();
			// setAsBox takes half extents and a centre. A 640 × 32 px rectangle at 32 px/m gives
			// half extents of 10 × 0.5 m.
			shape.setAsBox(rectangle.width / pixelsPerMetre / 2, rectangle.height / pixelsPerMetre / 2, center, 0);
			// Objects with any other name are skipped. An object with no name throws
			// NullPointerException here, because Java cannot switch on a null String.
			switch (object.getName()) {
			case "ground":
				wallBodies.createGround(world, shape, center);
				break;
			case "wall":
				wallBodies.createWall(world, shape, center);
				break;
			case "celling":
				wallBodies.createCelling(world, shape, center);
				break;
			}
		}
	}

	private static Array<RectangleMapObject> rectangles(Map map, String layer) {
		return map.getLayers().get(layer).getObjects().getByType(RectangleMapObject.class);
	}

	private static Vector2 center(RectangleMapObject object, float pixelsPerMetre) {
		// The centre is worked out in pixels and then scaled. A rectangle at (64, 32) sized 32 ×
		// 64 has its centre at (80, 64), which becomes (2.5, 2) at 32 px/m.
		return object.getRectangle().getCenter(new Vector2()).scl(1 / pixelsPerMetre);
	}
}
