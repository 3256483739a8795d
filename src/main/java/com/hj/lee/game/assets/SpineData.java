/*
 * Loads a Spine skeleton from a JSON or binary file, together with the atlas of the same base name
 * beside it. It then builds the skeleton, its animation state data and animation state, with the
 * first skin applied. The constructor only creates the renderer and hands off to loadSkeleton.
 * loadSkeleton can be called again to replace the loaded objects. On a null file or a read error
 * it returns early and leaves skeleton, stateData and state as they were.
 */
package com.hj.lee.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

public class SpineData {
	public static final String TAG = SpineData.class.getName();

	public FileHandle skeletonFile;
	public boolean reload;
	
	public TextureAtlas atlas;
	public SkeletonRenderer skeletonRenderer;

	SkeletonJson json;
	public SkeletonData skeletonData;
	SkeletonBinary binary;
	public Skeleton skeleton;
	public AnimationStateData stateData;
	public AnimationState state;
	
	public SpineData(FileHandle skeletonFile, boolean reload, TextureAtlas atlas, float scale) {
		skeletonRenderer = new SkeletonRenderer();
		loadSkeleton(skeletonFile, reload, atlas, scale);
	}
	
	public void loadSkeleton(final FileHandle skeletonFile, boolean reload, TextureAtlas atlas, float scale) {
		if(skeletonFile==null) 
			return;
		
		// nameWithoutExtension strips one extension, so "hero.json.txt" gives "hero.json". The
		// check below strips the ".json" again, and the atlas looked up is "hero.atlas".
		String atlasFileName = skeletonFile.nameWithoutExtension();
		System.out.println("atlas file name:" + atlasFileName);
		if(atlasFileName.endsWith(".json")) {
			atlasFileName = new FileHandle(atlasFileName).nameWithoutExtension();
			System.out.println("second:" + atlasFileName);
		}
		FileHandle atlasFile = skeletonFile.sibling(atlasFileName + ".atlas");
		System.out.println("third:" + atlasFile);
		
		// When no atlas file exists beside the skeleton, null data is passed rather than reading a
		// missing file.
		atlas = new TextureAtlas(!atlasFile.exists() ? null : new TextureAtlas.TextureAtlasData(atlasFile, atlasFile.parent(), false)) {
			@Override
			public AtlasRegion findRegion (String name) {
				return super.findRegion(name);
			} 
		};
					
		try {
			// The extension test ignores case, so "JSON" also picks the JSON reader; every other
			// extension is read as Spine binary. The scale is applied by the reader while loading.
			if (skeletonFile.extension().equalsIgnoreCase("json")) {
				json = new SkeletonJson(atlas);
				json.setScale(scale);
				skeletonData = json.readSkeletonData(skeletonFile);
			} else {
				binary = new SkeletonBinary(atlas);
				binary.setScale(scale);
				skeletonData = binary.readSkeletonData(skeletonFile);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Gdx.app.log(TAG, "Error loading skeleton: " + skeletonFile.name());
			// Returning here skips the rebuild below, so callers must not assume a fresh skeleton
			// after a failed load.
			return;
		}
		
		skeleton = new Skeleton(skeletonData);
		stateData = new AnimationStateData(skeletonData);
		state = new AnimationState(stateData);
		// Applies the first skin in the data's skin list.
		skeleton.setSkin(skeletonData.getSkins().first());
	}

}
