/*
 * Loads a Tiled .tmx level and draws only its "decoration" tile layer with an orthogonal renderer
 * scaled to world units. The renderer is built with no map, so loadTiledMap must run before
 * render, getMap or dispose have a map to work on.
 */
package com.hj.lee.game.assets;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.Map;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.utils.Disposable;

public class GameMap implements Disposable {
	public static final String mapPath = "map/level";
	public static final String mapSuffix = ".tmx";
	
	public TmxMapLoader tmxMapLoader;
	public TiledMap tiledMap;
	private OrthogonalTiledMapRenderer renderer;
	
	public GameMap() {
		tmxMapLoader = new TmxMapLoader();
		// A unit scale of 1/40 turns each 40 map pixels into one world unit, matching the physics
		// bodies.
		renderer = new OrthogonalTiledMapRenderer(null, 1 / Constants.PPT);
	}
	
	public void loadTiledMap(String level) {
		// The level string is spliced into the path: level "3" loads map/level3.tmx.
		tiledMap = tmxMapLoader.load(mapPath + level + mapSuffix);
		renderer.setMap(tiledMap);
	}
	
	public Map getMap() {
		return tiledMap;
	}
	
	public void render(OrthographicCamera camera) {
		// setView must come before drawing so the layer is clipped and projected to the current
		// camera.
		renderer.setView(camera);
		renderer.getBatch().begin();
		renderer.renderTileLayer((TiledMapTileLayer) tiledMap.getLayers().get("decoration")); 
		renderer.getBatch().end();
	}

	@Override
	public void dispose() {
        tiledMap.dispose();
        renderer.dispose();
	}
}
