/*
 * Loops on its own thread until interrupted. Each frame it paces toward 30 ms, then calls calc()
 * and draw() on the bound CalcDrawable. Drawing goes onto a locked surface canvas, scaled from the
 * 480 by 800 layout when needScale says so.
 */
package com.IxraRex.game.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.SurfaceHolder;

public class BasicDrawThread extends Thread {
    private SurfaceHolder surfaceHolder;

    private CalcDrawable calcDrawable;
    private int width, height;

    private long lastFrameTime;
    private DrawScr drawer = new DrawScr() {

        @Override
        public void draw(Canvas c) {
            calcDrawable.draw(c);

        }
    };

    public BasicDrawThread(Context context, SurfaceHolder holder,
                           CalcDrawable calcDrawable) {
        this.calcDrawable = calcDrawable;
        this.surfaceHolder = holder;
    }

    private void drawScreen(final DrawScr drawScrn) {
        Canvas c = null;
        try {
            // lockCanvas returns null when the surface is not ready, and that frame is simply
            // skipped.
            c = surfaceHolder.lockCanvas(null);
            if (c == null) {
                return;
            }
            // Adds anti-aliasing and bitmap filtering to every paint used on this canvas.
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            synchronized (surfaceHolder) {
                //set Canvas for drawing screen

                if (calcDrawable.needScale(width, height)) {
                    //resize the canvas, width 480 is considered as the basic
                    c.scale(width / 480f, height / 800f);
                }
                drawScrn.draw(c);

            }
        } finally {
            // Posting in finally keeps the surface unlocked even if drawing throws.
            if (c != null) {
                surfaceHolder.unlockCanvasAndPost(c);
            }
        }
    }

    private void sleepFixedTime() throws InterruptedException {
        long curTime = System.currentTimeMillis();
        // Aims at 30 ms per frame but sleeps only half the remainder. 10 ms since the last frame
        // gives 20, so it sleeps 10; 24 ms or more gives 6 or less, so it sleeps 3.
        long sleep = 30 - (curTime - lastFrameTime);

        if (sleep > 6)
            Thread.sleep(sleep / 2);
        else
            Thread.sleep(3);

        lastFrameTime = curTime;
    }

    public void run() {
        try {
            while (true) {

                sleepFixedTime();
                calcDrawable.calc();
                drawScreen(drawer);

            }
        } catch (InterruptedException e) {

        }

    }

    public void setWidthHeight(int w, int h) {
        width = w;
        height = h;
    }

    private interface DrawScr {
        public void draw(final Canvas c);
    }
}
