/*
 * Screen-wide intro effect for the fire rain that is never collidable. calc() adds elapsed game
 * frames and fades its own paint. draw() shows three enlarged intro images for the first 32
 * frames, then cycles left, right and bottom border frames. inScreen() tells the scene once the
 * intro is over, then frees the images after the fade ends and reports 1.
 */
package com.a.a.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.Monster;

public final class TricksMonster implements Monster{
	private int frameDelta;
	private PrincessGame2 scene;
	/**
	 * The paint is its own, so changing its alpha fades only this effect.
	 */
	private Paint paint=new Paint();
	private int elapsed;
	/**
	 * interval is the length of each intro step in game frames; animFrames is the length of each
	 * border frame.
	 */
	private int interval=8,animFrames=6;
	private int lastFrameCount;
	private int hitCount = 0;
	private Bitmap tricks1Bitmap,tricks2Bitmap,tricks3Bitmap;
	private Bitmap downBitmap1,downBitmap2,downBitmap3,leftBitmap1,leftBitmap2,leftBitmap3,rightBitmap1,rightBitmap2,rightBitmap3;
	private Matrix matrix=new Matrix();
	/**
	 * Positions of the bottom and right border images; the left image is drawn at the origin.
	 */
	private int downY=468,rightX=325,rightY=0;	
	private int alpha = 255;
	public TricksMonster(PrincessGame2 scene) {
		this.scene = scene;		
		tricks1Bitmap=BitmapRes.loadImage("f_tricks1.png");
		tricks2Bitmap=BitmapRes.loadImage("f_tricks2.png");
		tricks3Bitmap=BitmapRes.loadImage("f_tricks3.png");
		downBitmap1=BitmapRes.loadImage("fr_tricksdown1.png");
		downBitmap2=BitmapRes.loadImage("fr_tricksdown2.png");
		downBitmap3=BitmapRes.loadImage("fr_tricksdown3.png");
		leftBitmap1=BitmapRes.loadImage("fr_tricksleft1.png");
		leftBitmap2=BitmapRes.loadImage("fr_tricksleft2.png");
		leftBitmap3=BitmapRes.loadImage("fr_tricksleft3.png");
		rightBitmap1=BitmapRes.loadImage("fr_tricksright1.png");
		rightBitmap2=BitmapRes.loadImage("fr_tricksright2.png");
		rightBitmap3=BitmapRes.loadImage("fr_tricksright3.png");		
		// Intro images are drawn at double size from the top-left corner.
		matrix.setScale(2, 2, 0, 0);
		matrix.postTranslate(0, 0);
		lastFrameCount = this.scene.getFrameCount();
		elapsed = 0;
	}

	/**
	 * No hit box: getRect() and setCollisionTimes() do nothing, so nothing can hit this effect.
	 */
	@Override
	public void getRect(RectF r) {
	}

	@Override
	public void setCollisionTimes(int lun) {
	}

	@Override
	public synchronized void calc() {
		frameDelta = this.scene.getFrameCount() - lastFrameCount;
		lastFrameCount = this.scene.getFrameCount();
		elapsed += frameDelta;
		// Fading runs only while no bonus is active. Alpha drops 15 per call and stops at 0: 255,
		// 240, and so on down to 15, then 0.
		if (!this.scene.isFireRainRequested()) {
			if (alpha-15 > 1) {
				alpha -= 15;
			} else {
				alpha = 0;
			}
			paint.setAlpha(alpha);
		}
	}

	@Override
	public synchronized void draw(Canvas c) {
		// Intro timing: elapsed up to 16 shows the first image, 17 to 24 the second, and 25 to 32
		// the third.
		if(elapsed<=interval*2){		
			c.drawBitmap(tricks1Bitmap, matrix, paint);
		}else if(elapsed>interval*2 && elapsed<=interval*3){			
			c.drawBitmap(tricks2Bitmap, matrix, paint);
		}else if(elapsed>interval*3 && elapsed<=interval*4){	
			c.drawBitmap(tricks3Bitmap, matrix, paint);
		}else{
			// Border frame = elapsed / 6 % 3; for example, elapsed 33 gives 5 % 3 = 2, the third
			// set.
			if(elapsed/animFrames%3==0){				
				c.drawBitmap(leftBitmap1,0,0,paint);
				c.drawBitmap(rightBitmap1, rightX, rightY, paint);
				c.drawBitmap(downBitmap1,0,downY, paint);
			}else if(elapsed/animFrames%3==1){
				c.drawBitmap(leftBitmap2,0,0,paint);
				c.drawBitmap(rightBitmap2, rightX, rightY, paint);
				c.drawBitmap(downBitmap2,0,downY, paint);
			}else if(elapsed/animFrames%3==2){
				c.drawBitmap(leftBitmap3,0,0,paint);
				c.drawBitmap(rightBitmap3, rightX, rightY, paint);
				c.drawBitmap(downBitmap3,0,downY, paint);						
			}
		}
	}

	@Override
	public boolean isCollision() {
		return false;
	}

	@Override
	public int getStone() {
		return 0;
	}

	@Override
	public int inScreen() {
		// Returns 0 on the call that records the fire frame, even if the fade has already ended.
		boolean r= false;	
		// Once the intro has ended, this records the fire frame and advances the fire rain counter
		// exactly once, guarded by hitCount.
		if(elapsed > interval*4 && hitCount == 0){
			this.scene.setLastFireFrame(this.scene.getFrameCount());
			scene.advanceFireRainCounter();			
			hitCount += 1;
		}else if (alpha == 0){
			// The fire stones' TrickEffect shows the same intro images: they stay while it is on.
			if(!this.scene.isFireStoneRequested()) {
			BitmapRes.removeImage("f_tricks1.png");
			BitmapRes.removeImage("f_tricks2.png");
			BitmapRes.removeImage("f_tricks3.png");
			}
			BitmapRes.removeImage("fr_tricksdown1.png");
			BitmapRes.removeImage("fr_tricksdown2.png");
			BitmapRes.removeImage("fr_tricksdown3.png");
			BitmapRes.removeImage("fr_tricksleft1.png");
			BitmapRes.removeImage("fr_tricksleft2.png");
			BitmapRes.removeImage("fr_tricksleft3.png");
			BitmapRes.removeImage("fr_tricksright1.png");
			BitmapRes.removeImage("fr_tricksright2.png");
			BitmapRes.removeImage("fr_tricksright3.png");
			// Once alpha is 0, every later call reports 1.
			r=true;
		}		
		return r? 1 : 0;	
	}
	

}
