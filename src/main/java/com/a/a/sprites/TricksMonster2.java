/*
 * Plays a full-screen overlay that steps through three scaled frames and then shows three edge
 * pieces, while fading out. calc advances an elapsed tick count and lowers alpha unless the game
 * has requested ice; draw picks the image from elapsed. inScreen carries the side effects: after
 * the fourth interval it starts the game's ice timer once, and after the fade it unloads all six
 * images and reports 1. It has no hit box and ignores collisions.
 */
package com.a.a.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;

public final class TricksMonster2 implements Monster {
	private Bitmap tricks1Bitmap;
	private Bitmap tricks2Bitmap;
	private Bitmap tricks3Bitmap;
	
	private Bitmap downBitmap;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	
	private PrincessGame2 gameView;
	private int lastFrame;
	private int elapsed;
	private int frameDelta;
	private Paint paint;
	/**
	 * Interval 8 sets the windows: elapsed up to 16 shows tricks1, 17 to 24 tricks2, 25 to 32
	 * tricks3, and the edge pieces after that.
	 */
	private int interval;
	private int exitTriggered;
	private Matrix matrix;
	private int alpha;
	
	public TricksMonster2(PrincessGame2 gameView) {
		// A Paint of its own, so the alpha fade affects only this sprite.
		paint = new Paint();
		interval = 8;
		exitTriggered = 0;
		this.matrix = new Matrix();
		alpha = 255;
		this.gameView = gameView;
		this.tricks1Bitmap = BitmapRes.loadImage("i_tricks1.png");
		this.tricks2Bitmap = BitmapRes.loadImage("i_tricks2.png");
		this.tricks3Bitmap = BitmapRes.loadImage("i_tricks3.png");
		
		this.leftBitmap = BitmapRes.loadImage("i_tricks_left.png");
		this.rightBitmap = BitmapRes.loadImage("i_tricks_right.png");
		this.downBitmap = BitmapRes.loadImage("i_tricks_down.png");
		// 2x scale at the origin applies to the three animation frames; the edge pieces are drawn
		// unscaled at fixed positions.
		matrix.setScale(2, 2, 0 , 0);
		matrix.postTranslate(0, 0);
		// Timing starts at construction, so the first calc counts ticks since then.
		lastFrame = this.gameView.getFrameCount();
		elapsed = 0;
	}

	@Override
	public final synchronized void calc() {
		frameDelta = this.gameView.getFrameCount()
				- this.lastFrame;
		lastFrame = this.gameView.getFrameCount();
		elapsed += frameDelta;
		if (!gameView.isIceRequested()) {
			// Fades 15 per calc down to 0. From 255 it reaches 0 after 17 calls.
			if (alpha - 15 > 1) {
				alpha -= 15;
			} else {
				alpha = 0;
			}
			this.paint.setAlpha(alpha);
		}
	}
	
	@Override
	public final synchronized void draw(Canvas canvas) {
		if (this.elapsed <= this.interval * 2) {
			canvas.drawBitmap(this.tricks1Bitmap, matrix, paint);
		} else if (this.elapsed > this.interval * 2 && this.elapsed <= this.interval * 3) {
			canvas.drawBitmap(this.tricks2Bitmap, matrix, paint);
		} else if (this.elapsed > this.interval * 3 && this.elapsed <= this.interval * 4) {
			canvas.drawBitmap(this.tricks3Bitmap, matrix, paint);
		} else {
			canvas.drawBitmap(this.rightBitmap, 0, 0, paint);
			canvas.drawBitmap(this.leftBitmap, 390, 120, paint);
			canvas.drawBitmap(this.downBitmap, 0, 596, paint);
		}
	}

	@Override
	public final void getRect(RectF rect) {
		
	}

	@Override
	public final void setCollisionTimes(int times) {}
	@Override
	public final int inScreen() {
		int out = 0;
		// exitTriggered lets the ice start happen once; on that call the else branch is skipped,
		// so unloading waits for a later call with alpha at 0.
		if (this.elapsed > this.interval * 4 && exitTriggered == 0) {
			this.gameView.setIceStartFrame(this.gameView.getFrameCount());
			this.gameView.advanceIceCounter();
			exitTriggered++;
		} else if (alpha == 0) {
			BitmapRes.removeImage("i_tricks1.png");
			BitmapRes.removeImage("i_tricks2.png");
			BitmapRes.removeImage("i_tricks3.png");
			BitmapRes.removeImage("i_tricks_left.png");
			BitmapRes.removeImage("i_tricks_right.png");
			BitmapRes.removeImage("i_tricks_down.png");
			out = 1;
		}
		return out;
	}

	@Override
	public final int getStone() {
		return 0;
	}

	@Override
	public final boolean isCollision() {
		return false;
	}
}
