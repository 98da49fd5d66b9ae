/*
 * Runs the shop overlay. calc measures frames on the pause-inclusive counter, unrolls or rolls
 * back scrollOffset, and flips the engine's shop flags. It also recomputes three affordability
 * flags from gold minus the current basket, and fades in a dim layer. calc writes the shared
 * static GameConstants.NUM_BUTTON_Y, which draw then uses to place the count buttons. draw stacks
 * paper strips outward from paperBaseY, clips the shop content between the two reels, and draws
 * numbers from digit bitmaps. inScreen reports the state, and once it is 4, frees the shop images.
 */
package com.a.a.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.a.a.prefs.GameConstants;

/**
 * Shop scroll overlay. It unrolls to scrollOffset 48, shows counts and buttons, and when the shop
 * is closing it rolls back to 0 and reports state 4.
 */
public final class ShopMonster implements Monster {
	private Paint scenePaint;

	private Bitmap paperBitmap;
	private Bitmap reelBitmap;
	private Bitmap propBitmap;
	private Bitmap sawyerBitmap;
	private Bitmap numButtonBitmap;
	private Bitmap upButtonBitmap;
	private Bitmap downButtonBitmap;
	private Bitmap adBitmap;
	private Bitmap closeBitmap;
	private Bitmap buyButtonBitmap;
	private Bitmap sureBitmap;

	private Bitmap digit0Bitmap;
	private Bitmap digit1Bitmap;
	private Bitmap digit2Bitmap;
	private Bitmap digit3Bitmap;
	private Bitmap digit4Bitmap;
	private Bitmap digit5Bitmap;
	private Bitmap digit6Bitmap;
	private Bitmap digit7Bitmap;
	private Bitmap digit8Bitmap;
	private Bitmap digit9Bitmap;
	
	private Bitmap digitBitmap;
	private Bitmap demoBitmap;
	private int lastFrameCount;
	private float paperX;
	private float paperBaseY;
	/**
	 * Unroll amount, clamped to 0..48. It starts at 0, moves by 4 times frameDelta and is clamped
	 * at 0 and 48, so it stays a multiple of 4 and is always even.
	 */
	private float scrollOffset;
	private float reelX;
	private float reelY;
	private float mirroredReelX;
	private float mirroredReelY;
	/**
	 * Three-slot array passed to BitmapRes.getAssetBitmap with the princess_demo name. inScreen
	 * frees princess_demo0 to 2.
	 */
	private Bitmap[] demoFrames;
	private int state;
	private PrincessGame2 engine;
	/**
	 * Vertical spacing between paper strips, which makes neighbouring strips overlap by 5 px.
	 */
	private float paperStep;
	private DataPreferences preferences;
	private int frameDelta;
	private int scrollSpeed;
	private Paint dimPaint;
	/**
	 * Dim layer alpha. It grows by 10 per elapsed frame and stops at the last value that does not
	 * pass 150.
	 */
	private int dimAlpha;

