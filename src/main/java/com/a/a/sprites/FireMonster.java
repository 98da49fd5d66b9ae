/*
 * Falling fireball that speeds up each frame until it is hit, then shows a three-frame burst where
 * it was hit and finally reports itself off screen. calc() moves it and turns the first recorded
 * hit into the explosion. draw() shows either the spinning sprite or the burst. getRect() sizes
 * the box from the sprite draw() last loaded, so draw() must run before getRect() is first called.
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

public final class FireMonster implements Monster{
	private static final int[] fireFrames = { R.drawable.fire_1, R.drawable.fire_2, R.drawable.fire_3, R.drawable.fire_4 };
	private static final int[] fireBoltFrames = { R.drawable.fire_bolw_1, R.drawable.fire_bolw_2, R.drawable.fire_bolw_3};
	private int frameDelta;
	private PrincessGame2 scene;
	private Paint paint;
	private Resources resources;
	private Bitmap currentFrame;
	private Bitmap[] fireBitmaps = new Bitmap[fireFrames.length];
	private Bitmap[] boltBitmaps = new Bitmap[fireBoltFrames.length];	
	private Bitmap boltBitmap;
	/**
	 * The initial fireY of 211 is always overwritten in the constructor.
	 */
	private float fireX, fireY=211,hitX,hitY;
	private int lastFrameCount;
	private int hitCount = 0;
	private boolean exploded =false;
	/**
	 * speedY starts at 7 px per call and grows by frameDelta, so the steps run 7, 8, 9 px when
	 * frameDelta is 1; speedX stays 0.
	 */
	private int speedY =7, hitFlag = 0,speedX = 0;
	private int boltFrameDuration = 8,boltTimer = 0;
	private int stoneValue = GameConstants.fireStone;

	public FireMonster(Resources resources, PrincessGame2 scene) {
		this.resources = resources;
		this.scene = scene;		
		paint = this.scene.getPaint();
		lastFrameCount = this.scene.getFrameCount();
		// Starts at the fireball's x with ±8 px jitter. While fire is active it instead starts
		// 100 px above the screen at a random x in [0, 480).
		fireX = this.scene.getFireballX()+ (int) (Math.random() * 16 - 8);	
		// Sits 75 px below the lane line at getLaneIndex().
		fireY=GameConstants.laneY[this.scene.getLaneIndex()]+75;
		if(this.scene.isFireActive()){
			 fireX = (float) (Math.random() * 480);
			 fireY = - 100;
		}
	}

	@Override
	public void getRect(RectF r) {
		// This is used for collision detection
		r.left = fireX;// left, top, right, bottom (absolute x and y)
		r.right = fireX + currentFrame.getWidth();
		r.top = fireY;
		r.bottom = fireY + currentFrame.getHeight();
	}

	@Override
	public void setCollisionTimes(int lun) {
		// Every collision adds 2 to the combo, whatever lun is.
		scene.addCombo(2);
		hitCount += lun;
	}

	@Override
	public synchronized void calc() {
		frameDelta = this.scene.getFrameCount() - lastFrameCount;
		lastFrameCount = this.scene.getFrameCount();
		
		if(!exploded){
			fireY+=speedY;
			fireX+=speedX;
			speedY+=frameDelta;
			// hitFlag makes the explosion latch once and records the burst position; after that
			// the fireball stops moving.
			if(hitCount>0 && hitFlag==0){
				exploded=true;
				hitFlag++;
				hitX=fireX;
				hitY=fireY;
			}
		}
	}

	@Override
	public synchronized void draw(Canvas c) {
		if(!exploded){
		currentFrame = BitmapRes.getBitmap(resources, fireBitmaps,
				fireFrames, this.scene.getFrameCount()/2, true);
		c.drawBitmap(currentFrame, fireX+10, fireY, paint);
		}else{			
			// boltTimer counts draw() calls rather than game frames, so each burst frame lasts 8
			// draws.
			int frame = (boltTimer / boltFrameDuration) % fireBoltFrames.length;
			boltBitmap = BitmapRes.getBitmap(resources, boltBitmaps,
					fireBoltFrames, frame, true);
			c.drawBitmap(boltBitmap, hitX-20, hitY+10, paint);
			boltTimer += 1;
			// After 3 * 8 = 24 draws, y is pushed to 801 so inScreen() reports 1.
			if (boltTimer == boltFrameDuration * fireBoltFrames.length) {
				fireY = 801;
			}
		}
	}

	@Override
	public boolean isCollision() {
		return exploded;
	}

	@Override
	public int getStone() {
		return stoneValue;
	}

	@Override
	public int inScreen() {
		// Reports 1 both for a fireball that fell past y 800 and for one whose burst has ended.
		if (fireY >= 800) {
			return 1;
		} else {
			return 0;
		}
	}
}
