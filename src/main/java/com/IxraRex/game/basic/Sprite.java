package com.IxraRex.game.basic;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A image in the wild.
 */
public interface Sprite {
    /**
     * Updates the sprite.
     */
    void calc();

    /**
     * Draws the sprite.
     *
     * @param canvas the graphics instance to use
     */
    void draw(Canvas canvas);

    /**
     * Returns the rectangular boundaries of the sprite.
     *
     * @param rect the rect object to use
     */
    void getRect(RectF rect);
}
