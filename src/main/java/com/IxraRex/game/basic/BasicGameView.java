/*
 * Surface view that owns the draw thread. A thread is started for each created surface, given the
 * size on each change, and interrupted and joined when the surface is destroyed.
 */
package com.IxraRex.game.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BasicGameView extends SurfaceView implements SurfaceHolder.Callback {

    private CalcDrawable calcDrawable;
    private BasicDrawThread thread;


    public BasicGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void bindCalcDrawable(CalcDrawable calcDrawable) {
        this.calcDrawable = calcDrawable;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (thread != null) {
            thread.setWidthHeight(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The thread takes whatever CalcDrawable is bound now, so bindCalcDrawable must run before
        // the surface is created.
        thread = new BasicDrawThread(getContext(), getHolder(), calcDrawable);
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (thread != null) {
            // The interrupt also wakes a thread blocked in wait() in AbstractGame.calc(). join
            // returns only after the loop has ended, so nothing draws on the destroyed surface.
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
            thread = null;
        }
    }
}
