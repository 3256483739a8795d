/*
 * Shows a paged level-selection grid: levels are laid out as pages of row × column icons placed
 * side by side in world space, one screen width apart, and the user pans sideways between pages.
 * Input goes through a multiplexer that offers each event first to the GestureDetector, which
 * calls this class's gesture methods, and then to the stage holding the background, back button
 * and level icons. Panning moves the stage camera directly and sets isPanned, which the actor
 * touch-up handlers check so that a drag never counts as a click. On panStop the camera helper
 * gets the x of the chosen page as its target. Each frame the background and back button follow
 * the camera, the stage is drawn, and level numbers, lock images and page dots are drawn over it.
 */
package com.hj.lee.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.hj.lee.game.DirectedGame;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.Constants;
import com.hj.lee.game.assets.GamePreferences;
import com.hj.lee.game.screens.actor.ButtonActor;
import com.hj.lee.game.screens.actor.ImagesActor;
import com.hj.lee.game.screens.transitions.ScreenTransition;
import com.hj.lee.game.screens.transitions.ScreenTransitionFade;
import com.hj.lee.game.screens.transitions.ScreenTransitionSlide;
import com.hj.lee.game.utils.CameraHelper;
import com.hj.lee.game.utils.GameObject;
import com.hj.lee.game.utils.RunTimeData;

public class LevelScreen extends AbstractGameScreen implements GestureDetector.GestureListener{
	public static final String TAG = LevelScreen.class.getName();
	
	InputMultiplexer multiplexer;
	
	Stage stage;
	SpriteBatch batch;
	GestureDetector gestureDetector;
	FitViewport viewport;
	Image bgImage;
	ButtonActor preScreenButton;
	CameraHelper camHelper;
	/**
	 * Set by pan and cleared by every gesture touchDown; the icon and back-button touch-up
	 * handlers check it so that releasing after a drag does not act as a click.
	 */
	boolean isPanned = false;
	
	BitmapFont fnt;
	Color color;
	Array<Vector2> levelDotsInfo;
	
	int pages;
	/**
	 * Each page holds row × column = 15 icons; the layout splits the screen into row + 2 bands
	 * vertically and column + 2 horizontally, which leaves margins around the grid.
	 */
	int row = 3;
	int column = 5;
	/**
	 * 1-based page the camera is on or moving to; only panStop changes it.
	 */
	int currentPage = 1;
	Array<ImagesActor> levelIcons;
	/**
	 * Sideways drag in world units summed by pan since the last panStop, positive when the finger
	 * moved right; panStop compares it to ±100 and then resets it to 0.
	 */
	float camBasePositionX;
	/**
	 * Size of the lock image, used only to centre it on a locked icon.
	 */
	Vector2 lockSize;
	
	public LevelScreen(DirectedGame game){
		super(game);
		initMembers();
		// initPages must run before initLevelIcon, which loops up to pages; buildStage adds the
		// background before the icons exist, so the icons draw on top of it.
		initPages();
		buildStage();
		initLevelIcon();
		initCameraHelper();
	}
	

	private void initMembers(){
		multiplexer = new InputMultiplexer();
		viewport = new FitViewport(Constants.SCREEN_PIXEL_WIDTH, Constants.SCREEN_PIXEL_HEIGHT);
		stage = new Stage(viewport);	
		batch = new SpriteBatch();
		gestureDetector = new GestureDetector(this);
		// The gesture detector is added first, so it sees each event before the stage; its
		// touchDown and panStop return false, so presses and releases still reach the actors,
		// while pan returns true, which keeps those drag events from the stage.
		multiplexer.addProcessor(gestureDetector);
		multiplexer.addProcessor(stage);
		levelIcons = new Array<ImagesActor>();
		lockSize = new Vector2(48,60);
		fnt = Assets.instance.fnt.bitmapFont;
		levelDotsInfo = new Array<Vector2>();
		color = new Color();
	}
	
	private void initCameraHelper(){
		camHelper =  new CameraHelper();
		// The camera starts at x 400, the same x that panStop targets for page 1.
		camHelper.setPosition(400f, 240f);
		camHelper.applyTo((OrthographicCamera)stage.getCamera());
	}
	
