/*
 * Shows the game-over panel. Each calc() call unrolls a paper strip between two reels while the
 * game is over, or rolls it back up once a restart or the menu is chosen, and each draw() call
 * paints the darkening overlay, the paper, the clipped panel content and the reels from that
 * shared currYPaper value. When the paper closes for a restart, it requests the reset and sets
 * gameOverAnimation, which makes inScreen() unload the panel images and return 1. The stage and
 * best score come from DataPreferences, while the current and total scores come from the game.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.GameActivity;
import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundManager;
import com.a.a.prefs.GameConstants;

public final class GameOverScreen implements Monster{
	
	private PrincessGame2 game;
	private Paint paint;
	private Resources res;
	private GameActivity presenter;

	private static final int backgroundRes[] = { R.drawable.background_rain1,
		R.drawable.background_rain2, R.drawable.background_rain3 };
	private Bitmap bgFrames[] = new Bitmap[backgroundRes.length], bgFrame;
	
	/**
	 * x and y anchor the middle paper tile, and currYPaper counts unrolled tiles, from 0 when shut
	 * to 48 when fully open; the other values are screen pixel positions.
	 */
	private float x = 55.5f, y = 418f, limitY = y, currYPaper = 0f, 
					xReel = 18.0f, currYReel = y - 66.0f, 
					xReel2 = 18.0f, currYReel2 = y - 66.0f,
					xButton = 113.0f, yButton1 = 432.0f, yButton2 = 505.0f, yButton3 = 578f,
					xSound = 258.0f, xMusic = 132.0f, yBtnSC = 645f;
	
	/**
	 * adPrintedTimes and soundPlayed record whether playBackground has already run for the current
	 * on period of the music and sound settings; frameYoYo is the number of tiles the paper moves
	 * per elapsed frame.
	 */
	private int adPrintedTimes = 0, soundPlayed = 0, frameYoYo = 4;
	
	private boolean gameOverAnimation = false;
	
	private Bitmap paper, fourLines, reel, retryB, backToShopB, backToMenuB, soundControlOn, soundControlOff,
					musicBtn, musicControlOn, musicControlOff, title, highScoreTime, btnFrame, psmsbtn;

	private int lastFrame, frameDelta, alphag = 0;
	
	private Paint fadeEffect,scorePaint , scorePaint1;
	
	private int totalScore;
	
	private DataPreferences dp;

	public GameOverScreen(Resources res, PrincessGame2 game, GameActivity presenter) {
		this.res = res;
		this.game = game;
		this.paint = this.game.getPaint();
		this.presenter = presenter;
		lastFrame = game.getFrameCountIncludingPauses();
		
		psmsbtn = BitmapRes.loadImage("submit.png");
		musicControlOn = BitmapRes.loadImage("music_1.png");
		musicControlOff = BitmapRes.loadImage("music_2.png");
		soundControlOn = BitmapRes.loadImage("sound_1.png");
		soundControlOff = BitmapRes.loadImage("sound_2.png");
		title = BitmapRes.loadImage("gameover_title.png");
		highScoreTime = BitmapRes.loadImage("new_high_score.png");
		paper = BitmapRes.loadImage("paper.png");
		btnFrame = BitmapRes.loadImage("btn_frame.png");
		reel = BitmapRes.loadImage("reel.png");
		retryB = BitmapRes.loadImage("retry.png");
		backToShopB = BitmapRes.loadImage("shop.png");
		backToMenuB = BitmapRes.loadImage("menu.png");
		musicBtn = BitmapRes.loadImage("music_btn.png");
		fourLines = BitmapRes.loadImage("background_lines.png");
		
		// Tiles are placed limitY apart, so neighbouring paper tiles overlap by 5 pixels.
		limitY = paper.getHeight() - 5;
		
		dp = new DataPreferences();
				
		// From stage 5 on, the best score is read for GameConstants.lastStage instead of the
		// current stage; totalScore starts at 0, so the += acts as an assignment.
		if(dp.getStage() <= 4){
			totalScore += dp.getScore(dp.getStage() + "");
		}else{
			totalScore = dp.getScore(GameConstants.lastStage + "");
		}
		
		
		fadeEffect = new Paint();
		fadeEffect.setColor(Color.BLACK);
		
		scorePaint = new Paint();
		scorePaint.setTextSize(30);
		scorePaint.setColor(Color.WHITE);
		scorePaint.setAntiAlias(true);
		scorePaint.setFakeBoldText(true);
		
		scorePaint1 = new Paint();
		scorePaint1.setTextSize(30);
		scorePaint1.setColor(Color.BLACK);
		scorePaint1.setAntiAlias(true);
		scorePaint1.setFakeBoldText(true);
		
	}
	
	private int textX = 130 , textY = 138;
	
	@Override
	public synchronized void calc() {
		// This uses getFrameCountIncludingPauses, a separate counter from the getFrameCount used by the sprites.
		frameDelta = (game.getFrameCountIncludingPauses() - lastFrame);
		
		lastFrame = game.getFrameCountIncludingPauses();
		
		// Only one branch runs per call, checked in the order restart, menu, game over; with
		// frameDelta 1 the paper moves 4 tiles per call, so opening from 0 to 48 takes 12 calls.
		if(game.isRestartFlagSet()){
			
			if(currYPaper - (frameYoYo*frameDelta) > 0){
				
				this.currYPaper -= (frameYoYo*frameDelta);
				
			}else{
				
				// Once the paper is shut, this clears retreating, requests the reset and sets the
				// flag that lets inScreen() report the screen finished.
				this.currYPaper = 0;
				game.setRetreating(false);
				game.requestReset(true);
				gameOverAnimation = true;
				
			}
			
		}else if(game.isMenuChosen()){
			
			// Closing for the menu also rolls the paper up, but at 0 it only marks the game as
			// leaving.
			if( currYPaper - (frameYoYo*frameDelta) > 0 ){
				
				this.currYPaper -= (frameYoYo*frameDelta);
				
			}else{
				
				this.currYPaper = 0;
				game.setLeaving(true);
				
			}
			
		}else if(game.isGameOver()){
			
			if((currYPaper + (frameYoYo*frameDelta)) <= 48.0f){
				
				this.currYPaper += (frameYoYo*frameDelta);
				
			}else{
				
				//reset the position of the paper
				this.currYPaper = 48.0f;
				
				//enable the retreat flag
				game.setRetreating(true);
				
			}
			
		}
		
		// The overlay alpha climbs 2 per elapsed frame and stops at the last step that stays
		// within 150: with frameDelta 1 it reaches 150 after 75 frames, and with frameDelta 2 it
		// stays at 148 because 152 would pass the cap.
		if((alphag + (2 * frameDelta)) <= 150) {
			alphag += (2 * frameDelta);
			fadeEffect.setAlpha(alphag);
		}
		
	}

	@Override
	public void getRect(RectF rect) {
		
	}

	private float scale = 3f;
	
	private Matrix matrix = new Matrix();
	
	@Override
	public synchronized void draw(Canvas canvas) {
		canvas.drawRect(0, 0, 480, 800, fadeEffect);
		
		// The first loop stacks tiles upward from y and the second stacks them downward; with
		// currYPaper 48, tiles 0 to 24 go up and tiles 25 to 48 go down by 1 to 24 steps of
		// limitY.
		for(int i = 0 ; i <= (int)(currYPaper/2) ; i++){
			canvas.drawBitmap(paper, x, y - (limitY*i), paint);
		}
		
		for(int i = (int)(currYPaper/2) + 1 ; i <= currYPaper; i++){
			canvas.drawBitmap(paper, x, y + (limitY * (i - (currYPaper/2))), paint);
		}
		
		// Each reel follows its end of the strip, which reaches limitY*currYPaper/2 above and
		// below y.
		this.currYReel = y - ((limitY * currYPaper)/2) - reel.getHeight() + 72;
		this.currYReel2 = y + ((limitY * currYPaper)/2) - 40;
		
		// save() and restore() bracket the clip, so the reels drawn after restore() are not cut
		// off.
		canvas.save();
		
		// only the part of the paper between the two reels is visible
		canvas.clipRect(0, this.currYReel + (reel.getHeight()/2), 480, this.currYReel2 + (reel.getHeight()/2));
		canvas.drawBitmap(fourLines, 57, 100, paint);
		bgFrame = BitmapRes.getBitmap(res, bgFrames, backgroundRes,
				game.getFrameCountIncludingPauses() / 3, true);
		canvas.drawBitmap(bgFrame, 54, 145, paint);
		canvas.drawBitmap(title, 60, 148, paint);
		
		
		// Stages up to 4 show the round score; later stages show updateScore(), the same call the
		// total line uses.
		if(dp.getStage() <=4 ){
			
			// Each line is drawn in white, then in black one pixel up and to the left on top,
			// which gives the text a light edge.
			canvas.drawText("YOUR SCORE" + " :  " + game.getCurrentScore() , textX, textY+32+title.getHeight(), scorePaint);
			canvas.drawText("YOUR SCORE" + " :  " + game.getCurrentScore() , textX-1, textY-1+32+title.getHeight(), scorePaint1);	
			
		}
			else {
			
			canvas.drawText("YOUR SCORE" + " :  " + game.updateScore() ,textX, textY+32+title.getHeight(), scorePaint);
			canvas.drawText("YOUR SCORE" + " :  " + game.updateScore() , textX-1, textY-1+32+title.getHeight(), scorePaint1);
		}
		
		canvas.drawText("BEST SCORE" + " :  " + totalScore , textX, textY+32+32+5+title.getHeight(), scorePaint);
		canvas.drawText("BEST SCORE" + " :  " + totalScore , textX-1, textY-1+32+32+5+title.getHeight(), scorePaint1);
		
		canvas.drawText("TOTAL SCORE" + " :  " + game.updateScore() , textX, textY+32+32+5+32+5+title.getHeight(), scorePaint);
		canvas.drawText("TOTAL SCORE" + " :  " + game.updateScore(), textX-1, textY-1+32+32+5+32+5+title.getHeight(), scorePaint1);	
		
		// The record badge appears only while retreating, that is, once the paper is fully open.
		// It shrinks from 3x by 0.2 per frame and stops once scale drops under 1, so the final
		// size can be slightly below 1.
		if(game.isNewRecordPending()){
			if(game.isRetreating()){
				
				if(scale >= 1.0f){
					scale -= 0.2 * frameDelta;
				}
				
				matrix.setTranslate(textX - highScoreTime.getWidth()/2, textY + title.getHeight() - highScoreTime.getHeight()/2);
				matrix.preScale(scale, scale, highScoreTime.getWidth()/2, highScoreTime.getHeight()/2);
				canvas.drawBitmap(highScoreTime, matrix, paint);
			}
		}
		
		canvas.drawBitmap(btnFrame, xButton, yButton1, paint);
		canvas.drawBitmap(retryB, xButton + 30, yButton1 + 15, paint);
		canvas.drawBitmap(btnFrame, xButton, yButton2, paint);
		canvas.drawBitmap(backToShopB, xButton + 30, yButton2 + 15, paint);
		canvas.drawBitmap(btnFrame, xButton, yButton3, paint);
		
		// The third button uses the same stage split as the scores: the menu image before stage 5,
		// the submit image from stage 5 on.
		if(dp.getStage() < 5){
			canvas.drawBitmap(backToMenuB, xButton + 30, yButton3 + 15, paint);
		}else{
			canvas.drawBitmap(psmsbtn, xButton + 30, yButton3 + 15, paint);
		}
		canvas.drawBitmap(musicBtn, xMusic, yBtnSC, paint);
		
		// With music on, playBackground runs only on the first draw of that on period. Switching
		// the music off stops the background once, when the latch is 1, and clears the latch so
		// the next on period plays again.
		if(DataPreferences.isMusicControl(presenter)){
			canvas.drawBitmap(musicControlOn, xMusic + 27, yBtnSC + 16, paint);
			if(adPrintedTimes == 0) {
				SoundManager.getInstance(presenter.getBaseContext()).playBackground();
				adPrintedTimes++;
				
			}
		}else{
			if (adPrintedTimes == 1) {
				SoundManager.getInstance(presenter.getBaseContext()).stopBackground();
			}
			
			canvas.drawBitmap(musicControlOff, xMusic + 27, yBtnSC + 16, paint);
			adPrintedTimes = 0;
		}
		
		canvas.drawBitmap(musicBtn, xSound, yBtnSC, paint);
		
		// The sound setting follows the same latch pattern with soundPlayed and also calls
		// playBackground; switching it off only clears the latch.
		if(DataPreferences.isSoundControl(presenter)){
			canvas.drawBitmap(soundControlOn, xSound + 27, yBtnSC + 16, paint);
			if(soundPlayed == 0){
				SoundManager.getInstance(presenter.getBaseContext()).playBackground();
				soundPlayed++;
				
			}
		}else{
			canvas.drawBitmap(soundControlOff, xSound + 27, yBtnSC + 16, paint);
			soundPlayed = 0;
		}
		
		canvas.restore();
		
		canvas.drawBitmap(reel, xReel, currYReel, paint);
		
		Matrix matrix2 = new Matrix();
		
		// Scaling x by -1 mirrors the reel about x=0, and translating by xReel2 plus its width
		// puts its left edge back at xReel2.
		matrix2.setScale(-1.0f, 1.0f);
		matrix2.postTranslate(xReel2 + reel.getWidth(), currYReel2);
		
		canvas.drawBitmap(reel, matrix2, paint);
		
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
		// Returns 1 and unloads the panel images by name only after the restart close has
		// finished; otherwise it returns 0.
		if(gameOverAnimation){
			
			BitmapRes.removeImage("submit.png");
			BitmapRes.removeImage("music_1.png");
			BitmapRes.removeImage("music_2.png");
			BitmapRes.removeImage("sound_1.png");
			BitmapRes.removeImage("sound_2.png");
			BitmapRes.removeImage("gameover_title.png");
			BitmapRes.removeImage("new_high_score.png");
			BitmapRes.removeImage("btn_frame.png");
			BitmapRes.removeImage("retry.png");
			BitmapRes.removeImage("shop.png");
			BitmapRes.removeImage("menu.png");
			BitmapRes.removeImage("music_btn.png");
			
			return 1;
		}
		else	return 0;
	}

	@Override
	public int getStone() {
		return 0;
	}

}
