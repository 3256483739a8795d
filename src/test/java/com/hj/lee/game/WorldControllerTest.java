/*
 * Tests the level world by building a WorldController for a chosen level and stepping it in fixed
 * 1/60 s frames on the game's thread, so results do not depend on the real frame rate. Helpers
 * load a level, step idle frames, aim and fire, and walk a zombie until it reverses; the tests
 * then check bullet speed and bounces, ray reflection, zombie turning points, platform ranges, and
 * that every level can be cleared.
 */
package com.hj.lee.game;

import static com.hj.lee.game.GameRunner.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.hj.lee.game.assets.Constants;
import com.hj.lee.game.bodyobjects.Bullet;
import com.hj.lee.game.bodyobjects.DynamicPlatform;
import com.hj.lee.game.bodyobjects.Enemy;
import com.hj.lee.game.bodyobjects.RayCast;
import com.hj.lee.game.utils.RunTimeData;

/** The level's world, stepped frame by frame on the game's thread */
class WorldControllerTest {

	/**
	 * Passed as the touch point, with the touched flag false, in every idle frame.
	 */
	static final Vector2 NO_TOUCH = new Vector2();

	/**
	 * The level goes into the static field before the controller is built. One second of idle
	 * frames then runs before a test measures anything.
	 */
	static WorldController load(int level) {
		RunTimeData.choosenLevel = level;
		WorldController controller = new WorldController(game());
		step(controller, 1);
		return controller;
	}

	static void step(WorldController controller, float seconds) {
		// The frame count is about seconds × 60, for example about 60 for one second, with float
		// rounding deciding the last frame.
		for (float time = 0; time < seconds; time += 1 / 60f) {
			controller.update(1 / 60f, NO_TOUCH, false);
		}
	}

	/** turns Mario's arm to the point, then fires */
	static Bullet shoot(WorldController controller, Vector2 target) {
		// Three touched frames toward the target come before the bullet is created, so the arm has
		// turned before firing.
		for (int i = 0; i < 3; i++) {
			controller.update(1 / 60f, target, true);
		}
		controller.createBullet(target);
		return controller.bullets.peek();
	}

	static Enemy first(WorldController controller, int type) {
		for (Enemy enemy : controller.enemies) {
			if (enemy.getType() == type) return enemy;
		}
		// Failing with an AssertionError makes a level without that zombie type fail the test
		// instead of returning null.
		throw new AssertionError("no zombie of type " + type);
	}

	/** steps until the zombie walks the other way; returns where it turned */
	static Vector2 walkUntilTurn(WorldController controller, Enemy enemy) {
		Body body = enemy.enemyBody.body;
		// The 0.2 s lets the zombie get moving, so the sign read next is its walking direction.
		step(controller, 0.2f);
		float direction = Math.signum(body.getLinearVelocity().x);
		assertNotEquals(0, direction);
		// At most 20 s of frames; the loop stops as soon as the velocity sign differs from the
		// starting one.
		for (int i = 0; i < 60 * 20 && Math.signum(body.getLinearVelocity().x) == direction; i++) {
			controller.update(1 / 60f, NO_TOUCH, false);
		}
		// This fails both on a timeout and on a zombie that stopped, because signum 0 differs from
		// -direction.
		assertEquals(-direction, Math.signum(body.getLinearVelocity().x));
		return body.getPosition().cpy();
	}

	@Test
	void bulletsFlyAtConstantSpeedBounceAndDieAtTheEighthBounce() {
		onGdx(() -> {
			WorldController controller = load(1);
			Bullet bullet = shoot(controller, new Vector2(3.5f, 20));
			int bounces = 0;
			// At most 30 s; the loop ends early once the bullet list is empty.
			for (int i = 0; i < 60 * 30 && controller.bullets.size > 0; i++) {
				controller.update(1 / 60f, NO_TOUCH, false);
				// The bounce count may rise by at most one per frame.
				assertTrue(bullet.bounceTimes - bounces <= 1);
				bounces = bullet.bounceTimes;
				if (!bullet.isDead) assertEquals(Bullet.VELOCITY_NORMAL, bullet.bulletBody.body.getLinearVelocity().len(), 0.5f);
			}
			// The bullet ends with exactly BOUNCE_TIMES bounces, and level 1's single zombie is
			// still there because the shot went upward.
			assertEquals(Bullet.BOUNCE_TIMES, bullet.bounceTimes);
			assertTrue(bullet.isDead);
			assertEquals(1, controller.enemies.size);
		});
	}

	@Test
	void disposingABulletFreesItsBody() {
		onGdx(() -> {
			WorldController controller = load(1);
			// Counting bodies before the shot and after dispose shows the bullet's body left the
			// world.
			int bodies = controller.world.getBodyCount();
			shoot(controller, new Vector2(3.5f, 20)).dispose();
			assertEquals(bodies, controller.world.getBodyCount());
		});
	}

