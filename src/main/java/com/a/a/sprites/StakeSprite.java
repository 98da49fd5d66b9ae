/*
 * Draws four lanes of stakes, each stacked as many times as the game view's count for that lane.
 * calc compares those counts with cached ones and raises the falling flag when any differ. draw
 * then plays a 20-frame disappear animation over the removed slots, shifts the shared laneY
 * offsets, and re-caches the counts. The constructor picks bitmaps by stage; for stage 5 and
 * above, calc reselects them once by level index.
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

public final class StakeSprite implements Sprite {
  private Bitmap stakeBitmap1;

  private Bitmap stakeBitmap2;

  private Bitmap stakeBitmap3;

  private Bitmap stakeBitmap4;

  private Bitmap disappearBitmap1;

  private Bitmap disappearBitmap2;

  private Bitmap disappearBitmap3;

  private Resources resources;

  private Paint paint;

  private PrincessGame2 gameView;

  /**
   * Lane count as of the last finished animation. It starts at 2, and a difference from the live
   * count marks stakes being removed.
   */
  private int cachedCount1;

  private int cachedCount2;

  private int cachedCount3;

  private int cachedCount4;

  /**
   * Frame of the disappear animation. It runs from 0 and is reset once it reaches 20.
   */
  private int animFrame;

  /**
   * Nonzero once the level-based bitmap reload in calc has run.
   */
  private int loadCount;

  private DataPreferences preferences;

  public StakeSprite(Resources resources, PrincessGame2 gameView) {
    this.cachedCount1 = 2;
    this.cachedCount2 = 2;
    this.cachedCount3 = 2;
    this.cachedCount4 = 2;
    this.animFrame = 0;
    this.loadCount = 0;
    this.preferences = new DataPreferences();

    this.resources = resources;
    this.gameView = gameView;
    this.paint = this.gameView.getPaint();

    // Stages 1 and 2 use the first set, and stage 3 uses one bitmap for every lane. Any other
    // stage uses the fourth set, which calc may replace later for stage 5 and above.
    if (preferences.getStage() == 1 || preferences.getStage() == 2) {
      stakeBitmap1 = BitmapRes.load(resources, R.drawable.stakes1_1);
      stakeBitmap2 = BitmapRes.load(resources, R.drawable.stakes1_2);
      stakeBitmap3 = BitmapRes.load(resources, R.drawable.stakes1_3);
      stakeBitmap4 = BitmapRes.load(resources, R.drawable.stakes1_4);
      disappearBitmap1 = BitmapRes.load(resources, R.drawable.stakes1_disappeared1);
      disappearBitmap2 = BitmapRes.load(resources, R.drawable.stakes1_disappeared2);
      disappearBitmap3 = BitmapRes.load(resources, R.drawable.stakes1_disappeared3);
    } else if (preferences.getStage() == 3) {
      stakeBitmap1 = BitmapRes.load(resources, R.drawable.stakes3);
      stakeBitmap2 = BitmapRes.load(resources, R.drawable.stakes3);
      stakeBitmap3 = BitmapRes.load(resources, R.drawable.stakes3);
      stakeBitmap4 = BitmapRes.load(resources, R.drawable.stakes3);
      disappearBitmap1 = BitmapRes.load(resources, R.drawable.stakes1_disappeared1);
      disappearBitmap2 = BitmapRes.load(resources, R.drawable.stakes1_disappeared2);
      disappearBitmap3 = BitmapRes.load(resources, R.drawable.stakes1_disappeared3);
    } else {
      stakeBitmap1 = BitmapRes.load(resources, R.drawable.stakes4_1);
      stakeBitmap2 = BitmapRes.load(resources, R.drawable.stakes4_2);
      stakeBitmap3 = BitmapRes.load(resources, R.drawable.stakes4_3);
      stakeBitmap4 = BitmapRes.load(resources, R.drawable.stakes4_4);
      disappearBitmap1 = BitmapRes.load(resources, R.drawable.stakes1_disappeared1);
      disappearBitmap2 = BitmapRes.load(resources, R.drawable.stakes1_disappeared2);
      disappearBitmap3 = BitmapRes.load(resources, R.drawable.stakes1_disappeared3);
    }
  }

  /**
   * Frames 0 to 7 show the first image, 8 to 14 the second and 15 to 20 the third. Higher frames
   * draw nothing.
   */
  private void drawDisappearFrame(int animFrame, int column, int row, Canvas canvas) {
    if (animFrame <= 7)
      canvas.drawBitmap(disappearBitmap1, GameConstants.laneX[column], GameConstants.laneY[row], paint);
    else if (animFrame > 7 && animFrame <= 14)
      canvas.drawBitmap(disappearBitmap2, GameConstants.laneX[column], GameConstants.laneY[row], paint);
    else if (animFrame > 14 && animFrame <= 20)
      canvas.drawBitmap(disappearBitmap3, GameConstants.laneX[column], GameConstants.laneY[row], paint);
  }

  @Override
  public synchronized final void calc() {
    // Runs once only. If the level index is outside 1 to 4, the constructor's bitmaps stay and
    // loadCount still advances, so there is no retry.
    if (preferences.getStage() >= 5 && loadCount == 0) {
      if (gameView.getLevelIndex() == 1 || gameView.getLevelIndex() == 2) {
        stakeBitmap1 = BitmapRes.load(resources, R.drawable.stakes1_1);
        stakeBitmap2 = BitmapRes.load(resources, R.drawable.stakes1_2);
        stakeBitmap3 = BitmapRes.load(resources, R.drawable.stakes1_3);
        stakeBitmap4 = BitmapRes.load(resources, R.drawable.stakes1_4);
        disappearBitmap1 = BitmapRes.load(resources, R.drawable.stakes1_disappeared1);
        disappearBitmap2 = BitmapRes.load(resources, R.drawable.stakes1_disappeared2);
        disappearBitmap3 = BitmapRes.load(resources, R.drawable.stakes1_disappeared3);
      } else if (gameView.getLevelIndex() == 3) {
        stakeBitmap1 = BitmapRes.load(resources, R.drawable.stakes3);
        stakeBitmap2 = BitmapRes.load(resources, R.drawable.stakes3);
        stakeBitmap3 = BitmapRes.load(resources, R.drawable.stakes3);
        stakeBitmap4 = BitmapRes.load(resources, R.drawable.stakes3);
        disappearBitmap1 = BitmapRes.load(resources, R.drawable.stakes1_disappeared1);
        disappearBitmap2 = BitmapRes.load(resources, R.drawable.stakes1_disappeared2);
        disappearBitmap3 = BitmapRes.load(resources, R.drawable.stakes1_disappeared3);
      } else if (gameView.getLevelIndex() == 4) {
        stakeBitmap1 = BitmapRes.load(resources, R.drawable.stakes4_1);
        stakeBitmap2 = BitmapRes.load(resources, R.drawable.stakes4_2);
        stakeBitmap3 = BitmapRes.load(resources, R.drawable.stakes4_3);
        stakeBitmap4 = BitmapRes.load(resources, R.drawable.stakes4_4);
        disappearBitmap1 = BitmapRes.load(resources, R.drawable.stakes1_disappeared1);
        disappearBitmap2 = BitmapRes.load(resources, R.drawable.stakes1_disappeared2);
        disappearBitmap3 = BitmapRes.load(resources, R.drawable.stakes1_disappeared3);
      }
      loadCount++;
    }

    // Any difference raises the flag. The cached counts are updated only by draw when the
    // animation ends.
    if (cachedCount1 != gameView.getStakeCount1() || cachedCount2 != gameView.getStakeCount2()
        || cachedCount3 != gameView.getStakeCount3() || cachedCount4 != gameView.getStakeCount4()) {
      gameView.setStakesFalling(true);
    }
  }

  @Override
  public synchronized final void draw(Canvas canvas) {
    int i;
    // Lane n is drawn at laneX[n]; stake i of each lane sits at laneY[i].
    for (i = 0; i < gameView.getStakeCount1(); i++)
      canvas.drawBitmap(stakeBitmap1, GameConstants.laneX[1], GameConstants.laneY[i], paint);

    for (i = 0; i < gameView.getStakeCount2(); i++)
      canvas.drawBitmap(stakeBitmap2, GameConstants.laneX[2], GameConstants.laneY[i], paint);

    for (i = 0; i < gameView.getStakeCount3(); i++)
      canvas.drawBitmap(stakeBitmap3, GameConstants.laneX[3], GameConstants.laneY[i], paint);

    for (i = 0; i < gameView.getStakeCount4(); i++)
      canvas.drawBitmap(stakeBitmap4, GameConstants.laneX[4], GameConstants.laneY[i], paint);

    // Each slot from the live count up to the cached count is a removed stake and gets the current
    // disappear frame.
    if (gameView.isStakesFalling()) {
      for (i = gameView.getStakeCount1(); i < cachedCount1; i++)
        drawDisappearFrame(animFrame, 1, i, canvas);
      for (i = gameView.getStakeCount2(); i < cachedCount2; i++)
        drawDisappearFrame(animFrame, 2, i, canvas);
      for (i = gameView.getStakeCount3(); i < cachedCount3; i++)
        drawDisappearFrame(animFrame, 3, i, canvas);
      for (i = gameView.getStakeCount4(); i < cachedCount4; i++)
        drawDisappearFrame(animFrame, 4, i, canvas);
      // This runs on each of the 20 clearing frames, so each lane's offset moves 45 per removed
      // stake in total. Example: 2 removed gives 4.5 per frame and 90 after the animation.
      // StoneMonster spawns at laneY[...] + 175.
      GameConstants.laneY[1] += 45 * (cachedCount1 - gameView.getStakeCount1()) / 20.0F;
      GameConstants.laneY[2] += 45 * (cachedCount2 - gameView.getStakeCount2()) / 20.0F;
      GameConstants.laneY[3] += 45 * (cachedCount3 - gameView.getStakeCount3()) / 20.0F;
      GameConstants.laneY[4] += 45 * (cachedCount4 - gameView.getStakeCount4()) / 20.0F;
      // Each animated draw advances the frame by one. The draws at frames 0 to 19 therefore apply
      // the offset step 20 times before the reset below.
      if (animFrame <= 20)
        animFrame++;
      // When the animation ends, the flag is cleared and the cached counts catch up with the live
      // ones. This stops both the disappear drawing and further offset shifts.
      if (animFrame == 20) {
        gameView.setStakesFalling(false);
        cachedCount1 = gameView.getStakeCount1();
        cachedCount2 = gameView.getStakeCount2();
        cachedCount3 = gameView.getStakeCount3();
        cachedCount4 = gameView.getStakeCount4();
        animFrame = 0;
      }
    }
  }

  /**
   * Leaves rectF exactly as passed in.
   */
  @Override
  public final void getRect(RectF rectF) {

  }
}