	private void initLevelIcon(){
		// Each cell is one band high and one band wide; icon ids run left to right, top to bottom,
		// page after page, so page 2, row 0, column 0 gets 0 + 0 + 1 + 15 = 16.
		float column_height = Constants.SCREEN_PIXEL_HEIGHT / (row + 2);
		float row_width = Constants.SCREEN_PIXEL_WIDTH / (column + 2);
		
		for(int p = 1; p <= pages ; p++ ){
			for(int i=0;i< row;i++){
				// Once an id would pass LEVEL_NUMBERS the whole method returns, so the last page
				// may be only partly filled.
				for(int j=0;j< column;j++){
					// 40 levels in total
					if(column * i + j + 1 + (p-1)*row*column > Constants.LEVEL_NUMBERS)
						return;
					// x is the cell centre, j + 1.5 cells from the page's left edge, plus one
					// screen width for each earlier page; the bounds built below start half a cell
					// left of it.
					float x = (j+1) * (row_width) + row_width - row_width/2 + (p-1)*Constants.SCREEN_PIXEL_WIDTH;
					// Row 0 is at the top: y counts down from the screen height to the centre of
					// band i + 1.
					float y = Constants.SCREEN_PIXEL_HEIGHT - ((i+1) * (column_height) + column_height - column_height/2);
					
					final TextureAtlas.AtlasRegion region = Assets.instance.atlas_ui.findRegion("board");
					TextureRegionDrawable drawable  = new TextureRegionDrawable(region);
					
					// The icon covers 80% of its cell and is anchored at the cell's lower-left
					// corner.
					GameObject object = new GameObject(x - row_width/2,y - column_height/2 , (float)(row_width * 0.8) , (float)(column_height * 0.8));
					final ImagesActor ia = new ImagesActor(drawable,object,1.2f);
					ia.id = column * i + j + 1 + (p-1)*row*column;
					ia.addListener(new ActorGestureListener(){
						public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
							ia.touchDown();
						};
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
							ia.touchUp();
							// Only unlocked levels, with id up to levelCompleted, open a game, and
							// only when the touch was not a drag.
							if(!isPanned && ia.id <= GamePreferences.instance.levelCompleted){
								ScreenTransition transition = ScreenTransitionFade.init(0.3f);
								// The chosen id is stored in RunTimeData before the GameScreen is
								// created.
								RunTimeData.choosenLevel = ia.id;
								game.setScreen(new GameScreen(game),transition);
							}
						};
					});
					levelIcons.add(ia);
					stage.addActor(ia);
				}
			}
		}
	}
	
	private void initPages(){
		// Ceiling division: for example, 40 levels at 15 per page gives 40 / 15 = 2, and the
		// remainder 10 adds a third page.
		if(Constants.LEVEL_NUMBERS % (row * column) > 0){
			pages = Constants.LEVEL_NUMBERS / (row * column) + 1;
		}else{
			pages = Constants.LEVEL_NUMBERS / (row * column);
		}
		
		for(int i=0;i< pages;i++){
			Vector2 vec = new Vector2();
			levelDotsInfo.add(vec);
		}
		
	}
	
	private void buildStage(){
		bgImage =  new Image(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("background")));
		
		preScreenButton = new ButtonActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("back")),
				new GameObject(0f,0f,80f,58f),1.2f);
		preScreenButton.addListener(new ActorGestureListener() {
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				preScreenButton.touchDown();
			};
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				preScreenButton.touchUp();
				if(!isPanned){
					onPreScreenButtonClicked();
				}
			};
		});
		
		stage.addActor(bgImage);
		stage.addActor(preScreenButton);
	}
	
	protected void onPreScreenButtonClicked(){
		// Goes back to the menu with a 0.75 s slide to the left and a bounce easing.
		ScreenTransition transition = ScreenTransitionSlide.init(0.75f,ScreenTransitionSlide.LEFT, false,Interpolation.bounceOut);
		game.setScreen(new MenuScreen(game),transition);
	}

	@Override
	public void render(float deltaTime) {
		updateInfo();
		// The button and background are moved to the camera before the stage draws, so they stay
		// fixed on screen while the camera pans.
		updateButton();
		Gdx.gl.glClearColor(0,0,0, 1.0f);
		Gdx.gl.glClear (GL20.GL_COLOR_BUFFER_BIT);
		stage.act(deltaTime);
		stage.draw();
		// The batch uses the stage camera's projection, so numbers, locks and dots are drawn in
		// world units and scroll with the icons.
		batch.setProjectionMatrix(stage.getCamera().combined);
		batch.begin();
		
		renderLevelIconsNumber();
		drawInfo();
		
		batch.end();
		camHelper.update(deltaTime);
		
	}

	private void drawInfo(){
		// One dot per page, 15 units apart, starting 50 units left of the camera centre at the top
		// edge of the view.
		for(int i=0 ;i< pages;i++){
			if(i + 1 == currentPage){
				// A copy of the font colour is kept so that orange applies only to the current
				// page's dot.
				color = fnt.getColor().cpy();
				fnt.setColor(Color.ORANGE);
				fnt.draw(batch,".", stage.getCamera().position.x - 50 + i * 15  , stage.getCamera().position.y  + stage.getCamera().viewportHeight/2);
				fnt.setColor(color);
			}else{
				fnt.draw(batch,".", stage.getCamera().position.x - 50 + i * 15 , stage.getCamera().position.y + stage.getCamera().viewportHeight/2);
			}
		}
	}
	
	private void updateInfo(){
		
	}
	
	private void renderLevelIconsNumber(){
		color = fnt.getColor();
		fnt.setColor(Color.OLIVE);
		for(ImagesActor ia : levelIcons){
			// Unlocked levels show their number and locked ones show the lock image.
			if(ia.id <= GamePreferences.instance.levelCompleted){
				// One-digit numbers are shifted 15 units left of the icon centre and longer ones
				// 25, to allow for the wider text.
				if(ia.id < 10){
					fnt.draw(batch, String.valueOf(ia.id), ia.gameObject.position.x + ia.gameObject.size.x/2 - 15  , ia.gameObject.position.y + ia.gameObject.size.y/2 + 20);
				}else{
					fnt.draw(batch, String.valueOf(ia.id), ia.gameObject.position.x + ia.gameObject.size.x/2 - 25  , ia.gameObject.position.y + ia.gameObject.size.y/2 + 20);
				}
			}else{
				batch.draw(Assets.instance.atlas_ui.findRegion("lock"), ia.gameObject.position.x + ia.gameObject.size.x/2 - lockSize.x/2, ia.gameObject.position.y + ia.gameObject.size.y/2 - lockSize.y/2);
			}
		}
		fnt.setColor(color);
	}
	
	private void updateButton(){
		// Pins the back button to the top-left corner of the visible area and centres the
		// background on the camera.
		preScreenButton.updatePosition(stage.getCamera().position.x - stage.getCamera().viewportWidth/2 , 
				stage.getCamera().position.y + stage.getCamera().viewportHeight/2 - preScreenButton.gameObject.size.y);
		bgImage.setPosition(stage.getCamera().position.x - bgImage.getWidth()/2 , 
				stage.getCamera().position.y - bgImage.getHeight()/2);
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
	}

	@Override
	public InputProcessor getInputProcessor() {
		// The multiplexer is returned so that both the gesture detector and the stage receive
		// input.
		return multiplexer;
	}


	
	// gesture methods
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		System.out.println("gesture detector x:" + x + " y:" + y + "touchDown" + TAG);
		// Every new touch starts as a possible click until pan reports a drag.
		isPanned = false;
		return false;
	}



	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}


	@Override
	public boolean longPress(float x, float y) {
		System.out.println("long pressed");
		return false;
	}


	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		System.out.println("gesture detector velocityX:" + velocityX + "velocityY:" + velocityY + "fling" + TAG);
		return false;
	}

	
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		System.out.println("gesture detector deltaX:" + deltaX + "pan" + TAG);
		camHelper.disposeTarget();
		// Converts screen pixels to world units: with the view 1600 px wide for an 800-unit world,
		// a 20 px drag moves 20 / 2 = 10 units.
		float worldDeltaX = deltaX/ (viewport.getScreenWidth()/viewport.getWorldWidth());
		// The camera moves opposite to the finger, so the content follows the drag.
		camHelper.getCamera().position.set(stage.getCamera().position.x -worldDeltaX, stage.getCamera().position.y, 0);
		camBasePositionX = camBasePositionX + worldDeltaX;
		isPanned = true;
		return true;
	}



	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		System.out.println("gesture detector x:" + x + " y:" + y + "panStop" + TAG);
		// A drag of more than 100 units to the left targets the next page and one of more than 100
		// to the right targets the previous one; otherwise the camera snaps back. For example,
		// page 2 of 3 with camBasePositionX −150 targets x 2 × SCREEN_PIXEL_WIDTH + 400 and
		// becomes page 3.
		if(currentPage == 1){
			if(camBasePositionX < -100f){
				camHelper.setTarget(new Vector3(currentPage*Constants.SCREEN_PIXEL_WIDTH + 400 ,
						240f ,0));
				currentPage++;
			}else{
				// go back to first range
				camHelper.setTarget(new Vector3(400f ,240f ,0));
			}
		}else if(currentPage < pages){
			if(camBasePositionX < -100f){
				camHelper.setTarget(new Vector3(currentPage*Constants.SCREEN_PIXEL_WIDTH + 400 ,
						240f ,0));
				currentPage++;
			}else if(camBasePositionX > 100f){
				camHelper.setTarget(new Vector3((currentPage -2)*Constants.SCREEN_PIXEL_WIDTH + 400 , 240f,0));
				currentPage--;
			}else{
				camHelper.setTarget(new Vector3((currentPage -1)*Constants.SCREEN_PIXEL_WIDTH + 400 , 240f,0));
			}
		}else if(currentPage == pages){
			// On the last page a drag to the left goes no further, and the camera snaps to pages ×
			// SCREEN_PIXEL_WIDTH − 400.
			if(camBasePositionX <= 100f){
				camHelper.setTarget(new Vector3((pages)*Constants.SCREEN_PIXEL_WIDTH - 400,240f,0));
			}else{
				camHelper.setTarget(new Vector3((currentPage -2)*Constants.SCREEN_PIXEL_WIDTH + 400 , 240f,0));
				currentPage--;
			}
		}
		
		// Clears the drag sum so that the next pan starts from zero.
		camBasePositionX = 0;
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}



	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
	
}