	@Test
	void aRayBouncedOutOfTheWorldEnds() {
		onGdx(() -> {
			// A separate world without gravity holds a static box 2 m wide and 10 m tall centred
			// at (10, 0), so its left face lies at x = 9 from y = -5 to 5.
			World world = new World(new Vector2(), true);
			Body wall = world.createBody(new BodyDef());
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(1, 5, new Vector2(10, 0), 0);
			wall.createFixture(shape, 0);
			wall.setUserData("wall");
			shape.dispose();
			RayCast rayCast = new RayCast(world);
			// Along (5, 1) the ray meets the face x = 9 at y = 1.8; the reflected ray meets
			// nothing, so the output holds one point.
			rayCast.startRaycast(new Vector2(0, 0), new Vector2(5, 1));
			assertEquals(1, rayCast.raycastOutput.size);
			assertEquals(9, rayCast.raycastOutput.first().intersectionPoint.x, 0.01f);
			world.dispose();
		});
	}

	@Test
	void aBulletKillsTheZombieItMeetsAndFliesOn() {
		onGdx(() -> {
			WorldController controller = load(1);
			Enemy zombie = controller.enemies.first();
			Bullet bullet = shoot(controller, zombie.enemyBody.body.getPosition().cpy());
			// This count includes the new bullet.
			int bodies = controller.world.getBodyCount();
			for (int i = 0; i < 60 * 3 && !zombie.isKilled(); i++) {
				controller.update(1 / 60f, NO_TOUCH, false);
			}
			// The bullet passed through the zombie without bouncing and kept its speed.
			assertEquals(0, bullet.bounceTimes);
			assertEquals(Bullet.VELOCITY_NORMAL, bullet.bulletBody.body.getLinearVelocity().len(), 0.5f);
			// Once the dead time has passed, the zombie is removed from the list and its body from
			// the world, one body fewer, while the bullet lives on.
			step(controller, Enemy.ENEMY_DEAD_TIME + 0.1f);
			assertEquals(0, controller.enemies.size);
			assertEquals(bodies - 1, controller.world.getBodyCount());
			assertFalse(bullet.isDead);
		});
	}

	@Test
	void normalZombieStandsAndDynamicZombieTurnsAtTheWall() {
		onGdx(() -> {
			WorldController controller = load(3);
			Enemy normal = first(controller, Enemy.TYPE_NORMAL);
			Vector2 standing = normal.enemyBody.body.getPosition().cpy();
			Vector2 turn = walkUntilTurn(controller, first(controller, Enemy.TYPE_DYNAMIC));
			// A centre half a body width short of 39 m puts the zombie's leading side at x = 39
			// when it turns.
			assertEquals(39 - Enemy.ENEMY_BODY_WIDTH / 2, turn.x, 0.2f);
			// The normal zombie stays within 0.01 m of where it stood.
			assertTrue(normal.enemyBody.body.getPosition().epsilonEquals(standing, 0.01f));
		});
	}

	@Test
	void dynamicZombieTurnsAtItsMaxDistance() {
		onGdx(() -> {
			WorldController controller = load(3);
			Enemy dynamic = first(controller, Enemy.TYPE_DYNAMIC);
			// With a range of 3 m, the zombie turns first at the wall, then 3 m back from it, then
			// at the wall again.
			dynamic.setDistance(3);
			float wall = walkUntilTurn(controller, dynamic).x;
			assertEquals(wall - 3, walkUntilTurn(controller, dynamic).x, 0.2f);
			assertEquals(wall, walkUntilTurn(controller, dynamic).x, 0.2f);
		});
	}

	@Test
	void dynamicZombieTurnsAtTheLedgeItWalksOn() {
		onGdx(() -> {
			WorldController controller = load(6);
			Enemy dynamic = first(controller, Enemy.TYPE_DYNAMIC);
			float height = dynamic.enemyBody.body.getPosition().y;
			Vector2 right = walkUntilTurn(controller, dynamic);
			Vector2 left = walkUntilTurn(controller, dynamic);
			// the ledge runs from 21.2 m to 31 m
			assertEquals(31, right.x + Enemy.ENEMY_BODY_WIDTH / 2, 0.3f);
			assertEquals(21.2f, left.x - Enemy.ENEMY_BODY_WIDTH / 2, 0.3f);
			// An unchanged height shows the zombie never stepped off the ledge.
			assertEquals(height, dynamic.enemyBody.body.getPosition().y, 0.05f);
		});
	}

