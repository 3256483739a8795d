/*
 * Two-state image actor that shows one of two drawables, picked by a boolean, with bounds taken
 * from a GameObject; touchDown enlarges it to 1.2 and touchUp restores 1.
 */
package com.hj.lee.game.screens.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.hj.lee.game.utils.GameObject;

public class RadioActor extends Image {

    GameObject gameObject;
    TextureRegionDrawable drawableOn;
    TextureRegionDrawable drawableOff;
    public RadioActor(TextureRegionDrawable on, TextureRegionDrawable off, GameObject gameObject, boolean isOn){
        this.drawableOn = on;
        this.drawableOff = off;
        this.gameObject = gameObject;
        // The superclass is built without a drawable, so configDrawable sets the starting one and
        // the bounds.
        configDrawable(isOn);
    }

    private void configDrawable(boolean isOn) {
        if(isOn){
            setDrawable(drawableOn);
        }else {
            setDrawable(drawableOff);
        }
        setPosition(gameObject.position.x,gameObject.position.y);
        setSize(gameObject.size.x,gameObject.size.y);
        // The origin is set after the size so that it lands at the centre: a 100x40 actor gets
        // origin (50,20) and shows as 120x48 about that point while pressed.
        setOrigin(getWidth()/2, getHeight()/2);
    }

    /**
     * Only the image changes; position, size and scale stay as they are.
     */
    public void changeDrawable(boolean isOn){
        if(isOn){
            setDrawable(drawableOn);
        }else {
            setDrawable(drawableOff);
        }
    }

    public void touchDown(){
        setScale(1.2f);
    }

    public void touchUp(){
        setScale(1);
    }
}
