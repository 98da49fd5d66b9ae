package com.a.a.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;

/**
 * Shows three frames at twice their size, then clears the game's trick state and unloads its
 * images (unless the fire rain, which shows them too, is on) once 32 game frames have passed.
 */
public final class TrickEffect implements Monster {

	private int frameStep = 8;
	private int lastFrame, frameDelta, elapsed;
	
	private Matrix matrix = new Matrix();
	private Paint paint;
	private Bitmap frame1, frame2, frame3;
	private PrincessGame2 game;
	
	public TrickEffect(PrincessGame2 game){
		this.game = game;
		this.paint = this.game.getPaint();
		frame1 = BitmapRes.loadImage("f_tricks1.png");
		frame2 = BitmapRes.loadImage("f_tricks2.png");
		frame3 = BitmapRes.loadImage("f_tricks3.png");
		// Scales about the top-left corner, so the doubled image stays anchored at the canvas
		// origin.
		matrix.setScale(2.0f, 2.0f, 0, 0);
		matrix.postTranslate(0, 0);
		lastFrame = this.game.getFrameCount();
		elapsed = 0;
	}
	
	@Override
	public int inScreen() {
		// With frameStep 8 this returns 1 only once elapsed passes 32 frames; until then it
		// returns 0.
		if(elapsed > frameStep * 4){ 
			game.setFireStonesStartFrame(game.getFrameCount());
			game.advanceFireCounter();
			game.setFireStoneRequested(false);
			game.resetFireStoneEffectCount();
			
			// The fire rain's TricksMonster shows the same images: they stay while it is on.
			if(!game.isFireRainRequested()) {
			BitmapRes.removeImage("f_tricks1.png");
			BitmapRes.removeImage("f_tricks2.png");
			BitmapRes.removeImage("f_tricks3.png");
			}
			
			return 1;
		}else	return 0;
	}

	@Override
	public synchronized void calc() {
		// Elapsed counts game frames, not calc calls, so a skipped frame still advances the
		// animation.
		frameDelta = (game.getFrameCount() - lastFrame);
		lastFrame = game.getFrameCount();
		elapsed += frameDelta;
	}

	@Override
	public void getRect(RectF rect) {
		
	}
	
	@Override
	public synchronized void draw(Canvas canvas) {
		// Frame one shows up to 16 frames, frame two from 17 to 24, and frame three after that.
		if(elapsed <= frameStep * 2){
			canvas.drawBitmap(frame1, matrix, paint);
		}else if(elapsed > frameStep * 2 && elapsed <= frameStep * 3){
			canvas.drawBitmap(frame2, matrix, paint);
		}else{
			canvas.drawBitmap(frame3, matrix, paint);
			
		}
	}
	
	@Override
	public void setCollisionTimes(int times) {
		
	}

	@Override
	public boolean isCollision() {
		return false;
	}

	@Override
	public int getStone() {
		return 0;
	}

}
