/*
 * Builds the level's static boundary pieces (ceiling, wall, ground) as Box2D rectangles and keeps
 * them in frames. Each create method constructs a Frame subclass, has it build its body from the
 * given shape, then stores it. A piece's width, height and position hold rectangle data only after
 * createBody has run, because getRecInfo fills them from the body's vertices.
 */
package com.hj.lee.game.bodyobjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.hj.lee.game.assets.Constants;

public class WallBodies {

    public static final String TAG = WallBodies.class.getName();

    /**
     * Every piece made by the three create methods, in creation order; nothing here removes them.
     */
    public Array<Frame> frames = new Array<>();

    public void createCelling(World world, PolygonShape polygonShape, Vector2 position)
    {
        Celling celling = new Celling(world, position);
        celling.createBody(polygonShape);
        frames.add(celling);
    }

    public void createWall(World world, PolygonShape polygonShape, Vector2 position)
    {
        Wall wall = new Wall(world, position);
        wall.createBody(polygonShape);
        frames.add(wall);
    }

    public void createGround(World world, PolygonShape polygonShape, Vector2 position)
    {
        Ground ground = new Ground(world, position);
        ground.createBody(polygonShape);
        frames.add(ground);
    }

    /**
     * Shared base for the three piece kinds: owns one BodyObject and caches the rectangle's size
     * and centre, scaled by Constants.PPT, once createBody has run.
     */
    public abstract class Frame extends BodyGameObject {

        SpriteBatch batch = new SpriteBatch();
        float width;
        float height;
        public BodyObject body;

        public Frame(World world, Vector2 position) {
            super(world, position);
            body = new BodyObject(world);
        }

        /**
         * Reads the flat vertex array as x,y pairs: indices 0 and 1 are the first corner, 2 is the
         * second corner's x and 7 the fourth corner's y. Example: vertices 0,0, 64,0, 64,32, 0,32
         * give width 64, height 32 and centre (32,16), each then divided by Constants.PPT. The
         * position passed to the constructor is overwritten here.
         */
        public void getRecInfo(BodyObject body)
        {
            float[] vertices = body.getVertices();
            width = Math.abs( vertices[0]- vertices[2]);
            height = Math.abs(vertices[1] - vertices[7]);
            position.x= vertices[0] + width / 2;
            position.y= vertices[1] + height / 2;

            // Division comes after the centre is found, so centre and size end up in the same
            // units.
            width = width / Constants.PPT;
            height = height / Constants.PPT;
            position.x = position.x / Constants.PPT;
            position.y = position.y / Constants.PPT;
        }

        abstract void createBody(PolygonShape polygonShape);
        abstract void update();
        abstract void render();
    }

    /**
     * Wall, Ground and Celling differ only in TAG: each builds a static rectangle with the ground
     * category and mask and has empty update and render.
     */
    class Wall extends Frame {

        public static final String  TAG = "Wall";
        public BodyDef.BodyType bodyType = BodyDef.BodyType.StaticBody;

        Wall(World world, Vector2 position) {
            super(world, position);
        }

        void createBody(PolygonShape polygonShape)
        {
            // The body must exist before getRecInfo, which reads the vertices createRectangle
            // produced.
            body.createRectangle(this, bodyType, polygonShape, Constants.CATEGORY_GROUND, Constants.MASK_GROUND);
            super.getRecInfo(body);
        }
        void update() { }
        void render() { }
    }

    class Ground extends Frame {

        public static final String TAG = "Ground";
        public BodyDef.BodyType bodyType = BodyDef.BodyType.StaticBody;

        Ground(World world, Vector2 position) {
            super(world, position);
        }

        void createBody(PolygonShape polygonShape)
        {
            body.createRectangle(this, bodyType, polygonShape, Constants.CATEGORY_GROUND, Constants.MASK_GROUND);
            super.getRecInfo(body);
        }
        void update() { }
        void render() { }
    }

    class Celling extends Frame {

        public static final String TAG = "Celling";
        public BodyDef.BodyType bodyType = BodyDef.BodyType.StaticBody;

        Celling(World world, Vector2 position) {
            super(world, position);
        }

        void createBody(PolygonShape polygonShape)
        {
            body.createRectangle(this, bodyType, polygonShape, Constants.CATEGORY_GROUND, Constants.MASK_GROUND);
            super.getRecInfo(body);
        }
        void update() { }
        void render() { }
    }

}
