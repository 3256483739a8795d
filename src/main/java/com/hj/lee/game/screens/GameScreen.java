/*
 * Runs one level of a shooting game and its overlay menus. Each render frame draws the background,
 * advances a small state machine (ready, running, paused, level end), renders the world through
 * WorldRenderer, then acts and draws a scene2d Stage of buttons and panels. Input reaches the
 * screen through an InputMultiplexer that holds the stage and then a GestureDetector. The gesture
 * callbacks turn screen coordinates into world coordinates in touchPoint2, which is used for
 * aiming and for bullets. The menu, refresh, ok and next-level handlers change state, stateTime,
 * stateTimeStamp and isEnemyAllDead together, and they slide the pause or level-end panels by the
 * same vertical offsets so that each move is undone later.
 */
package com.hj.lee.game.screens;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.hj.lee.game.DirectedGame;
import com.hj.lee.game.WorldController;
import com.hj.lee.game.WorldRenderer;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.assets.Constants;
import com.hj.lee.game.assets.GamePreferences;
import com.hj.lee.game.bodyobjects.Enemy;
import com.hj.lee.game.screens.actor.ButtonActor;
import com.hj.lee.game.screens.actor.ImagesActor;
import com.hj.lee.game.screens.transitions.ScreenTransition;
import com.hj.lee.game.screens.transitions.ScreenTransitionSlide;
import com.hj.lee.game.utils.GameObject;
import com.hj.lee.game.utils.RunTimeData;

/**
 * Gestures drive the game. Every InputProcessor callback at the end of the class returns false.
 */
public class GameScreen extends AbstractGameScreen implements GestureDetector.GestureListener ,InputProcessor {

    public static final String TAG = GameScreen.class.getName();

    /**
     * Because state is an int field whose default is 0, the screen starts in the ready countdown.
     */
    static final int GAME_READY = 0;//游戏准备状态(游戏"就绪"状态/游戏于资源加载后的开始状态)
    static final int GAME_RUNNING = 1;
    static final int GAME_REINIT = 2;
    static final int GAME_PAUSED = 3;
    static final int GAME_LEVEL_END = 4;
    static final int GAME_OVER = 5;

    int state;
    /**
     * stateTime is the running total of clamped frame time in the current state. stateTimeStamp
     * holds the stateTime of the frame on which every enemy was found dead.
     */
    float stateTime;
    float stateTimeStamp;
    /**
     * Starts at 2 so the overlay, which is drawn only while this is at most 0.3, stays hidden
     * until a touch resets it to 0.
     */
    float pausedTime =2;//"out of ammo" 提示的计时

    /**
     * These vectors are reused for every unprojection. touchPoint2 is also handed to
     * worldController.update and createBullet.
     */
    Vector3 touchPoint3=new Vector3();
    Vector2 touchPoint2 = new Vector2();
    Color color = new Color();

    /**
     * The stage comes first, so button actors see each touch before the gesture detector does.
     */
    InputMultiplexer multiplexer = new InputMultiplexer();

    GestureDetector gestureDetector = new GestureDetector(this);
    /**
     * The stage, the background and the HUD use this viewport. The world is drawn and unprojected
     * through worldRenderer.viewport.
     */
    FitViewport viewport = new FitViewport(Constants.SCREEN_PIXEL_WIDTH, Constants.SCREEN_PIXEL_HEIGHT);
    Stage stage = new Stage(viewport);

    public WorldController worldController;
    public WorldRenderer worldRenderer;

    TextureRegion bulletRegion;
    TextureRegion boardRegion;
    SpriteBatch batch;
    BitmapFont fnt;

    ImagesActor optionsBg, trophy, well_done;
    ButtonActor backScreenButton,refreshButton, menuButton, okButton, nextLevelButton;

	public GameScreen(DirectedGame game) {
        super(game);

		// The controller is built first because the renderer takes it.
		worldController = new WorldController(game);
		worldRenderer = new WorldRenderer(worldController);

        bulletRegion = new TextureRegion(Assets.instance.atlas_ui.findRegion("bullet"));
        boardRegion = new TextureRegion(Assets.instance.atlas_ui.findRegion("options-background"));

        batch = new SpriteBatch();
        fnt = Assets.instance.fnt.bitmapFont;

        // initActor must run before buildStage, because buildStage adds the actor fields that
        // initActor creates.
        initActor();
        buildStage();
        //add stage to input processor, implicitly getting its own input handler
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(gestureDetector);
	}

