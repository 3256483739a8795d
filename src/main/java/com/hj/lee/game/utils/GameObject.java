/*
 * Mutable position and size pair. Every constructor funnels into the four-float one, which
 * allocates fresh vectors. Vector2 arguments are therefore only read, and later changes to them do
 * not reach this object.
 */
package com.hj.lee.game.utils;

import com.badlogic.gdx.math.Vector2;

public  class GameObject{
    public Vector2 position;
    public Vector2 size;

    public GameObject(float x, float y, float w, float h) {
        position = new Vector2();
        size = new Vector2();
        position.x = x;
        position.y = y;
        size.x = w;
        size.y = h;
    }

    public GameObject(Vector2 position, Vector2 size) {
        this(position.x, position.y, size.x,size.y);
    }

    public GameObject(float x, float y, Vector2 size) {
        this(x , y , size.x, size.y);
    }

    public GameObject(Vector2 position, float w, float h) {
        this(position.x, position.y, w, h);
    }
}
