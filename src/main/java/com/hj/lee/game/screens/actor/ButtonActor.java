/*
 * Image actor whose bounds come from a GameObject and which gives press feedback: touchDown scales
 * it to touchdownScale and touchUp restores scale 1 and plays the click sound.
 */
package com.hj.lee.game.screens.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.hj.lee.game.assets.Assets;
import com.hj.lee.game.utils.AudioManager;
import com.hj.lee.game.utils.GameObject;

public class ButtonActor extends Image {

    TextureRegionDrawable drawable;
    float touchdownScale;
    public GameObject gameObject;

    public ButtonActor(TextureRegionDrawable drawable, GameObject go, float touchdownScale){
        super(drawable);
        this.touchdownScale = touchdownScale;
        gameObject = go;
        // init reads gameObject, so it must run after that field is assigned.
        init();
    }

    private void init(){
        setPosition(gameObject.position.x,gameObject.position.y);
        setSize(gameObject.size.x,gameObject.size.y);
        // A centred origin makes setScale resize the button about its middle rather than its
        // lower-left corner.
        setOrigin(getWidth()/2, getHeight()/2);
    }

    public void touchDown(){
        setScale(touchdownScale);
    }

    public void touchUp(){
        setScale(1);
        AudioManager.instance.play(Assets.instance.sound.click);
    }

    public void updatePosition(float x, float y){
        // Moves only the actor; gameObject.position keeps its original values.
        setPosition(x,y);
    }
}
