/*
 * Builds one static Box2D polygon obstacle from a given shape and draws its outline.
 * createWorldObstacles must run first: it creates the body with friction 1, restitution 0 and
 * density 1 in the ground collision group and logs the body's placement. renderEdge then draws the
 * outline as thick black line segments from the vertices the BodyObject reports.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.hj.lee.game.WorldController;
import com.hj.lee.game.assets.Constants;

public class WorldObstacle extends BodyGameObject {

    public static final String TAG = WorldObstacle.class.getName();

    public WorldController controller;
    public BodyDef.BodyType bodyType = BodyDef.BodyType.StaticBody;
    public float angle = 0;
    public BodyObject obstaclesBody;
    public ShapeRenderer shapeRender;

    public WorldObstacle(World world, Vector2 position) {
        super(world, position);
        obstaclesBody = new BodyObject(world);
        shapeRender = new ShapeRenderer();
    }

    /**
     * Stores angle after the main constructor has finished; the body is not built until
     * createWorldObstacles.
     */
    public WorldObstacle(World world, Vector2 position, float angle) {
        this(world, position);
        this.angle = angle;
    }

    public void createWorldObstacles(Shape shape)
    {
        // friction 1, restitution 0, density 1, wall category
        obstaclesBody.createPolygon(this, bodyType, shape,
                1.0f, 0.0f, 1.0f,
                Constants.CATEGORY_GROUND, Constants.MASK_GROUND);

        // Debug output of angle, first fixture shape, centre and position once the body exists.
        System.out.println("obstacles body angle:" + obstaclesBody.body.getAngle() +
                " body shape:" + obstaclesBody.body.getFixtureList().get(0).getShape() + "  local center :" + obstaclesBody.body.getWorldPoint(obstaclesBody.body.getLocalCenter())
        + " world center:" + obstaclesBody.body.getWorldCenter() + " angle :" + obstaclesBody.body.getAngle() + " position:" + obstaclesBody.body.getPosition());
    }

    /**
     * Uses the passed renderer, not the shapeRender field, and sets its projection to the camera
     * first.
     */
    public void renderEdge(Camera camera, ShapeRenderer render)
    {
        render.setProjectionMatrix(camera.combined);
        render.begin(ShapeRenderer.ShapeType.Filled);
        render.setColor(0,0,0,1);
        Array<Vector2> currentVertex = obstaclesBody.getVertexVec();
        for (int i = 0; i < currentVertex.size; i++)
        {
            // Wrapping the last index to 0 closes the outline: with 4 vertices the edges run 0-1,
            // 1-2, 2-3 and 3-0.
            int index = i + 1;
            if (index == currentVertex.size)
                index = 0;
            // Filled rectLine with width 0.05 draws each edge as a thin filled rectangle.
            render.rectLine(currentVertex.get(i).x, currentVertex.get(i).y,
                    currentVertex.get(index).x, currentVertex.get(index).y, 0.05f);
        }
        render.end();
    }

}