	public ShopMonster(PrincessGame2 engine) {
		paperX = 55.5F;
		paperBaseY = 418.0F;
		scrollOffset = 0.0F;
		reelX = 18.0F;
		// Starting reel positions only. draw recomputes both y values from scrollOffset every
		// frame.
		reelY = paperBaseY - 66;
		mirroredReelX = 18.0F;
		mirroredReelY = paperBaseY - 66;
		demoFrames = new Bitmap[3];
		state = 0;
		preferences = new DataPreferences();
		scrollSpeed = 4;
		dimPaint = new Paint();
		dimAlpha = 0;

		this.engine = engine;
		scenePaint = this.engine.getPaint();

		paperBitmap = BitmapRes.loadImage("paper.png");
		reelBitmap = BitmapRes.loadImage("reel.png");
		propBitmap = BitmapRes.loadImage("shop_prop.png");
		sawyerBitmap = BitmapRes.loadImage("shop_sawyere.png");
		numButtonBitmap = BitmapRes.loadImage("shop_button_num.png");
		upButtonBitmap = BitmapRes.loadImage("shop_button_up.png");
		downButtonBitmap = BitmapRes.loadImage("shop_button_down.png");
		adBitmap = BitmapRes.loadImage("shop_ad.png");
		closeBitmap = BitmapRes.loadImage("close.png");
		buyButtonBitmap = BitmapRes.loadImage("shop_button_buy.png");
		sureBitmap = BitmapRes.loadImage("shop_sure.png");

		digit0Bitmap = BitmapRes.loadImage("shop_num0.png");
		digit1Bitmap = BitmapRes.loadImage("shop_num1.png");
		digit2Bitmap = BitmapRes.loadImage("shop_num2.png");
		digit3Bitmap = BitmapRes.loadImage("shop_num3.png");
		digit4Bitmap = BitmapRes.loadImage("shop_num4.png");
		digit5Bitmap = BitmapRes.loadImage("shop_num5.png");
		digit6Bitmap = BitmapRes.loadImage("shop_num6.png");
		digit7Bitmap = BitmapRes.loadImage("shop_num7.png");
		digit8Bitmap = BitmapRes.loadImage("shop_num8.png");
		digit9Bitmap = BitmapRes.loadImage("shop_num9.png");

		paperStep = paperBitmap.getHeight() - 5;
 		// Shop timing runs on getFrameCountIncludingPauses, not getFrameCount. The constructor and calc must
 		// read the same counter.
 		lastFrameCount = this.engine.getFrameCountIncludingPauses();
		dimPaint.setColor(Color.BLACK);
		dimPaint.setAlpha(dimAlpha);
	}

	/**
	 * Values outside 0..9 leave digitBitmap unchanged, so it keeps the previous digit, or null
	 * before the first match.
	 */
	private void selectDigitBitmap(long number) {
		if(number == 0) {
			digitBitmap = digit0Bitmap;
		}
		else if(number == 1) {
			digitBitmap = digit1Bitmap;
		}
		else if(number == 2) {
			digitBitmap = digit2Bitmap;
		}
		else if(number == 3) {
			digitBitmap = digit3Bitmap;
		}
		else if(number == 4) {
			digitBitmap = digit4Bitmap;
		}
		else if(number == 5) {
			digitBitmap = digit5Bitmap;
		}
		else if(number == 6) {
			digitBitmap = digit6Bitmap;
		}
		else if(number == 7) {
			digitBitmap = digit7Bitmap;
		}
		else if(number == 8) {
			digitBitmap = digit8Bitmap;
		}
		else if(number == 9) {
			digitBitmap = digit9Bitmap;
		}
	}

	// flag: 두 자리 값 앞에 0을 채워 그린다 (세 자리 수의 나머지 부분). 1000 이상은 그리지 않는다.
	private void drawNumber(Canvas canvas, long number, float x, float y, boolean flag) {
		// Worked trace for 305: the first branch draws digit 3 and recurses with 5 and flag true.
		// The flag skips the one-digit branch, so the two-digit branch draws 0 and then 5. Each
		// next digit is placed one digit width minus 5 px to the right.
		int tenth = (int) number / 10;
		int hundredth = (int) number / 100;
		if(number < 10L && !flag) {
			selectDigitBitmap(number);
			canvas.drawBitmap(digitBitmap, x, y, scenePaint);
		} else if (number < 100L) {
			selectDigitBitmap(tenth);
			canvas.drawBitmap(digitBitmap, x, y, scenePaint);
			number = number % 10L;
			drawNumber(canvas, number, x + digitBitmap.getWidth() - 5, y, false);
		} else if (number < 1000L) {
			selectDigitBitmap(hundredth);
			canvas.drawBitmap(digitBitmap, x, y, scenePaint);
			number = number % 100L;
			drawNumber(canvas, number, x + digitBitmap.getWidth() - 5, y, true);
		}
	}

	@Override
	public final void getRect(RectF rect) {
	}