	@Test
	void lazyZombiesRideTheirPlatforms() {
		onGdx(() -> {
			// Levels 5 and 7 both hold a lazy zombie bound to their first platform.
			for (int level : new int[] {5, 7}) {
				WorldController controller = load(level);
				Enemy lazy = first(controller, Enemy.TYPE_LAZY);
				DynamicPlatform platform = controller.dynamicPlatforms.first();
				assertSame(platform, lazy.dynamicPlatform);
				Vector2 offset = lazy.enemyBody.body.getPosition().cpy().sub(platform.position);
				Vector2 start = platform.position.cpy();
				step(controller, 3);
				assertTrue(platform.position.dst(start) > 2);
				// The platform moves more than 2 m in 3 s, yet the zombie's offset from it stays
				// within 0.2 m.
				assertTrue(lazy.enemyBody.body.getPosition().cpy().sub(platform.position).epsilonEquals(offset, 0.2f));
			}
		});
	}

	@Test
	void platformsGoBackAndForthWithinTheirRange() {
		onGdx(() -> {
			for (int level : new int[] {5, 7}) {
				WorldController controller = load(level);
				DynamicPlatform platform = controller.dynamicPlatforms.first();
				// Only the axis the platform moves along is tracked.
				int axis = platform.state == DynamicPlatform.STATE_HORIZONTAL ? 0 : 1;
				float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
				// Over 40 s the platform has covered its whole range, so the extremes span
				// distanceRange within 0.1.
				for (int i = 0; i < 60 * 40; i++) {
					controller.update(1 / 60f, NO_TOUCH, false);
					float at = axis == 0 ? platform.position.x : platform.position.y;
					min = Math.min(min, at);
					max = Math.max(max, at);
				}
				assertEquals(platform.distanceRange, max - min, 0.1f);
			}
		});
	}

	/** nothing but zombies in the bullet's way from the gun tip to the point */
	static boolean inSight(WorldController controller, Vector2 target) {
		// A one-element array lets the callback lambda set the flag.
		boolean[] blocked = {false};
		Bone tip = controller.mario.spineData.skeleton.findBone("gunTip");
		Vector2 from = new Vector2(tip.getWorldX(), tip.getWorldY());
		// The side vector is perpendicular to the line of fire, a bullet radius plus 0.05 long.
		// Edges -1, 0 and 1 cast the centre ray and one ray along each flank, so the bullet's full
		// width is checked.
		Vector2 side = new Vector2(target).sub(from).rotate90(1).setLength(Bullet.BULLET_RADIUS + 0.05f);
		for (int edge = -1; edge <= 1; edge++) {
			controller.world.rayCast((fixture, point, normal, fraction) -> {
				// In Box2D, returning -1 ignores the fixture, which lets the ray pass sensors and
				// zombies. Returning 0 stops the ray at the first blocking fixture.
				if (fixture.isSensor() || fixture.getBody().getUserData() instanceof Enemy) return -1;
				blocked[0] = true;
				return 0;
			}, from.cpy().mulAdd(side, edge), target.cpy().mulAdd(side, edge));
		}
		return !blocked[0];
	}

	@Test
	void everyLevelLoadsAndCanBeWonWithOneBulletAZombie() {
		// Each level runs as its own task on the game's thread, so each gets its own 60 s limit;
		// number is the effectively final copy the lambda needs.
		for (int level = 1; level <= Constants.LEVEL_NUMBERS; level++) {
			int number = level;
			onGdx(() -> {
				WorldController controller = load(number);
				// Iterating over a copy is needed because zombies killed during update leave
				// controller.enemies.
				for (Enemy zombie : new Array<Enemy>(controller.enemies)) {
					Body body = zombie.enemyBody.body;
					Vector2 target = new Vector2();
					// wait until it can be hit straight, leading a walking zombie
					for (int i = 0; i < 60 * 30 && !zombie.isKilled(); i++) {
						// Leading the target: position + velocity × (distance from Mario / bullet
						// speed). If that time is 0.5 s and the velocity is (2, 0), the aim point
						// lies 1 m ahead of the zombie.
						target.set(body.getLinearVelocity()).scl(body.getPosition().dst(controller.mario.position) / Bullet.VELOCITY_NORMAL).add(body.getPosition());
						// Touched frames keep the arm turned toward the moving aim point while
						// waiting for a clear line.
						controller.update(1 / 60f, target, true);
						if (inSight(controller, target)) break;
					}
					// A zombie already killed, for example by an earlier bullet's bounce, gets no
					// bullet of its own.
					if (!zombie.isKilled()) controller.createBullet(target);
					for (int i = 0; i < 60 * 3 && !zombie.isKilled(); i++) {
						controller.update(1 / 60f, NO_TOUCH, false);
					}
					assertTrue(zombie.isKilled(), "level " + number + ", zombie at " + body.getPosition());
				}
				// The controller is disposed before the next level is loaded.
				controller.dispose();
			});
		}
	}
}
