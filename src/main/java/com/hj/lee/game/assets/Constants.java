/*
 * Holds game-wide constants: screen and camera sizes, the level count, the
 * map-pixels-per-world-unit scale, asset paths and the Box2D collision category and mask bits that
 * BodyObject puts into fixture filters.
 */
package com.hj.lee.game.assets;

/**
 * Global Constants
 *
 */
public class Constants {
	
	public static final boolean isMarioSpined = true;
	public static final boolean isEnemySpined = false;
	
	public static final int SCREEN_PIXEL_WIDTH = 800;
	public static final int SCREEN_PIXEL_HEIGHT = 480;

	public static final int LEVEL_NUMBERS = 40;
	
	/**
	 * PPT is map pixels per world unit: GameMap renders with a unit scale of 1/PPT, and
	 * BodyObject.getVertices multiplies world units by PPT to get pixels.
	 */
	public static final float PPT = 40;
	public static final float CAMERA_WIDTH = 40;
	public static final float CAMERA_HEIGHT = 24;
	
	public static final String PREFERENCES = "stupidZombies.prefs";
	
	public static final String TEXTURE_ROCK_PATH = "images/rock.png";
	public static final String TEXTURE_IMAGE_PATH = "images/image.atlas";
	public static final String TEXTURE_IMAGE_UI_PATH = "images/image-ui.atlas";
	
	public static final boolean isGameMapRender = true;
	
	/**
	 * Each category is its own bit, so masks can combine or exclude them bitwise.
	 */
	public static final short CATEGORY_PLAYER = 0x0001;
	public static final short CATEGORY_ENEMY = 0x0002;
	public static final short CATEGORY_GROUND = 0x0004;
	public static final short CATEGORY_SENSOR = 0x0008;
	
	/**
	 * ~0x0001 sets every bit except the player bit, so player-category fixtures, such as bullets,
	 * skip collisions with one another but still meet enemies, ground and sensors.
	 */
	public static final short MASK_PLAYER = ~CATEGORY_PLAYER;
	public static final short MASK_ENEMY = ~CATEGORY_ENEMY;
	/**
	 * -1 sets all bits, so ground accepts every category.
	 */
	public static final short MASK_GROUND = -1;
	public static final short MASK_SENSOR = CATEGORY_PLAYER;
	
}
