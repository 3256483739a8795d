/*
 * Draws the state held by a WorldController each frame through one orthographic camera fitted to
 * the configured world size. Filled obstacle polygons, their edges and the tiled map are drawn
 * first. Platforms, bullets, enemies and the protagonist then share a single SpriteBatch pass, and
 * the debug ray comes last.
 */
package com.hj.lee.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.hj.lee.game.assets.Constants;
import com.hj.lee.game.bodyobjects.Bullet;
import com.hj.lee.game.bodyobjects.DynamicPlatform;
import com.hj.lee.game.bodyobjects.Enemy;
import com.hj.lee.game.bodyobjects.WorldObstacle;

public class WorldRenderer implements Disposable {

    public static final String TAG = WorldRenderer.class.getName();
    WorldController worldController;

    public FitViewport viewport;
    public OrthographicCamera camera;

    static final float VIEWPORT_WORLD_WIDTH = Constants.CAMERA_WIDTH;
    static final float VIEWPORT_WORLD_HEIGHT = Constants.CAMERA_HEIGHT;

    Box2DDebugRenderer debugRenderer;
    ShapeRenderer shapeRenderer;
    SpriteBatch batch;


    public WorldRenderer(WorldController worldController) {
        this.worldController = worldController;
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        // FitViewport keeps the CAMERA_WIDTH by CAMERA_HEIGHT aspect ratio and adds bars when the
        // screen's ratio differs.
        viewport = new FitViewport(VIEWPORT_WORLD_WIDTH, VIEWPORT_WORLD_HEIGHT, camera);

        viewport.setScreenSize(Constants.SCREEN_PIXEL_WIDTH, Constants.SCREEN_PIXEL_HEIGHT);
        viewport.apply();
        // Centering the camera on half the world size puts the world origin at the bottom-left
        // corner of the view.
        camera.position.set(viewport.getWorldWidth() / 2, viewport.getWorldHeight() / 2, 0);
        camera.update();

        // debug
        debugRenderer = new Box2DDebugRenderer();
        debugRenderer.setDrawAABBs(true);
        shapeRenderer = new ShapeRenderer();
    }

    public void render() {

        worldController.polygonRegionBuilder.render(camera);
        renderWorldObstacleEdge();
        worldController.gameMap.render(camera);

        batch.begin();
        // Setting the projection after begin is allowed, and everything drawn below uses the
        // camera's combined matrix.
        batch.setProjectionMatrix(camera.combined);
        batch.enableBlending();
        //draw game
        for (DynamicPlatform dp : worldController.dynamicPlatforms) {
            dp.render(batch);
        }

        for (Bullet b : worldController.bullets) {
            b.render(batch);
        }

        for (Enemy e : worldController.enemies) {
            e.render(batch);
        }

        // The protagonist is drawn last in the batch, so it appears over platforms, bullets and
        // enemies.
        worldController.mario.render(batch);

        // The batch ends before the debug ray is drawn, so the two renderers are never drawing at
        // the same time.
        batch.end();

        //draw  ray:
        if (worldController.isDebug)
            worldController.raycast.render(camera, shapeRenderer);

    }

    public void renderWorldObstacleEdge() {
        for (WorldObstacle wo : worldController.worldObstacles) {
            wo.renderEdge(camera, shapeRenderer);
        }
    }

    @Override
    public void dispose() {
        // Releases what the constructor created; the world and map are disposed by
        // WorldController.
        batch.dispose();
        shapeRenderer.dispose();
        debugRenderer.dispose();
    }

}
