/*
 * Builds a Box2D world from the chosen level's tiled map, steps it each frame, and turns physics
 * contacts into game events. init creates the world and registers this object as its contact
 * listener. It then fills the obstacle, enemy, protagonist, platform and wall collections through
 * MapBodyBuilder. The contact callbacks run inside world.step and only set flags or counters on
 * bullets and enemies. updateBodyGameObjects, called right after the step, reads those flags and
 * destroys the bodies, while WorldRenderer reads the same collections to draw them.
 */
package com.hj.lee.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.Constants;
import com.hj.lee.game.assets.GameMap;
import com.hj.lee.game.bodyobjects.Bullet;
import com.hj.lee.game.bodyobjects.DynamicPlatform;
import com.hj.lee.game.bodyobjects.Enemy;
import com.hj.lee.game.bodyobjects.MapBodyBuilder;
import com.hj.lee.game.bodyobjects.Mario;
import com.hj.lee.game.bodyobjects.PolygonRegionBuilder;
import com.hj.lee.game.bodyobjects.RayCast;
import com.hj.lee.game.bodyobjects.WallBodies;
import com.hj.lee.game.bodyobjects.WorldObstacle;
import com.hj.lee.game.utils.AudioManager;
import com.hj.lee.game.utils.RunTimeData;

/**
 * Registered as the world's ContactListener, so Box2D calls the four contact methods below for
 * fixture pairs during world.step.
 */
public class WorldController implements ContactListener,Disposable  {

    public static String TAG = WorldController.class.getName();

    public DirectedGame game;
    public World world;
    public Mario mario;
    public Array<Enemy> enemies;
    public Array<DynamicPlatform> dynamicPlatforms;
    public Array<Bullet> bullets;
    Vector2 mTmp;
    public WallBodies wallBodies;
    GameMap gameMap;
    Array<WorldObstacle> worldObstacles;
    PolygonRegionBuilder polygonRegionBuilder;
    /**
     * When true, a tap casts a ray from the protagonist instead of firing, and the renderer draws
     * that ray; raycast is only created in that case.
     */
    boolean isDebug = false;

    RayCast raycast;

    public WorldController(DirectedGame game) {
        this.game = game;
        init();
    }

    public void init() {

        polygonRegionBuilder = new PolygonRegionBuilder();
        wallBodies = new WallBodies();

        // Gravity points straight down at 9.8 units per second squared, and the second argument
        // lets resting bodies sleep.
        world = new World(new Vector2(0, -9.8f), true);
        // The listener is set before any body is built, so contacts from the very first step are
        // already routed here.
        world.setContactListener(this);
        gameMap = new GameMap();
        gameMap.loadTiledMap(String.valueOf(RunTimeData.choosenLevel));

        worldObstacles = MapBodyBuilder.buildWorldObstacles(gameMap.getMap(), Constants.PPT,
                world);

        enemies = MapBodyBuilder.buildEnemyObject(gameMap.getMap(), Constants.PPT,
                world);

        mario = MapBodyBuilder.buildProtagonistLayerObject(gameMap.getMap(), Constants.PPT,
                world);

        dynamicPlatforms = MapBodyBuilder.buildDynamicPlatform(gameMap.getMap(), Constants.PPT,
                world);

        // Ammunition equals the number of enemies at load time: with 3 enemies the player gets 3
        // shots.
        mario.bulluetNum = enemies.size;

        // Unlike the builders above, this one fills the passed wallBodies instead of returning a
        // collection.
        MapBodyBuilder.buildFrame(gameMap.getMap(), Constants.PPT, world, wallBodies);

        bullets = new Array<Bullet>();


        // Each obstacle body gets a rock-textured polygon fill, which the renderer later draws
        // through polygonRegionBuilder.
        for (int i = 0; i < worldObstacles.size; i++) {
            polygonRegionBuilder.buildPolygonRegion(worldObstacles.get(i).obstaclesBody.body,
                    Assets.instance.rock.rock1);
        }
        // initialize the ray cast object
        if (isDebug)
            raycast = new RayCast(world);
    }


