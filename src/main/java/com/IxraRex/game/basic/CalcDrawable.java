/*
 * Per-frame contract the draw thread uses: calc(), then draw(), with needScale choosing canvas
 * scaling.
 */
package com.IxraRex.game.basic;

import android.graphics.Canvas;

public interface CalcDrawable {//drawable calculation
    public boolean calc() throws InterruptedException;
    public void draw(Canvas canvas);

    public boolean needScale(int width, int height);
}
