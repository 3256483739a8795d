/*
 * Button actor that also holds a list of texture regions, each drawn with its own GameObject
 * position and size when render is called with a batch.
 */
package com.hj.lee.game.screens.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.hj.lee.game.utils.GameObject;

public class ImagesActor extends ButtonActor {

    public int id;
    public Array<TextureRegionMember> images;

    public ImagesActor(TextureRegionDrawable drawable, GameObject go, float touchdownScale){
        super(drawable, go , touchdownScale);
        id = -1;
        // The list starts empty, so render draws nothing until members are added.
        images = new Array<TextureRegionMember>();
    }

    public void render(SpriteBatch batch){
        for(TextureRegionMember trm: images){
            trm.render(batch);
        }
    }

    public void update(){

    }

    /**
     * This is an inner, non-static class, so each member is created through an enclosing
     * ImagesActor instance.
     */
    class TextureRegionMember{
        TextureRegion textureRegion;
        GameObject go;

        public TextureRegionMember(TextureRegion textureRegion, GameObject go) {
            this.textureRegion = textureRegion;
            this.go = go;
        }

        void render(SpriteBatch batch){
            // Draws at the member's own coordinates, regardless of the actor's position or scale.
            batch.draw(textureRegion, go.position.x, go.position.y, go.size.x, go.size.y);
        }
    }

}