    public void update(float delta, Vector2 touchPoint, boolean isTouched) {

        // Six velocity and two position iterations per step. The step runs first so that flags set
        // in the contact callbacks are acted on below in the same frame.
        world.step(delta, 6, 2);

        updateBodyGameObjects(delta);
        mario.update(delta, touchPoint, isTouched);
    }

    /*-----------------game body update--------------------*/
    public void updateBodyGameObjects(float delta) {

        // Box2D bodies cannot be destroyed while the world is stepping, so bullets flagged dead
        // during a contact callback are removed here, outside the step.
        for (Bullet b : bullets) {
            b.setBodyVelocity();
            if (b.isDead) {
                world.destroyBody(b.bulletBody.body);
                bullets.removeValue(b, true);
            }
        }

        for (Enemy enemy : enemies) {
            enemy.update(delta);
            // A killed enemy stays in the world, still updated, until its stateTime exceeds
            // Enemy.ENEMY_DEAD_TIME; only then are its body and list entry removed.
            if (enemy.isKilled() && enemy.stateTime > Enemy.ENEMY_DEAD_TIME) {
                world.destroyBody(enemy.enemyBody.body);
                enemies.removeValue(enemy, true);
            }
        }
        for (DynamicPlatform dp : dynamicPlatforms) {
            dp.update(delta);
        }
    }

    /*--------------create the projectile-------------*/
    public void createBullet(Vector2 touchPoint) {
        // In normal mode a shot needs ammunition left and uses one. In debug mode no ammunition is
        // used and a ray is cast from the protagonist's position instead.
        if (!isDebug && mario.bulluetNum > 0) {
            // The bullet receives a copy of the touch point and the current world position of the
            // skeleton's gunTip bone.
            Bullet bullet = new Bullet(world, new Vector2(touchPoint.x, touchPoint.y),
                    new Vector2(mario.spineData.skeleton.findBone("gunTip").getWorldX(),
                            mario.spineData.skeleton.findBone("gunTip").getWorldY()));
            bullets.add(bullet);
            mario.bulluetNum--;
        } else if (isDebug) {
            raycast.startRayCast(mario.position);
        }
    }

    @Override
    public void beginContact(Contact contact) {
        beginBodyContact(contact);
    }

