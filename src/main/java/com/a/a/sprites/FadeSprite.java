/*
 * Drives a black full-screen overlay one step per calc call, only while the engine has a clear win
 * pending and the stored stage is above 4. fadeState 0 raises alpha by two per elapsed frame; the
 * call that would pass 255 bumps the stage, resets the game and switches to state 1, which lowers
 * alpha back to 0. Clearing the pending flag at the end stops all work until the next win.
 */
package com.a.a.sprites;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Sprite;

/**
 * Full-screen black fade for a challenge stage clear (stage 5 on; stages 1 to 4 show ResultScreen,
 * which raises the stage on the same pending win). It fades in, raises the stage and resets the
 * game at full black, then fades out.
 */
public final class FadeSprite implements Sprite {
    private Paint fadePaint;
    private PrincessGame2 engine;
    /**
     * Overlay alpha, kept within 0..255 by the bounds checks in calc.
     */
    private int alpha;
    /**
     * 0 while fading in (and when idle), 1 while fading out; it returns to 0 when the fade-out
     * ends.
     */
    private int fadeState;
    private int frameDelta;
    private int lastFrameCount;
    private DataPreferences stageData;

    public FadeSprite(PrincessGame2 engine) {
        alpha = 0;
        fadeState = 0;
        stageData = new DataPreferences();
        fadePaint = new Paint();
        fadePaint.setColor(Color.BLACK);
        fadePaint.setAlpha(alpha);
        this.engine = engine;
        // Seeding with the current count keeps the first frameDelta small instead of equal to the
        // whole count so far.
        lastFrameCount = this.engine.getFrameCount();
    }

    @Override
    public final void getRect(RectF rect) {
    }

    @Override
    public final synchronized void calc() {
        frameDelta = engine.getFrameCount() - lastFrameCount;
        lastFrameCount = engine.getFrameCount();
        // A gap of more than 10 frames, such as after a pause, counts as one frame so the fade
        // cannot jump. A gap of 3 moves alpha by 6.
        if (frameDelta > 10) {
            frameDelta = 1;
        }
        if (engine.isClearWinPending() && stageData.getStage() > 4) {
            if (fadeState == 1) {
                if (alpha - frameDelta * 2 >= 0) {
                    alpha -= frameDelta * 2;
                } else {
                    alpha = 0;
                    fadeState = 0;
                    engine.clearWinPending(false);
                }
                fadePaint.setAlpha(alpha);
            } else if (fadeState == 0) {
                if (alpha + frameDelta * 2 <= 255) {
                    alpha += frameDelta * 2;
                    fadePaint.setAlpha(alpha);
                } else {
                    // This runs on the frame where one more step would pass 255. Alpha keeps its
                    // last value, for example 254, and the fade-out starts from there on the next
                    // call.
                    stageData.setStage(1L + stageData.getStage()); //스테이지 값을 1 증가시킨다.
                    engine.resetGame();
                    fadeState += 1;
                }
            }
        }
    }

    @Override
    public final synchronized void draw(Canvas canvas) {
		canvas.drawRect(0, 0, 480, 800, fadePaint);
    }

}
