/*
 * Draws a ladder under each of the four lanes. The constructor picks the ladder image by saved
 * stage, and from stage 5 on, the first calc replaces it according to the game's level index.
 * Every calc then sets the positions: fixed per lane before wave 3, and from wave 3 on jittered
 * sideways and slid down by random amounts scaled to elapsed frames.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Sprite;
import com.a.a.prefs.GameConstants;

public final class LadderSprite implements Sprite {
    private Resources resources;
    private PrincessGame2 gameView;
    private Paint paint;

    private Bitmap ladderBitmap;
    /**
     * Indexed by lane 1 to 4; slot 0 is never used.
     */
    private float[] ladderX = new float[5];
    private float[] ladderY = new float[5];
    private int lastFrameCount;
    private int frameDelta;
    /**
     * Makes the image swap happen on the first calc only.
     */
    private int setupCount = 0;
    private DataPreferences preferences = new DataPreferences();

    @Override
    public final synchronized void calc() {

        if (preferences.getStage() >= 5 && setupCount == 0) {
            // Levels 1 and 2 use ladder_1 and levels 3 and 4 use ladder_3; any other level index
            // keeps the constructor's image.
            if (gameView.getLevelIndex() == 1) {
                ladderBitmap = BitmapRes.load(resources, R.drawable.ladder_1);
            } else if (gameView.getLevelIndex() == 2) {
                ladderBitmap = BitmapRes.load(resources, R.drawable.ladder_1);
            } else if (gameView.getLevelIndex() == 3) {
                ladderBitmap = BitmapRes.load(resources, R.drawable.ladder_3);
            } else if (gameView.getLevelIndex() == 4) {
                ladderBitmap = BitmapRes.load(resources, R.drawable.ladder_3);
            }
            setupCount++;
        }

        frameDelta = gameView.getFrameCount() - lastFrameCount;
        lastFrameCount = gameView.getFrameCount();

        // from wave 3 on the ladders shake and fall
        if (gameView.wave >= 3) {
            for (int i = 1; i <= 4; i++) {
                // x jitters within [-1, 3) of the lane column on each calc. y grows by up to 5 per
                // elapsed frame, continuing from its previous value: 140 below the lane if earlier
                // waves ran, otherwise 0.
                ladderX[i] = (float) (GameConstants.laneX[i] + Math.random() * 4.0 - 1.0);
                ladderY[i] = (float) (ladderY[i] + (Math.random() * 5.0 * frameDelta));
            }
        } else {
            for (int i = 1; i <= 4; i++) {
                ladderX[i] = GameConstants.laneX[i];
                // Before wave 3 each ladder sits at its lane's x, 140 below the lane's y.
                ladderY[i] = GameConstants.laneY[i] + 140;
            }
        }

    }

    @Override
    public final synchronized void draw(Canvas canvas) {
        for (int i = 1; i <= 4; i++) {
            canvas.drawBitmap(ladderBitmap, ladderX[i], ladderY[i], paint);
        }
    }

    /**
     * Ladders have no hitbox; the rect is left unchanged.
     */
    @Override
    public final void getRect(RectF rectF) {
    }

    public LadderSprite(Resources resources, PrincessGame2 gameView) {
        this.resources = resources;
        this.gameView = gameView;
        paint = this.gameView.getPaint();
        lastFrameCount = this.gameView.getFrameCount();
        // Stages 1 and 2 use ladder_1, and every other stage uses ladder_3.
        if (preferences.getStage() == 1) {
            ladderBitmap = BitmapRes.load(resources, R.drawable.ladder_1);
        } else if (preferences.getStage() == 2) {
            ladderBitmap = BitmapRes.load(resources, R.drawable.ladder_1);
        } else {
            preferences.getStage();
            ladderBitmap = BitmapRes.load(resources, R.drawable.ladder_3);
        }
    }
}