    /**
     * Fixture A is checked first, and fixture B only when A is not a sensor. When an enemy's
     * bottom sensor stops touching something while the enemy moves toward that sensor's side,
     * hitWall is called. For example, with x velocity 1.5 the right sensor ending contact triggers
     * it, but the left one does not.
     */
    @Override
    public void endContact(Contact contact) {

        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        Body bodyA = fixtureA.getBody();
        Body bodyB = fixtureB.getBody();

        if (fixtureA.isSensor()) {
            if (fixtureA.getUserData().toString().equalsIgnoreCase(Enemy.RIGHT_BOTTOM_SENSOR) && bodyA.getLinearVelocity().x > 0f) {

                Enemy e = (Enemy) bodyA.getUserData();
                e.hitWall();
            } else if (fixtureA.getUserData().toString().equalsIgnoreCase(Enemy.LEFT_BOTTOM_SENSOR) &&
                    bodyA.getLinearVelocity().x < 0f) {

                Enemy e = (Enemy) bodyA.getUserData();
                e.hitWall();
            }
        } else if (fixtureB.isSensor()) {
            if (fixtureB.getUserData().toString().equalsIgnoreCase(Enemy.RIGHT_BOTTOM_SENSOR) && bodyB.getLinearVelocity().x > 0f) {

                Enemy e = (Enemy) bodyB.getUserData();
                e.hitWall();
            } else if (fixtureB.getUserData().toString().equalsIgnoreCase(Enemy.LEFT_BOTTOM_SENSOR) &&
                    bodyB.getLinearVelocity().x < 0f) {

                Enemy e = (Enemy) bodyB.getUserData();
                e.hitWall();
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        Body bodyA = fixtureA.getBody();
        Body bodyB = fixtureB.getBody();

        if (bodyA.getUserData().getClass().getName().equalsIgnoreCase(Bullet.TAG) &&
                bodyB.getUserData().getClass().getName().equalsIgnoreCase(Enemy.TAG)) {

            contact.setEnabled(false);
            Enemy enemy = (Enemy) bodyB.getUserData();
            enemy.setKilled(true);
        } else if (bodyB.getUserData().getClass().getName().equalsIgnoreCase(Bullet.TAG) &&
                bodyA.getUserData().getClass().getName().equalsIgnoreCase(Enemy.TAG)) {

            contact.setEnabled(false);
            Enemy enemy = (Enemy) bodyA.getUserData();
            enemy.setKilled(true);

        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    /**
     * Dispatches the start of a contact by the class name of each body's user data, checking both
     * orders of the pair. The branches are tried in order and are exclusive: bullet against
     * non-enemy, then non-sensor enemy against non-bullet, then platform against enemy.
     */
    private void beginBodyContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        Body bodyA = fixtureA.getBody();
        Body bodyB = fixtureB.getBody();

/*--------------bullet contact-----------------*/
        if (bodyA.getUserData().getClass().getName().equalsIgnoreCase(Bullet.TAG)
                && !bodyB.getUserData().getClass().getName().equalsIgnoreCase(Enemy.TAG)) {

            Bullet bullet = (Bullet) bodyA.getUserData();
            AudioManager.instance.play(Assets.instance.sound.blltHitWall);
            // Each hit on a non-enemy counts one bounce. Once bounceTimes reaches
            // Bullet.BOUNCE_TIMES the bullet is flagged dead, and it is destroyed on the next
            // update rather than here, because the world is locked during callbacks.
            bullet.bounceTimes++;
            if (bullet.bounceTimes >= Bullet.BOUNCE_TIMES) {
                bullet.isDead = true;
            }
        } else if (bodyB.getUserData().getClass().getName().equalsIgnoreCase(Bullet.TAG)
                && !bodyA.getUserData().getClass().getName().equalsIgnoreCase(Enemy.TAG)) {

            Bullet bullet = (Bullet) bodyB.getUserData();
            AudioManager.instance.play(Assets.instance.sound.blltHitWall);
            bullet.bounceTimes++;
            if (bullet.bounceTimes >= Bullet.BOUNCE_TIMES) {
                bullet.isDead = true;
            }

        }
/*----------enemy Contact -------------*/
        else if (bodyA.getUserData().getClass().getName().equalsIgnoreCase(Enemy.TAG)
                && !(fixtureA.isSensor()) && !bodyB.getUserData().getClass().getName().equalsIgnoreCase(Bullet.TAG)) {

            // A solid enemy fixture touching any body whose user data is not a bullet counts as
            // hitting a wall.
            Enemy e = (Enemy) bodyA.getUserData();
            e.hitWall();
        } else if (bodyB.getUserData().getClass().getName().equalsIgnoreCase(Enemy.TAG)
                && !(fixtureB.isSensor()) && !bodyA.getUserData().getClass().getName().equalsIgnoreCase(Bullet.TAG)) {

            Enemy e = (Enemy) bodyB.getUserData();
            e.hitWall();
        }
/*-----------dynamic platform contact---------------*/
        else if (bodyA.getUserData().getClass().getName().equalsIgnoreCase(DynamicPlatform.TAG) &&
                bodyB.getUserData().getClass().getName().equalsIgnoreCase(Enemy.TAG)) {

            // Reached only when the enemy's fixture is a sensor, since a non-sensor enemy fixture
            // against a platform is already taken by the enemy branch above.
            Enemy e = (Enemy) bodyB.getUserData();
            e.hitDynamicPlatform((DynamicPlatform) bodyA.getUserData());
        } else if (bodyB.getUserData().getClass().getName().equalsIgnoreCase(DynamicPlatform.TAG) &&
                bodyA.getUserData().getClass().getName().equalsIgnoreCase(Enemy.TAG)) {

            Enemy e = (Enemy) bodyA.getUserData();
            e.hitDynamicPlatform((DynamicPlatform) bodyB.getUserData());
        }
    }

    @Override
    public void dispose() {
        // Frees the Box2D world and the loaded map; WorldRenderer releases its own batch and shape
        // renderers separately.
        world.dispose();
        gameMap.dispose();

    }
}
