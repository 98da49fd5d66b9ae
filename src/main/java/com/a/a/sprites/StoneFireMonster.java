/*
 * Falling fire stone aimed at the player: it drops faster and faster until it is hit, then shows
 * the fire burst and reports itself off screen. calc() moves it and latches the first hit; draw()
 * shows the sprite or the burst. getRect() reads the sprite draw() last loaded, so draw() must run
 * first. A stone that falls past y 800 without being hit also calls addCombo(0).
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

public final class StoneFireMonster implements Monster{
	private static final int[] stoneFireFrames = { R.drawable.stonefire1, R.drawable.stonefire2, R.drawable.stonefire3};
	private static final int[] fireBoltFrames = { R.drawable.fire_bolw_1, R.drawable.fire_bolw_2, R.drawable.fire_bolw_3};
	private int frameDelta;
	private PrincessGame2 scene;
	private Paint paint;
	private Resources resources;
	private Bitmap currentFrame;
	private Bitmap[] stoneFireBitmaps = new Bitmap[stoneFireFrames.length];
	private Bitmap[] boltBitmaps = new Bitmap[fireBoltFrames.length];	
	private Bitmap boltBitmap;
	private float stoneX, stoneY=211,hitX,hitY;
	private int lastFrameCount;
	private int hitCount = 0;
	private boolean exploded =false;
	/**
	 * speedY starts at 8 px per call and grows by frameDelta; speedX stays 0.
	 */
	private int speedY =8, hitFlag = 0,speedX = 0;
	private int boltFrameDuration = 8,boltTimer = 0;
	private int stoneValue = GameConstants.fireStone;

	public StoneFireMonster(Resources resources, PrincessGame2 scene) {
		this.resources = resources;
		this.scene = scene;		
		paint = this.scene.getPaint();
		lastFrameCount = this.scene.getFrameCount();
		// Starts 15 px right of the player with ±8 px jitter, below the lane picked by
		// getLane().
		stoneX = this.scene.getPlayerX() + (int) (Math.random() * 16 - 8) + 15;	
		// Starts 175 px below the lane line at getLane().
		stoneY=GameConstants.laneY[this.scene.getLane()]+175;		
	}

	@Override
	public void getRect(RectF r) {
		// The hit box is trimmed 10 px on each side of the sprite width.
		r.left = stoneX+10;// left, top, right, bottom (absolute x and y)
		r.right = stoneX + currentFrame.getWidth()-10;
		r.top = stoneY;
		r.bottom = stoneY + currentFrame.getHeight();
	}

	@Override
	public void setCollisionTimes(int lun) {
		// Every collision adds 3 to the combo, whatever lun is.
		scene.addCombo(3);
		hitCount += lun;
	}

	@Override
	public synchronized void calc() {
		frameDelta = this.scene.getFrameCount() - lastFrameCount;
		lastFrameCount = this.scene.getFrameCount();
		
		if(!exploded){
			stoneY+=speedY;
			stoneX+=speedX;
			speedY+=frameDelta;
			// Latches the explosion once, after which the stone stops moving.
			if(hitCount>0 && hitFlag==0){
				exploded=true;
				hitFlag++;
				hitX=stoneX;
				hitY=stoneY;
			}
		}
	}

	@Override
	public synchronized void draw(Canvas c) {
		if(!exploded){
			currentFrame = BitmapRes.getBitmap(resources, stoneFireBitmaps,
					stoneFireFrames, this.scene.getFrameCount(), true);
			// Drawn 10 px left of and 44 px above the hit box origin.
			c.drawBitmap(currentFrame, stoneX-10, stoneY-44, paint);
		}else{			
			int frame = (boltTimer / boltFrameDuration) % fireBoltFrames.length;
			boltBitmap = BitmapRes.getBitmap(resources, boltBitmaps,
					fireBoltFrames, frame, true);
			c.drawBitmap(boltBitmap, hitX-20, hitY+10, paint);
			boltTimer += 1;
			// After 24 draw() calls, y is pushed past 800 to end the stone.
			if (boltTimer == boltFrameDuration * fireBoltFrames.length) {
				stoneY = 801;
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
		if (stoneY >= 800) {
			// A stone that falls out unhit calls addCombo(0) on every call from then on; a stone
			// that was hit skips this.
			if (hitCount == 0) {
				scene.addCombo(0);
			}
			return 1;
		} else {
			return 0;
		}
	}
}