	@Override
	public final synchronized void calc() {
		// This delta is not clamped, so a long gap moves the scroll and the dim layer by the whole
		// gap at once.
		frameDelta = engine.getFrameCountIncludingPauses() - lastFrameCount;
		lastFrameCount = engine.getFrameCountIncludingPauses();
		if(engine.isConfirmationShown()) {
			// Static shared state: while the confirmation shows, the count buttons move up 20 px,
			// to 322 instead of 342.
			GameConstants.NUM_BUTTON_Y = 322;
		}
		else {
			GameConstants.NUM_BUTTON_Y = 342;
		}
		if(engine.isShopClosing()) {
			// Rolling back from 48 takes 12 frames at a delta of 1.
			if (scrollOffset - scrollSpeed * frameDelta >= 0) {
				scrollOffset -= scrollSpeed * frameDelta;
			} else {
				scrollOffset = 0;
			}
			// On reaching 0, every shop flag is cleared and state becomes 4. inScreen then frees
			// the images.
			if(scrollOffset == 0) {
				engine.setMenuChosen(false);
				engine.setLeaving(false);
				engine.setShopReady(false);
				engine.setShopClosing(false);
				engine.setShopOpen(false);
				engine.resetShopPanelCount();
				state = 4;
			}
		} else {
			if (engine.isShopOpen())
			{
				// Opening from 0 reaches 48 in 12 frames at 4 per frame. The shop is ready
				// only on the first frame that would pass 48.
				if (scrollOffset + scrollSpeed * frameDelta <= 48) //스크롤 값은 0이 처음 값
					scrollOffset += scrollSpeed * frameDelta;
				else {
					// Opening from 0 takes 12 frames at one frame each. setShopReady(true) is
					// called on every later frame while the shop stays open.
					scrollOffset = 48;
					engine.setShopReady(true);
				}
			}
		}
		// Gold left after the basket (stones, fire screens and ice screens times their prices)
		// must cover one more stone, and the owned stones plus one must stay below 100. Example:
		// with gold 100, two stones in the basket and a price of 20, 60 remains, so one more is
		// affordable.
		if(preferences.getGold() - engine.getFireStones() * GameConstants.fireStonePrice - engine.getFireScreens() * GameConstants.fireScreenPrice - engine.getIceScreens()* GameConstants.iceScreenPrice >= GameConstants.fireStonePrice && preferences.getPropFireStone() + 1 < 100) {
			engine.setFireStoneAffordable(true);
		}
		else {
			engine.setFireStoneAffordable(false);
		}
		// Same check for one more fire screen; the result goes to setFireScreenAffordable.
		if(preferences.getGold() - engine.getFireStones() * GameConstants.fireStonePrice - engine.getFireScreens() * GameConstants.fireScreenPrice - engine.getIceScreens() * GameConstants.iceScreenPrice >= GameConstants.fireScreenPrice && preferences.getPropFireScreen() + 1 < 100) {
			engine.setFireScreenAffordable(true);
		}
		else {
			engine.setFireScreenAffordable(false);
		}
		// Same check for one more ice screen, against iceScreenPrice and the owned ice screens;
		// its result goes to setRetreating.
		if(preferences.getGold() - engine.getFireStones() * GameConstants.fireStonePrice - engine.getFireScreens() * GameConstants.fireScreenPrice - engine.getIceScreens() * GameConstants.iceScreenPrice >= GameConstants.iceScreenPrice && preferences.getPropIceScreen() + 1 < 100) {
			engine.setRetreating(true);
		}
		else {
			engine.setRetreating(false);
		}
		// With a delta of 1, alpha reaches 150 after 15 frames. With a delta of 4, it stops at
		// 120, because 160 would pass the limit.
		if (dimAlpha + frameDelta*10 <= 150){
			dimAlpha += frameDelta*10;
			dimPaint.setAlpha(dimAlpha);
		}
	}
	
