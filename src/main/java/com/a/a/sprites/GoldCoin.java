/*
 * A tappable gold coin rises from the bottom at a random x, drifts toward the centre and spins
 * until its upward speed runs out and it falls back. calc() moves it and tests the touch point
 * against its box. Once the coin is touched it stops, and draw() plays a sound, shows three light
 * frames, then credits one gold and an achievement step and moves the coin past 810 so that
 * inScreen() returns 1. A coin that is never touched reaches that line by falling.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.a.a.prefs.GameConstants;

public final class GoldCoin implements Monster {

	private int lastFrame, frameDelta, frameOut, hitRadiusIncrement;
	private float x, y, driftSpeed, riseSpeed;
	private Bitmap goldicon, gold_light_1, gold_light_2, gold_light_3;
	private Paint paint;
	private Matrix matrix;
	private PrincessGame2 game;
	private int rotate;
	private boolean collisionDetected;
	private int frameTimes;
	private boolean driftRight;
	private DataPreferences preferences;
	
	public GoldCoin(Resources res, PrincessGame2 game) {
		this.game = game;
		this.paint = this.game.getPaint();
		// Spawn x lies in [140, 340) with y at 800; the rise speed of 18 to 26 pixels per call
		// sends the coin upward.
		x = (float) (140 + (Math.random()*200));
		y = 800;
		driftSpeed = (float) Math.random() * 6;
		riseSpeed = (float) (18 + (Math.random() * 8));
		matrix = new Matrix();
		rotate = 0;
		collisionDetected = false;
		frameTimes = 6;
		hitRadiusIncrement = 20;
		driftRight = false;
		preferences = new DataPreferences();
		goldicon = BitmapRes.load(res, R.drawable.goldicon);
		gold_light_1 = BitmapRes.load(res, R.drawable.gold_light_1);
		gold_light_2 = BitmapRes.load(res, R.drawable.gold_light_2);
		gold_light_3 = BitmapRes.load(res, R.drawable.gold_light_3);
		lastFrame = this.game.getFrameCount();
		
		// Coins on the left half drift right and the rest drift left, so each one heads toward the
		// centre line at 240.
		if(x < 240){
			driftRight = true;
		}else	driftRight = false;
	}

	@Override
	public synchronized void calc() {
		frameDelta  = (game.getFrameCount() - lastFrame);
		lastFrame = game.getFrameCount();
		
		// The hit box is the icon's unrotated bounds widened by 20 pixels on every side.
		if(game.getTouchX() >= (x - hitRadiusIncrement) && game.getTouchX() <= (x + goldicon.getWidth() + hitRadiusIncrement)){
			if(game.getTouchY() >= (y - hitRadiusIncrement) && game.getTouchY() <= (y + goldicon.getHeight() + hitRadiusIncrement)){
				collisionDetected = true;
			}
		}
		
		// Movement is applied per call, not scaled by frameDelta; after a touch the coin stops and
		// frameOut counts the frames since then.
		if(!collisionDetected){
			
			if(driftRight)	this.x += this.driftSpeed;
			else this.x -= this.driftSpeed;
			
			this.y -= this.riseSpeed;
			
			// The rise speed loses 0.5 per elapsed frame, and larger gaps are clamped to a single
			// 0.5 step with frameDelta set to 1. With riseSpeed 20 the coin climbs 20+19.5+...+0.5
			// = 410 pixels over 40 calls before it starts falling.
			if(frameDelta <= 1){
				
				this.riseSpeed -= frameDelta / 2.0f;
				
			}else{
				
				this.riseSpeed -= 0.5f;
				frameDelta = 1;
				
			}
			
		}
		else	frameOut += frameDelta;
		
		if(driftRight)	rotate += 10;
		else	rotate -= 10;
		
		if(rotate >= 360){
			rotate = 0;
		}else if(rotate <= -360){
			rotate = 0;
		}
		
		// The rotation, which turns 10 degrees per call in the drift direction and wraps to 0 at
		// ±360, pivots on the icon centre after the move to (x, y).
		matrix.setTranslate(x, y);
		matrix.preRotate(rotate, goldicon.getWidth()/2,	goldicon.getHeight()/2);
	}

	@Override
	public void getRect(RectF rect) {
		
	}

	@Override
	public synchronized void draw(Canvas canvas) {

		if(game.getTouchX() >= (x - hitRadiusIncrement) && game.getTouchX() <= (x + goldicon.getWidth() + hitRadiusIncrement)){
			if(game.getTouchY() >= (y - hitRadiusIncrement) && game.getTouchY() <= (y + goldicon.getHeight() + hitRadiusIncrement)){
				collisionDetected = true;
			}
		}
		
		if(game.getTouchX() >= (x - hitRadiusIncrement) && game.getTouchX() <= (x + goldicon.getWidth() + hitRadiusIncrement)){
			if(game.getTouchY() >= (y - hitRadiusIncrement) && game.getTouchY() <= (y + goldicon.getHeight() + hitRadiusIncrement)){
				collisionDetected = true;
			}
		}
		
		if(!collisionDetected)	canvas.drawBitmap(goldicon, matrix, paint);
		else{
			
			// frameOut equals frameDelta only after the first calc following the touch, so the
			// sound plays once.
			if(frameOut - frameDelta == 0)	game.playSoundEffect(SoundEffectType.diamond, 1.0f);
			
			// With frameTimes 6, the light frames cover frameOut up to 6, up to 12 and up to 24;
			// past 24 the gold is credited.
			if(frameOut <= frameTimes){
				
				canvas.drawBitmap(gold_light_1, x - 81, y - 81, paint);
				
			}else if(frameOut > frameTimes && frameOut <= frameTimes*2){
				
				canvas.drawBitmap(gold_light_2, x - 81, y - 81, paint);
				
			}else if(frameOut > frameTimes*2 && frameOut <= frameTimes*4){
				
				canvas.drawBitmap(gold_light_3, x - 81, y - 81, paint);
				
			}else if(frameOut > frameTimes * 4){
				// Because y is moved past 810 right after the credit, this check lets the gold be
				// credited only once.
				if(y <= 810){
					preferences.setGold(1);
					preferences.setAchievement(1, GameConstants.ACH_GOLD_EARN);
					// moves the coin below the removal line checked in inScreen()
					y = 811;
				}
			}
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
	public int inScreen() {
		
		if(y > 810)	return 1;
		else	return 0;
	}
	
	@Override
	public int getStone() {
		return 0;
	}

}