    private void buildStage()
    {
        // Actors added later are drawn over earlier ones, so the panel covers the menu button and
        // the trophy and banner sit on top.
        stage.addActor(menuButton);
        stage.addActor(optionsBg);
        stage.addActor(refreshButton);
        stage.addActor(backScreenButton);
        stage.addActor(okButton);
        stage.addActor(nextLevelButton);
        stage.addActor(trophy);
        stage.addActor(well_done);
    }

    private void initActor()
    {
        menuButton = new ButtonActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("menu")),
                new GameObject(745f, 425f,50, 50), 1.2f);

        menuButton.addListener(new ActorGestureListener(){
            @Override
            public void touchDown(InputEvent e, float x, float y, int pointer, int button)
            {
                menuButton.touchDown();
            }

            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button)
            {
                menuButton.touchUp();
                // Pausing passes false to showPausedOptions, which gives a positive deltaY and
                // raises the panel into view. showMenuButton(true) hides the menu button.
                state=GAME_PAUSED;
                showMenuButton(true);
                showPausedOptions(false);
            }
        });

        // regionWidth and regionHeight are scratch fields used while sizing each actor and are
        // zeroed at the end.
        regionWidth = Assets.instance.atlas_ui.findRegion("options-background").getRegionWidth();
        regionHeight = Assets.instance.atlas_ui.findRegion("options-background").getRegionHeight();
        // The panel is centred horizontally on x=400 and starts at y=-height, just below the
        // bottom edge.
        optionsBg = new ImagesActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("options-background")),
                new GameObject(400f - regionWidth/2, -regionHeight, regionWidth, regionHeight),1f);

        regionWidth = Assets.instance.atlas_ui.findRegion("refresh").getRegionWidth();
        regionHeight = Assets.instance.atlas_ui.findRegion("refresh").getRegionHeight();
        // x is chosen so the refresh button is centred horizontally on the panel.
        refreshButton = new ImagesActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("refresh")),
                new GameObject(optionsBg.gameObject.position.x + optionsBg.gameObject.size.x/2f - regionWidth/2f, -regionHeight, regionWidth, regionHeight), 1.2f);

        // This matches the button's vertical centre to the panel's. Because every piece later
        // moves by the same deltaY, they stay aligned.
        refreshButton.setY(optionsBg.getY() + (optionsBg.getHeight()/2 - refreshButton.getHeight()/2));

        refreshButton.addListener(new ActorGestureListener(){
            @Override
            public void touchDown(InputEvent e, float x, float y, int pointer, int button)
            {
                refreshButton.touchDown();
            }

            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button)
            {
                refreshButton.touchUp();
                showMenuButton(false);
                // Refresh restarts the current level from either panel. Passing true lowers
                // whichever panel is up, and the timers and the all-dead latch are cleared so that
                // the clear check starts again.
                if(state==GAME_PAUSED) {
                    showPausedOptions(true);
                    worldController.init();
                    stateTime = 0;
                    stateTimeStamp=0;
                    isEnemyAllDead=false;
                    state = GAME_RUNNING;
                }
                else if(state==GAME_LEVEL_END){
                    showLevelEndOptions(true);
                    worldController.init();
                    stateTime = 0;
                    stateTimeStamp=0;
                    isEnemyAllDead=false;
                    state = GAME_RUNNING;
                }
            }
        });


        regionWidth = Assets.instance.atlas_ui.findRegion("back").getRegionWidth();
        regionHeight = Assets.instance.atlas_ui.findRegion("back").getRegionHeight();
        backScreenButton = new ButtonActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("back")),
                new GameObject(refreshButton.gameObject.position.x - regionWidth, -regionHeight, regionWidth, regionHeight), 1.2f);

        backScreenButton.setY(optionsBg.getY() + (optionsBg.getHeight()/2 - backScreenButton.getHeight()/2));//初始值的y 轴是一样的

        backScreenButton.addListener(new ActorGestureListener(){
            @Override
            public void touchDown(InputEvent e, float x, float y, int pointer, int button)
            {
                backScreenButton.touchDown();
            }

            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button)
            {
                backScreenButton.touchUp();
                // Leaves for the level list whatever the current state is.
                showLevelScreen();
            }
        });

        regionWidth = Assets.instance.atlas_ui.findRegion("ok").getRegionWidth();
        regionHeight = Assets.instance.atlas_ui.findRegion("ok").getRegionHeight();
        okButton = new ButtonActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("ok")),
                new GameObject(refreshButton.gameObject.position.x + refreshButton.gameObject.size.x, -regionHeight,
                        regionWidth, regionHeight), 1.2f);

        okButton.setY(optionsBg.getY() + (optionsBg.getHeight()/2 - okButton.getHeight()/2));

        okButton.addListener(new ActorGestureListener(){
            @Override
            public void touchDown(InputEvent e, float x, float y, int pointer, int button)
            {
                okButton.touchDown();
            }

            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button)
            {
                okButton.touchUp();
                // Resuming lowers the pause panel and shows the menu button again.
                state=GAME_RUNNING;
                showMenuButton(false);
                showPausedOptions(true);
            }
        });

        regionWidth = Assets.instance.atlas_ui.findRegion("nextLevel").getRegionWidth();
        regionHeight = Assets.instance.atlas_ui.findRegion("nextLevel").getRegionHeight();
        nextLevelButton = new ButtonActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("nextLevel")),
                new GameObject(refreshButton.gameObject.position.x + refreshButton.gameObject.size.x, -regionHeight,
                        regionWidth, regionHeight), 1.2f);

        // This centres by okButton's height. It matches the button's own centre only when both
        // regions are the same height.
        nextLevelButton.setY(optionsBg.getY() + (optionsBg.getHeight()/2 - okButton.getHeight()/2));

        nextLevelButton.addListener(new ActorGestureListener(){
            @Override
            public void touchDown(InputEvent e, float x, float y, int pointer, int button)
            {
                nextLevelButton.touchDown();
            }

            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button)
            {
                nextLevelButton.touchUp();
                showMenuButton(false);
                showLevelEndOptions(true);
                // The level number is clamped at the last level. For example, with LEVEL_NUMBERS
                // 10, leaving level 10 gives 11, which is set back to 10, so the last level is
                // replayed.
                RunTimeData.choosenLevel++;
                if(RunTimeData.choosenLevel==Constants.LEVEL_NUMBERS+1) RunTimeData.choosenLevel=Constants.LEVEL_NUMBERS;
                worldController.init();
                stateTime = 0;
                stateTimeStamp=0;
                isEnemyAllDead=false;
                state = GAME_RUNNING;
            }
        });

        regionWidth = Assets.instance.atlas_ui.findRegion("trophy").getRegionWidth();
        regionHeight = Assets.instance.atlas_ui.findRegion("trophy").getRegionHeight();
        trophy = new ImagesActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("trophy")),
                new GameObject(optionsBg.gameObject.position.x + 30, optionsBg.gameObject.position.y + 100, regionWidth, regionHeight), 1f);

        regionWidth = Assets.instance.atlas_ui.findRegion("well_done").getRegionWidth();
        regionHeight = Assets.instance.atlas_ui.findRegion("well_done").getRegionHeight();
        well_done = new ImagesActor(new TextureRegionDrawable(Assets.instance.atlas_ui.findRegion("well_done")),
                new GameObject(optionsBg.gameObject.position.x + 110, optionsBg.gameObject.position.y + 100, regionWidth, regionHeight), 1f);

        // Clears the scratch size fields after the last actor is built.
        regionWidth = 0;
        regionHeight = 0;
    }

    protected void showLevelScreen(){
        // A 0.75 second slide to the left with a bounce at the end.
        ScreenTransition transition =  ScreenTransitionSlide.init(0.75f,ScreenTransitionSlide.LEFT, false, Interpolation.bounceOut);
        game.setScreen(new LevelScreen(game), transition);
    }

    float regionWidth,regionHeight;
    /**
     * Passing false raises the pause panel and true lowers it. deltaY is 240 plus half the panel
     * height. A panel of height 300 starts at -300, rises 390, and its centre ends at 240, which
     * holds for any height. The back, refresh and ok buttons follow after delays of 0.25, 0.325
     * and about 0.49 seconds.
     */
    private void showPausedOptions(boolean show){
        Interpolation easing = Interpolation.swing;
        float duration = .5f;
        float delay = duration / 2;

        float deltaX = (show ? -1 : 1) * 0;

        float deltaY = 240f + optionsBg.gameObject.size.y/2f;
        deltaY *= show ? -1 : 1;

        optionsBg.addAction(Actions.moveBy(deltaX, deltaY, duration, easing));
        okButton.addAction(Actions.sequence(
                Actions.delay(1.5f * delay * 1.3f),
                Actions.moveBy(deltaX, deltaY, duration, easing)));

        refreshButton.addAction(Actions.sequence(
                Actions.delay(1.3f *delay),
                Actions.moveBy(deltaX, deltaY, duration, easing)));

        backScreenButton.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.moveBy(deltaX, deltaY, duration, easing)));
    }

    /**
     * Moves the level-end panel in the same way as the pause panel. The trophy and banner travel
     * the full deltaY, and the three buttons follow after staggered delays.
     */
    private void showLevelEndOptions(boolean show){
        Interpolation easing = Interpolation.swing;
        float duration = .5f;
        float delay = duration / 2;

        float deltaX = (show ? -1 : 1) * 0;


        float deltaY =  240f + optionsBg.gameObject.size.y/2f;
        deltaY *= show ? -1 : 1;

        optionsBg.addAction(Actions.moveBy(deltaX, deltaY, duration, easing));
        trophy.addAction(Actions.moveBy(deltaX, deltaY, duration, easing));
        well_done.addAction(Actions.moveBy(deltaX, deltaY, duration, easing));

        // The buttons' travel is reduced by 50 in both directions. On the way up they stop 50
        // below the panel's centre line, and the smaller move down returns them exactly to where
        // they started.
        if(deltaY>0) deltaY-=50;
        else deltaY +=50;

        refreshButton.addAction(Actions.sequence(
                Actions.delay(1.3f * delay),
                Actions.moveBy(deltaX, deltaY, duration, easing)));

        backScreenButton.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.moveBy(deltaX, deltaY, duration, easing)));

        nextLevelButton.addAction(Actions.sequence(
                Actions.delay(1.5f * delay * 1.3f),
                Actions.moveBy(deltaX, deltaY, duration, easing)));
    }

    private void showMenuButton(boolean show){
        // Passing true hides the button.
        menuButton.setVisible(!show);
    }

	@Override
	public void render (float deltaTime) {

        // The background is drawn first with the stage camera, so the world and the UI paint over
        // it.
        batch.setProjectionMatrix(stage.getCamera().combined);
        batch.begin();
        batch.draw(Assets.instance.atlas_game.findRegion("background"), 0, 0);
        batch.end();

        // The game logic runs before the world render, and the stage is drawn last as the top
        // layer.
        update(deltaTime);

        draw(deltaTime);

        stage.act(deltaTime);
        stage.draw();
	}

    private void update(float deltaTime) {
        // prevent large time frames during pause/resume
        if (deltaTime > 1 / 60f) deltaTime = 1 / 60f;

        switch (state) {
            case GAME_READY:
                updateReady(deltaTime);
                break;
            case GAME_RUNNING:
                updateRunning(deltaTime);
                break;
            case GAME_REINIT:
                updateReinit(deltaTime);
                break;
            case GAME_PAUSED:
                updatePaused();
                break;
            case GAME_LEVEL_END:
                updateLevelEnd(deltaTime);
                break;
            case GAME_OVER:
                updateGameOver();
                break;
            default:
                break;
        }
    }

    private void updateReady(float deltaTime) {
        stateTime += deltaTime;
        // should pause some time before it starts
        if (stateTime > 0.75f) {
            state = GAME_RUNNING;
            stateTime = 0;
        }
    }

    /**
     * isEnemyAllDead latches: once it is true the scan is skipped, so stateTimeStamp keeps the
     * moment of clearing. It is reset by refresh and next level.
     */
    boolean isEnemyAllDead =false;
    /**
     * Set true by touchDown and false by tap and panStop, and passed to worldController.update
     * each running frame.
     */
    boolean isTouched;
    private void updateRunning(float deltaTime) {

        stateTime += deltaTime;

        worldController.update(deltaTime, touchPoint2, isTouched);

        // Each killed enemy sets the flag and the stamp, but the first living enemy sets the flag
        // back to false. It ends true only if every enemy is killed, and an empty list leaves it
        // false.
        if(isEnemyAllDead==false) {
            for (Enemy e : worldController.enemies) {
                if (e.isKilled() == false) {
                    isEnemyAllDead = false;
                    break;
                } else {
                    isEnemyAllDead = true;
                    stateTimeStamp = stateTime;
                }
            }
        }

        // The level ends only after 4 seconds have passed since the clear and no bullets are in
        // flight. Progress is saved only when the level just played equals levelCompleted, so
        // replaying an earlier level does not unlock more.
        if ((isEnemyAllDead && (stateTime - stateTimeStamp) >= 4f && worldController.bullets.size==0)) {
            //show next level options
            state = GAME_LEVEL_END;
            if (RunTimeData.choosenLevel == GamePreferences.instance.levelCompleted) {//成绩保存
                GamePreferences.instance.levelCompleted++;
                GamePreferences.instance.save();
            }
            showLevelEndOptions(false);
            showMenuButton(true);
        }

        // The out-of-ammo warning applies when enemies remain and no shots are left or flying.
        // Holding a touch keeps pausedTime at 0, so the warning shows while touching and for 0.3
        // seconds after.
        if(isEnemyAllDead==false && worldController.mario.bulluetNum==0 && worldController.bullets.size==0 && state==GAME_RUNNING) {

            if(isTouched==true) pausedTime =0;
            pausedTime += deltaTime;
            if(pausedTime<=0.3f){
                // The batch tint lowers both the text and the red full-screen region to alpha
                // 0.38. The batch colour is then set to white and the font colour restored.
                color = batch.getColor();
                batch.setColor(color.r, color.g, color.b, 0.38f);

                batch.setProjectionMatrix(stage.getCamera().combined);
                batch.begin();
                color = fnt.getColor();
                fnt.setColor(Color.OLIVE);
                fnt.draw(batch, "out of  ammo", 270f, 240f);

                fnt.setColor(color);
                batch.draw(Assets.instance.atlas_ui.findRegion("red"),0,0,Constants.SCREEN_PIXEL_WIDTH,Constants.SCREEN_PIXEL_HEIGHT);
                batch.end();

                batch.setColor(Color.WHITE);
            }
        }

    }

    private void updateReinit(float deltaTime) {

    }

    private void updatePaused() {

    }

    private void updateLevelEnd(float deltaTime) {

    }

    private void updateGameOver() {

    }

    private void draw(float delta){

        // The world is rendered in every state, but it only advances in the running state, so the
        // paused and level-end states show a frozen scene.
        worldRenderer.render();

        switch (state) {
            case GAME_READY:
                drawReady(delta);
                break;
            case GAME_RUNNING:
                drawRunning(delta);
                break;
            case GAME_REINIT:
                drawReinit(delta);
                break;
            case GAME_PAUSED:
                drawPaused();
                break;
            case GAME_LEVEL_END:
                drawLevelEnd(delta);
                break;
            case GAME_OVER:
                drawGameOver();
                break;
            default:
                break;
        }
    }

    private void drawReady(float delta) {

    }

    private void drawRunning(float delta) {
        batch.setProjectionMatrix(stage.getCamera().combined);
        batch.begin();

        // One bullet icon is drawn per remaining shot at x = 23 + 13i. For example, the third icon
        // (i=2) is at x=49, y=440, size 10 by 30.
        for (int i=0;i<worldController.mario.bulluetNum;i++){
            batch.draw(bulletRegion, i*13+20+3, 440, 10, 30);
        }

        // The font is scaled to half for the level label and set back to 1 so that later uses of
        // the shared font are unaffected.
        fnt.getData().setScale(.5f);
        fnt.draw(batch, "level:" + String.valueOf(RunTimeData.choosenLevel),
                840-500,Constants.SCREEN_PIXEL_HEIGHT-10);
        fnt.getData().setScale(1f);
        batch.end();
    }

    private void drawReinit(float delta) {

    }

    private void drawPaused() {

    }

    private void drawLevelEnd(float delta) {

    }

    private void drawGameOver() {

    }

    @Override
    public void resize(int width, int height) {
        // Both viewports follow the window, so the stage and the world unprojection match the same
        // screen area.
        viewport.update(width, height);
        worldRenderer.viewport.update(width, height);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide(){

    }

    @Override
    public void pause() {

    }

    @Override
    public void dispose() {
        // The font comes from Assets and is not disposed here.
        stage.dispose();
        batch.dispose();

        worldController.dispose();
        worldRenderer.dispose();
    }

    @Override
    public InputProcessor getInputProcessor() {
        return multiplexer;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {

        // A press starts aiming. Returning false lets the gesture detector go on to report tap,
        // pan or panStop.
        isTouched=true;
        worldRendererProjectTouchPoint(x,y);
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {

        // A quick tap aims and fires at the tapped point.
        isTouched=false;
        worldRendererProjectTouchPoint(x,y);
        marioShoot();
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Dragging only moves the aim point.
        worldRendererProjectTouchPoint(x,y);
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Releasing a drag fires at the release point.
        isTouched=false;
        worldRendererProjectTouchPoint(x,y);
        marioShoot();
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

    private void marioShoot(){
        // Shots are ignored outside the running state, so touches on panels or during the ready
        // countdown never fire.
        if(state == GAME_RUNNING) {
            worldController.mario.shoot();
            worldController.createBullet(touchPoint2);
        }
    }

    private void worldRendererProjectTouchPoint(float x,float y){
        //将屏幕坐标映射到 WorldRenderer 的viewport坐标系
        touchPoint3.set(x, y, 0);
        // The point is unprojected with the world viewport rather than the stage viewport, because
        // bullets and aim live in world coordinates. z is set to 0 and not used afterwards.
        worldRenderer.viewport.unproject(touchPoint3);//将屏幕坐标值映射到世界坐标
        touchPoint2.set(touchPoint3.x, touchPoint3.y);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Raw touch events are not handled here and return false.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
