/*
 * A stone that starts 175 below the current lane's laneY near the player and falls faster each
 * frame, scaled by the frames elapsed since the last calc. After setCollisionTimes reports a hit,
 * the next calc bounces it once with a random sideways speed and an upward kick. inScreen reports
 * it gone once it reaches y 800 and calls addCombo(0) if it was never hit.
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
import com.IxraRex.game.basic.Monster;
import com.a.a.prefs.GameConstants;

public final class StoneMonster implements Monster {
  private int lastFrameCount;

  private int collisionTimes;

  private float velocityX;

  private float velocityY;

  private float posX;

  private float posY;

  /**
   * 0 until the first bounce and 1 afterwards, so the bounce happens only once.
   */
  private float bounced;

  private boolean collided;

  private Bitmap stoneBitmap;

  private Paint paint;

  private PrincessGame2 gameView;

  private int stoneValue;

  /**
   * Game frames elapsed since the previous calc.
   */
  private int frameDelta;

  public StoneMonster(Resources resources, PrincessGame2 gameView) {
    this.collisionTimes = 0;
    this.collided = false;
    this.velocityY = 8.0F;
    this.bounced = 0.0F;
    this.velocityX = 0.0F;
    this.stoneValue = GameConstants.defaultStoneValue;
    this.gameView = gameView;
    this.paint = this.gameView.getPaint();
    this.lastFrameCount = this.gameView.getFrameCount();
    stoneBitmap = BitmapRes.load(resources, R.drawable.stone);
    // The random part truncates toward zero, giving a whole offset from -7 to 7 added to playerX +
    // 15.
    posX = gameView.getPlayerX() + (int) (Math.random() * 16.0D - 8.0D) + 15.0F;
    posY = GameConstants.laneY[gameView.getLane()] + 175.0F;
  }

  @Override
  public synchronized final void calc() {
    // Position moves by the old velocity first. Gravity then adds 1 per elapsed frame, so a
    // 3-frame gap adds 3.
    frameDelta = gameView.getFrameCount() - lastFrameCount;
    lastFrameCount = gameView.getFrameCount();
    posY += velocityY;
    posX += velocityX;
    velocityY += 1 * frameDelta;
    if (collisionTimes > 0 && bounced == 0.0F) {
      collided = true;
      bounced++;
      velocityX = (int) (Math.random() * 16.0D - 8.0D);
      velocityY = 0.0F;
      // The upward kick is 5 per elapsed frame, capped at 10. For example, a delta of 1 gives -5,
      // and a delta of 2 or more gives -10.
      if (frameDelta <= 2)
        velocityY -= 5 * frameDelta;
      else
        velocityY -= 10.0F;
    }
  }

  @Override
  public synchronized final void draw(Canvas canvas) {
    canvas.drawBitmap(stoneBitmap, posX + 10.0F, posY, paint);
  }

  @Override
  public final void getRect(RectF rectF) {
    // The hit box is the bitmap narrowed by 20 on each side, measured from posX, while draw places
    // the bitmap at posX + 10.
    rectF.left = posX + 20.0F;
    rectF.right = posX + stoneBitmap.getWidth() - 20.0F;
    rectF.top = posY;
    rectF.bottom = posY + (float) stoneBitmap.getHeight();
  }

  @Override
  public final int getStone() {
    return stoneValue;
  }

  @Override
  public final int inScreen() {
    int i = 0;
    // Once past 800 it returns 1 on every call. An unhit stone calls addCombo(0) on each of those
    // calls.
    if (posY >= 800.0F) {
      if (collisionTimes == 0)
        gameView.addCombo(0);
      i = 1;
    }
    return i;
  }

  @Override
  public final boolean isCollision() {
    return collided;
  }

  @Override
  public final void setCollisionTimes(int i) {
    // Each report calls addCombo(1). The bounce itself waits for the next calc.
    gameView.addCombo(1);
    collisionTimes += i;
  }

}