	@Override
	public final synchronized void draw(Canvas canvas) {
		canvas.drawRect(0, 0, 480, 800, dimPaint);

		// The first loop stacks scrollOffset / 2 + 1 strips upward from paperBaseY, and the second
		// stacks the rest downward. At 48, strips 0 to 24 go up and 25 to 48 go 1 to 24 steps
		// below the base.
		for(int i = 0; i <= (int) (scrollOffset / 2); i++) {
			canvas.drawBitmap(paperBitmap, paperX, paperBaseY - paperStep * i, scenePaint);
		}
		for(int i = (int) (scrollOffset / 2) + 1; i <= scrollOffset; i++) {
			canvas.drawBitmap(paperBitmap, paperX, paperBaseY + paperStep * (i - scrollOffset / 2), scenePaint);
		}
		// Both reels follow the paper ends, so the clip band between the reel centres grows by
		// paperStep for every 2 units of scrollOffset. Shop content outside it stays hidden while
		// the scroll unrolls.
		reelY = paperBaseY - paperStep * scrollOffset / 2 - reelBitmap.getHeight() + 72;
		mirroredReelY = paperBaseY + paperStep * scrollOffset / 2 - 40;
		// save and restore bracket the clip, so the reels and the close button drawn after restore
		// are not clipped.
		canvas.save();
		canvas.clipRect(0, reelY + reelBitmap.getHeight() / 2, 480, mirroredReelY + reelBitmap.getHeight() / 2);
		canvas.drawBitmap(propBitmap, 92, 178, scenePaint);
		canvas.drawBitmap(sawyerBitmap, 92, 486, scenePaint);
		// While the confirmation shows, the arrow and buy buttons are swapped for the confirmation
		// image, and only the count boxes remain.
		if(!engine.isConfirmationShown()) {
		canvas.drawBitmap(numButtonBitmap, GameConstants.NUM_BUTTON_X1, GameConstants.NUM_BUTTON_Y, scenePaint);
		canvas.drawBitmap(numButtonBitmap, GameConstants.NUM_BUTTON_X2, GameConstants.NUM_BUTTON_Y, scenePaint);
		canvas.drawBitmap(numButtonBitmap, GameConstants.NUM_BUTTON_X3, GameConstants.NUM_BUTTON_Y, scenePaint);
		canvas.drawBitmap(upButtonBitmap, GameConstants.UP_BUTTON_X1, GameConstants.UP_BUTTON_Y1, scenePaint);
		canvas.drawBitmap(upButtonBitmap, GameConstants.UP_BUTTON_X2, GameConstants.UP_BUTTON_Y2, scenePaint);
		canvas.drawBitmap(upButtonBitmap, GameConstants.UP_BUTTON_X3, GameConstants.UP_BUTTON_Y3, scenePaint);
		canvas.drawBitmap(downButtonBitmap, GameConstants.DOWN_BUTTON_X1, GameConstants.DOWN_BUTTON_Y1, scenePaint);		
		canvas.drawBitmap(downButtonBitmap, GameConstants.DOWN_BUTTON_X2, GameConstants.DOWN_BUTTON_Y2, scenePaint);
		canvas.drawBitmap(downButtonBitmap, GameConstants.DOWN_BUTTON_X3, GameConstants.DOWN_BUTTON_Y3, scenePaint);
		canvas.drawBitmap(buyButtonBitmap, GameConstants.BUY_BUTTON_X, GameConstants.BUY_BUTTON_Y, scenePaint);
		}
		else {
		canvas.drawBitmap(numButtonBitmap, GameConstants.NUM_BUTTON_X1, GameConstants.NUM_BUTTON_Y, scenePaint);
		canvas.drawBitmap(numButtonBitmap, GameConstants.NUM_BUTTON_X2, GameConstants.NUM_BUTTON_Y, scenePaint);
		canvas.drawBitmap(numButtonBitmap, GameConstants.NUM_BUTTON_X3, GameConstants.NUM_BUTTON_Y, scenePaint);
		canvas.drawBitmap(sureBitmap, 136, 359, scenePaint);
		}
		canvas.drawBitmap(adBitmap, 202, 542, scenePaint);
		// The demo animation moves to its next frame every three pause-inclusive frames.
		demoBitmap = BitmapRes.getAssetBitmap(demoFrames, "princess_demo", engine.getFrameCountIncludingPauses()/3, true);
		canvas.drawBitmap(demoBitmap, 252, 608, scenePaint);
		// Gold is drawn through drawNumber, which draws no digits for values of 1000 or more.
		drawNumber(canvas, preferences.getGold(), 325, 182, false);
		// Single-digit counts start 5 px further right than two-digit ones. Counts of 100 or more
		// are not drawn.
		if(engine.getFireStones() < 10) {
			drawNumber(canvas, engine.getFireStones(), GameConstants.NUM_BUTTON_X1 + 20, GameConstants.NUM_BUTTON_Y + 5, false);
		}
		else if(engine.getFireStones() < 100) {
			drawNumber(canvas, engine.getFireStones(), GameConstants.NUM_BUTTON_X1 + 15, GameConstants.NUM_BUTTON_Y + 5, false);
		}
		if(engine.getFireScreens() < 10) {
			drawNumber(canvas, engine.getFireScreens(), GameConstants.NUM_BUTTON_X2 + 20, GameConstants.NUM_BUTTON_Y + 5, false);
		}
		else if(engine.getFireScreens() < 100) {
			drawNumber(canvas, engine.getFireScreens(), GameConstants.NUM_BUTTON_X2 + 15, GameConstants.NUM_BUTTON_Y + 5, false);
		}
		if(engine.getIceScreens() < 10) {
			drawNumber(canvas, engine.getIceScreens(), GameConstants.NUM_BUTTON_X3 + 20, GameConstants.NUM_BUTTON_Y + 5, false);
		}
		else if(engine.getIceScreens() < 100) {
			drawNumber(canvas, engine.getIceScreens(), GameConstants.NUM_BUTTON_X3 + 15, GameConstants.NUM_BUTTON_Y + 5, false);
		}

		canvas.restore();
		canvas.drawBitmap(reelBitmap, reelX, reelY, scenePaint);
		Matrix matrix = new Matrix();
		// Scaling x by -1 flips the reel image. Translating by its width puts the flipped image
		// back at mirroredReelX, at the bottom end of the paper.
		matrix.setScale(-1, 1);
		matrix.postTranslate(mirroredReelX + reelBitmap.getWidth(), mirroredReelY);
		canvas.drawBitmap(reelBitmap, matrix, scenePaint);
		canvas.drawBitmap(closeBitmap, mirroredReelX + 20, reelY + 15, scenePaint);
	}

