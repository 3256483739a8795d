/*
 * Holds every texture, atlas region, animation, sound and the music in one shared instance.
 * Callers read them through the public fields. The nested groups are inner classes whose field
 * initialisers run when init constructs them, and they read atlas_game, so init must set the
 * atlases first. Nothing here is usable until init has run once; the instance created below starts
 * with all fields null.
 */
package com.hj.lee.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Assets {
	public static final String TAG = Assets.class.getName();
	public static final Assets instance = new Assets();

	public TextureAtlas atlas_game;
	public TextureAtlas atlas_ui;
	public AssetRock rock;
	public AssetSounds sound;
	public AssetFonts fnt;
	public Music music;
	public MarioAnimation marioAnimation;
	public EnemyAnimation enemyAnimation;
	public WeaponAnimation weaponAnimation;

	private Assets() {
	}

	public void init() {
		atlas_game = new TextureAtlas(Constants.TEXTURE_IMAGE_PATH);
		atlas_ui = new TextureAtlas(Constants.TEXTURE_IMAGE_UI_PATH);
		rock = new AssetRock();
		sound = new AssetSounds();
		fnt = new AssetFonts();
		// Music streams from the file, and looping means it restarts at the end until it is
		// paused.
		music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.wav"));
		music.setLooping(true);
		marioAnimation = new MarioAnimation();
		enemyAnimation = new EnemyAnimation();
		weaponAnimation = new WeaponAnimation();
	}

	/**
	 * Builds an animation from all regions in atlas_game that share this name, taken in their
	 * index order, with 0.1 s per frame. For example, a six-frame animation lasts 0.6 s.
	 */
	Animation<TextureRegion> animation(String name, Animation.PlayMode playMode) {
		return new Animation<TextureRegion>(0.1f, atlas_game.findRegions(name), playMode);
	}

	public class AssetRock {
		/** the rock tile; it repeats over the obstacle polygons */
		public final Texture rock2_temp = new Texture(Constants.TEXTURE_ROCK_PATH);
		/**
		 * Both regions span the whole rock texture.
		 */
		public final TextureRegion rock1 = new TextureRegion(rock2_temp);
		public final TextureRegion rock2 = new TextureRegion(rock2_temp);

		AssetRock() {
			// Repeat wrapping makes texture coordinates beyond 0..1 tile the image, so one region
			// can cover a large polygon.
			rock2_temp.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		}
	}

	public class AssetSounds {
		public final Sound blltHitWall = Gdx.audio.newSound(Gdx.files.internal("sounds/blltHitWall.wav"));
		public final Sound click = Gdx.audio.newSound(Gdx.files.internal("sounds/click.wav"));
		public final Sound zombieDead = Gdx.audio.newSound(Gdx.files.internal("sounds/zombieDead.wav"));
	}

	public class AssetFonts {
		public final BitmapFont bitmapFont = new BitmapFont();
	}

	/** Mario is drawn by his Spine skeleton (Constants.isMarioSpined) */
	public class MarioAnimation {
	}

	public class EnemyAnimation {
		/**
		 * Live animations loop. Each dead animation plays once and then stays on its last frame.
		 */
		public final Animation<TextureRegion> normal = animation("normal", Animation.PlayMode.LOOP);
		public final Animation<TextureRegion> normal_dead = animation("normal_dead", Animation.PlayMode.NORMAL);
		public final Animation<TextureRegion> dynamic = animation("dynamic", Animation.PlayMode.LOOP);
		public final Animation<TextureRegion> dynamic_dead = animation("dynamic_dead", Animation.PlayMode.NORMAL);
		public final Animation<TextureRegion> lazy = animation("lazy", Animation.PlayMode.LOOP);
		public final Animation<TextureRegion> lazy_dead = animation("lazy_dead", Animation.PlayMode.NORMAL);
	}

	public class WeaponAnimation {
		/**
		 * findRegion returns null if the atlas has no region of this name.
		 */
		public final TextureRegion bazooka = atlas_game.findRegion("bazooka");
		public final Animation<TextureRegion> bazooka_shoot = animation("bazooka_shoot", Animation.PlayMode.NORMAL);
	}
}
