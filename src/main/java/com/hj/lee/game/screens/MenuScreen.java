/*
 * Main menu: builds a stage with the background, play and options buttons and two sound and music
 * toggles, draws the title over it each frame, and sends input to the stage. Play fades to the
 * level screen, while options slides the two toggles up into view or back down below the screen
 * edge. Each toggle flips its GamePreferences flag on touch-down, then saves the preferences and
 * notifies the AudioManager on touch-up. Preferences are loaded before the toggles are built, so
 * each toggle's first image matches the saved state.
 */
package com.hj.lee.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.hj.lee.game.DirectedGame;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.Constants;
import com.hj.lee.game.assets.GamePreferences;
import com.hj.lee.game.screens.actor.ButtonActor;
import com.hj.lee.game.screens.actor.RadioActor;
import com.hj.lee.game.screens.transitions.ScreenTransition;
import com.hj.lee.game.screens.transitions.ScreenTransitionFade;
import com.hj.lee.game.utils.AudioManager;
import com.hj.lee.game.utils.GameObject;

public class MenuScreen extends AbstractGameScreen {
	
	public static final String TAG = MenuScreen.class.getName();
	
	Image bgImage;
	
	boolean audioIsVisible = false;
	ButtonActor playButton,optionsButton;
	RadioActor music,sound;
	
	/**
	 * Field initialisers run before the constructor body, so the viewport, stage and batch already
	 * exist when buildStage runs.
	 */
	SpriteBatch batch = new SpriteBatch();
	FitViewport viewport = new FitViewport(Constants.SCREEN_PIXEL_WIDTH, Constants.SCREEN_PIXEL_HEIGHT);
	Stage stage = new Stage(viewport);
	BitmapFont fnt = Assets.instance.fnt.bitmapFont;
	
	public MenuScreen(DirectedGame game) {
		super(game);
		buildStage();
	}
	
	private void buildStage(){
		// Loads first because the radio actors below read the sound and music flags when they are
		// built.
		loadSettings();
		bgImage = new Image( new TextureRegionDrawable( Assets.instance.atlas_ui.findRegion("background")));
		
		initAudioActors();
		initControls();
		
		// The stage is cleared and then filled with the background first, so it draws behind the
		// controls.
		stage.clear();
		stage.addActor(bgImage);
		stage.addActor(playButton);
		stage.addActor(optionsButton);
		stage.addActor(music);
		stage.addActor(sound);
		
		Gdx.input.setInputProcessor(stage);
	}

	private void initAudioActors() {
		
		// The toggles start at y −70, below the bottom edge, and stay hidden until options slides
		// them up 70 units.
		sound  = new RadioActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("sound-on")),
				new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("sound-off")),
				new GameObject(590f,-70f,70f,70f),GamePreferences.instance.sound);
		
		sound.addListener(new ActorGestureListener(){
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				sound.touchDown();
				// The drawable gets the new value before the flag is flipped, so image and
				// preference stay in step.
				sound.changeDrawable(!GamePreferences.instance.sound);
				GamePreferences.instance.sound = !GamePreferences.instance.sound;
			};
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sound.touchUp();
				// Saving on release notifies the AudioManager of the changed flag.
				saveSettings();
			};
		});
		
		music  = new RadioActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("music-on")),
				new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("music-off")),
				new GameObject(520f,-70f,70f,70f),GamePreferences.instance.music);
		music.addListener(new ActorGestureListener(){
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				music.touchDown();
				music.changeDrawable(!GamePreferences.instance.music);
				GamePreferences.instance.music = !GamePreferences.instance.music;
			};
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				music.touchUp();
				saveSettings();
			};
		});
	}

	void initControls(){
		playButton = new ButtonActor( new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("play")),
				new GameObject (670f,130f,130f,130f),1.2f);
		playButton.addListener(new ActorGestureListener(){
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				playButton.touchDown();
			};
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				playButton.touchUp();
				onPlayClicked();
			};
		});
		optionsButton = new ButtonActor( new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("options")),
				new GameObject (670f,0f,130f,130f),1.2f);
		optionsButton.addListener(new ActorGestureListener() {
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				optionsButton.touchDown();
			};
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				onOptionsClicked();
				optionsButton.touchUp();
			};
		});
	}
 
	
	protected void onPlayClicked(){
		ScreenTransition transition = ScreenTransitionFade.init(0.3f);
		game.setScreen(new LevelScreen(game),transition);
	}
	
	protected void onOptionsClicked(){
		// The flag is passed before it flips: the first click passes false, which moves the
		// toggles up, and the next passes true, which moves them back down.
		showAudioButtons(audioIsVisible);
		if(audioIsVisible){
			audioIsVisible = false;
		}else{
			audioIsVisible = true;
		}
	}
	
	private void showAudioButtons(boolean visible){
		Interpolation moveEasing = Interpolation.swing;
		float moveByDelay = 0.25f;
		float moveDuration = 0.5f;
		// moveX is always 0, so the toggles move only vertically, by +70 when shown and −70 when
		// hidden.
		float moveX = (visible ? -1 : 1) * 0;
		float moveY = (!visible ? 1 : -1) * 70f;
		// moveBy is relative and the direction alternates, so even quick repeated clicks leave the
		// toggles in one of the two positions once all actions end.
		sound.addAction(Actions.moveBy(moveX ,moveY, moveDuration,moveEasing));
		// Music starts 0.25 s after sound, so the two slide in one after the other.
		music.addAction(Actions.sequence(Actions.delay(moveByDelay), 
				Actions.moveBy(moveX ,moveY, moveDuration,moveEasing)));
	}
	
	private void loadSettings(){
		GamePreferences prefs = GamePreferences.instance;
		prefs.load();
	}
	
	private void saveSettings(){
		GamePreferences prefs = GamePreferences.instance;
		prefs.save();
		// Lets the AudioManager react to the newly saved settings.
		AudioManager.instance.onSettingsUpdated();
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void dispose() {
		stage.dispose();
		batch.dispose();
	}

	@Override
	public void render(float deltaTime) {
		stage.act(deltaTime);
		stage.draw();
		batch.setProjectionMatrix( stage.getCamera().combined);
		batch.begin();
		
		// The title plate is drawn after the stage, so it shows on top, 15 units from the left and
		// 10 below the top edge.
		batch.draw(Assets.instance.atlas_ui.findRegion("app_name_background"),
				15f, Constants.SCREEN_PIXEL_HEIGHT  - Assets.instance.atlas_ui.findRegion("app_name_background").getRegionHeight()-10);
		
		
		// The font colour is set every frame because the font is shared and other screens change
		// its colour.
		fnt.setColor(Color.OLIVE);
		fnt.draw(batch, "DUMB ZOMBIES", 30f, 350f);
		batch.end();
		
	}

	@Override
	public InputProcessor getInputProcessor() {
		// Returns the same stage that buildStage also sets as Gdx's input processor.
		return stage;
	}
	
}