	@Override
	public final int inScreen() {
		// Images are freed on every call made while state is 4. paper.png, reel.png and close.png
		// are not in the list.
		if(state == 4) {
			BitmapRes.removeImage("shop_prop.png");
			BitmapRes.removeImage("shop_sawyere.png");
			BitmapRes.removeImage("shop_button_num.png");
			BitmapRes.removeImage("shop_button_up.png");
			BitmapRes.removeImage("shop_button_down.png");
			BitmapRes.removeImage("shop_ad.png");
			BitmapRes.removeImage("shop_button_buy.png");
			BitmapRes.removeImage("shop_sure.png");

			BitmapRes.removeImage("shop_num0.png");
			BitmapRes.removeImage("shop_num1.png");
			BitmapRes.removeImage("shop_num2.png");
			BitmapRes.removeImage("shop_num3.png");
			BitmapRes.removeImage("shop_num4.png");
			BitmapRes.removeImage("shop_num5.png");
			BitmapRes.removeImage("shop_num6.png");
			BitmapRes.removeImage("shop_num7.png");
			BitmapRes.removeImage("shop_num8.png");
			BitmapRes.removeImage("shop_num9.png");

			BitmapRes.removeImage("princess_demo0.png");
			BitmapRes.removeImage("princess_demo1.png");
			BitmapRes.removeImage("princess_demo2.png");
		}
		return state;
	}

	@Override
	public final boolean isCollision() {
		// The shop takes no part in collisions or stone counts, so these members return fixed
		// values and ignore their input.
		return false;
	}

	@Override
	public final int getStone() {
		return 0;
	}

	@Override
	public final void setCollisionTimes(int times) {
	}
}
