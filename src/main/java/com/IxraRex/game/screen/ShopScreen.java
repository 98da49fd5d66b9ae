/*
 * Draws the shop as a paper scroll that unrolls from a fixed center line, where the player picks
 * quantities of three props against their gold. calc moves the scroll offset by the frames elapsed
 * since its last call. It also sets the shared quantity-plate row and updates each prop's
 * affordable flag on the game view. draw reads that offset and those view values to tile the
 * paper, clip the shop content between the two reels and paint the numbers. Once a positive phase
 * has rolled the scroll back to zero, inScreen reports exit state 4 and releases the images this
 * screen used.
 */
package com.IxraRex.game.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.IxraRex.game.PrincessVSMonsters.PrincessGame;
import com.a.a.prefs.GameConstants;

//商店的实现
public final class ShopScreen implements Monster {
	
	private Bitmap paperBitmap; //此处的图素定义不是涉及动画，而是作为背景图像小图片，通过拼接实现商店界面的动态变化。拼接的方式实现视觉体验上的界面捕集效果
	private Bitmap reelBitmap; 
	private Bitmap propBitmap;  //商店标题图像
	private Bitmap sawyerBitmap; //萨瓦人偶
	private Bitmap buttonNumBitmap;    //商品数量牌
	private Bitmap buttonUpBitmap; //商品数量调节按钮
	private Bitmap buttonDownBitmap;    
	private Bitmap adBitmap;    //广告页面
	private Bitmap closeBitmap;     //关闭、收卷
	private Bitmap buyButtonBitmap;
	private Bitmap sureBitmap;
	private Bitmap currentDigit;      //当前要绘制的数字图片
	private Bitmap princessFrame;
	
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
    
    /**
     * Anchor of the paper column: tile 0 is drawn here, and the scroll grows both up and down from
     * paperY.
     */
    private float paperX = 55.5f;
    private float paperY = 418.0f;
    /**
     * Vertical spacing between paper tiles, set in the constructor.
     */
    private float paperStep;
    /**
     * Frame counter value seen at the previous calc, used to turn the view's running counter into
     * a per-call frame delta.
     */
    private int lastFrameCount;
    /**
     * Count of paper tiles unrolled beyond the first, kept by calc between 0 (rolled up) and 48
     * (fully open).
     */
    private float scrollOffset = 0.0f;
    private float reelX = 18.0f;
    /**
     * Only starting values: draw recomputes reelY and reelMirrorY from scrollOffset on every call.
     */
    private float reelY = paperY - 66.0f;
    private float reelMirrorX = 18.0f;
    private float reelMirrorY = paperY - 66.0f;
    /**
     * Frames elapsed between the last two calc calls; every scroll step is scaled by it, so the
     * speed follows the frame counter rather than how often calc runs.
     */
    private int frameDelta;
	/**
	 * Three-slot array handed to BitmapRes together with the princess_demo name in draw; its size
	 * matches the three princess_demo images released in inScreen.
	 */
	private Bitmap[] digitBitmaps = new Bitmap[3];     

    private PrincessGame view;
    private Paint paint;
    /**
     * Stays 0 while the shop is shown and becomes 4 once a positive phase has rolled the scroll
     * back to 0; inScreen returns it.
     */
    private int exitState = 0;
    /**
     * Tiles added or removed per elapsed frame.
     */
    private int scrollSpeed = 4;

    private DataPreferences prefs = new DataPreferences(); //获取金币和现有道具数量
    
    public ShopScreen(PrincessGame view) {
    	
        this.view = view;
        paint = view.getPaint();

        paperBitmap = BitmapRes.loadImage("paper.png");
        reelBitmap = BitmapRes.loadImage("reel.png");
        propBitmap = BitmapRes.loadImage("shop_prop.png");
        sawyerBitmap = BitmapRes.loadImage("shop_sawyere.png");
        buttonNumBitmap = BitmapRes.loadImage("shop_button_num.png");
        buttonUpBitmap = BitmapRes.loadImage("shop_button_up.png");
        buttonDownBitmap = BitmapRes.loadImage("shop_button_down.png");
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
        
        // Tiles are spaced 5 pixels less than their height, so consecutive tiles overlap and leave
        // no gap.
        paperStep = paperBitmap.getHeight() - 5;
        // Seeding with the current counter keeps the first calc from treating every frame since
        // startup as one huge delta.
        lastFrameCount = view.getFrameCount();
    }
    
    /**
     * Points currentDigit at the bitmap for a single decimal digit; any value outside 0 to 9
     * leaves currentDigit as it was.
     */
    private void selectDigit(long digit){
		if (digit == 0) {
			currentDigit = digit0Bitmap;
		} else if (digit == 1) {
			currentDigit = digit1Bitmap;
		} else if (digit == 2) {
			currentDigit = digit2Bitmap;
		} else if (digit == 3) {
			currentDigit = digit3Bitmap;
		} else if (digit == 4) {
			currentDigit = digit4Bitmap;
		} else if (digit == 5) {
			currentDigit = digit5Bitmap;
		} else if (digit == 6) {
			currentDigit = digit6Bitmap;
		} else if (digit == 7) {
			currentDigit = digit7Bitmap;
		} else if (digit == 8) {
			currentDigit = digit8Bitmap;
		} else if (digit == 9) {
			currentDigit = digit9Bitmap;
		}
    }
    
	/**
	 * Draws a value of up to three digits from left to right, placing each next digit at the
	 * previous one's width minus 5. The recursive flag forces a two-digit rendering of the
	 * hundreds remainder. For 105, the hundreds digit 1 is drawn, then remainder 5 with recursive
	 * true takes the under-100 path: it draws tens digit 0 and then 5, giving 105. Values of 1000
	 * or more match no branch and draw nothing.
	 */
	private void drawNumber(Canvas canvas, long number, float xLeft, float yTop, boolean recursive) {
		long currentNumber = number;
		// The cast binds before the division, so these are number/10 and number/100 in int
		// arithmetic; only the branch for the value's magnitude uses them.
		int tens = (int) number / 10;
		int hundreds = (int) number / 100;
		if (currentNumber < 10 && (recursive == false)) {
			selectDigit(currentNumber);
			canvas.drawBitmap(currentDigit, xLeft, yTop, paint);
		} else {
			if (currentNumber < 100) {
				selectDigit(tens);
				canvas.drawBitmap(currentDigit, xLeft, yTop, paint);
				drawNumber(canvas, currentNumber % 10, xLeft + currentDigit.getWidth() - 5, yTop, false);
			} else if (currentNumber < 1000) {
				selectDigit(hundreds);
				canvas.drawBitmap(currentDigit, xLeft, yTop, paint);
				drawNumber(canvas, currentNumber % 100, xLeft + currentDigit.getWidth() - 5, yTop, true);
			}
		}
	}
    
	@Override
	public synchronized void calc() {
		//计算相邻帧之间的时间间隔等参数
		frameDelta = view.getFrameCount() - lastFrameCount;
		lastFrameCount = view.getFrameCount();
		//根据状态调整数量牌的纵坐标
		if (view.isConfirmationShown()) {
			// numButtonY is a static in GameConstants, so this also moves the plates and count
			// digits that draw places with it: 322 while the confirmation is shown, 342 otherwise.
			GameConstants.numButtonY = 322;
		} else {
			GameConstants.numButtonY = 342;
		}
		//游戏进入商店后，相关纸缠绕圈增加的动画实现
		if (view.isShopClosing()) {
			// While closing, the offset shrinks by 4 per elapsed frame and is clamped at 0 instead
			// of going negative; this branch never sets exitState.
			if (scrollOffset - scrollSpeed * frameDelta >= 0) {
				scrollOffset -= scrollSpeed * frameDelta;
			} else {
				scrollOffset = 0;

			}
		} else {
			// A positive phase rolls the scroll up, and reaching exactly 0 sets exitState 4 so
			// inScreen releases the images; from 48 at one frame per call this takes 12 calls.
			if (view.getPhase() > 0) {
				if (scrollOffset - scrollSpeed * frameDelta >= 0) {
					scrollOffset -= scrollSpeed * frameDelta;
				} else {
					scrollOffset = 0;
				}
				if (scrollOffset == 0) {
					exitState = 4;
				}
			} else {
				// The unroll sound plays whenever opening runs with the scroll fully rolled.
				if (scrollOffset == 0) {
					view.playSound(SoundEffectType.Click_scroll);   //播放卷轴展开音效

				}
				// Opening is clamped at 48; at one frame per call that takes 12 calls, after which
				// the shop is open.
				if (scrollOffset + scrollSpeed * frameDelta <= 48) {
					scrollOffset += scrollSpeed * frameDelta;
				} else {
					scrollOffset = 48;
					view.setShopOpen(true);
				}
			}
		}
		//刷新第一个道具（FireStone）是否可购买
		if (prefs.getGold() - view.getFireStones() * GameConstants.fireStonePrice - view.getFireScreens() * GameConstants.fireScreenPrice
				- view.getIceScreens() * GameConstants.iceScreenPrice >= GameConstants.fireStonePrice && prefs.getPropFireStone() + 1 < 100) {
			// Remaining gold is the stored gold minus the cost of the quantities already picked
			// for all three props. A prop is affordable when that remainder covers one more of it
			// and its owned count plus one stays below 100. With 500 gold and only two fire stones
			// picked at a price of 100, 300 remains, so another fire stone is still affordable.
			view.setFireStoneAffordable(true);
		} else {
			view.setFireStoneAffordable(false);
		}

		//刷新第二个道具（FireScreen）是否可购买
		if (prefs.getGold() - view.getFireStones() * GameConstants.fireStonePrice - view.getFireScreens() * GameConstants.fireScreenPrice
				- view.getIceScreens() * GameConstants.iceScreenPrice >= GameConstants.fireScreenPrice && prefs.getPropFireScreen() + 1 < 100) {
			// Same remainder test, checked against the fire screen price and the owned fire screen
			// count.
			view.setFireScreenAffordable(true);
		} else {
			view.setFireScreenAffordable(false);
		}

		//刷新第三个道具（IceScreen）是否可购买
		if (prefs.getGold() - view.getFireStones() * GameConstants.fireStonePrice - view.getFireScreens() * GameConstants.fireScreenPrice
				- view.getIceScreens() * GameConstants.iceScreenPrice >= GameConstants.iceScreenPrice && prefs.getPropIceScreen() + 1 < 100) {
			// Same remainder test, checked against the ice screen price and the owned ice screen
			// count.
			view.setIceScreenAffordable(true);
		} else {
			view.setIceScreenAffordable(false);
		}

	}
	
	/**
	 * Returns a constant 0 for the Monster interface.
	 */
	@Override
	public int getStone() {
		return 0;
	}

	@Override
	public synchronized void draw(Canvas canvas) {
		// Upper half: tiles 0 through scrollOffset/2 are stacked upward from paperY, so an offset
		// of 48 draws 25 tiles here.
		for (int i = 0; i <= (int) (scrollOffset / 2); i++) {
			canvas.drawBitmap(paperBitmap, paperX, paperY - paperStep * i, paint);
		}
		// Lower half: the remaining tiles are stacked downward at 1, 2, ... steps below paperY; at
		// 48 this draws 24 tiles, so the paper opens almost evenly about the center.
		for (int i = (int) (scrollOffset / 2) + 1; i <= scrollOffset; i++) {
			canvas.drawBitmap(paperBitmap, paperX, paperY + paperStep * (i - scrollOffset / 2), paint);
		}

		// The top reel rides the upper paper edge and the bottom reel the lower one; at offset 0
		// they sit at paperY - reelHeight + 72 and paperY - 40.
		reelY = paperY - paperStep * scrollOffset / 2 - reelBitmap.getHeight() + 72;
		reelMirrorY = paperY + paperStep * scrollOffset / 2 - 40;

		canvas.save();

		// Clips from the middle of the top reel to the middle of the bottom reel, so the shop
		// content shows only on the unrolled paper and is revealed as the reels move apart.
		canvas.clipRect(0, reelY + reelBitmap.getHeight() / 2, 480, reelMirrorY + reelBitmap.getHeight() / 2);

		canvas.drawBitmap(propBitmap, 92, 178, paint);    //绘制道具界面“道具店”
		canvas.drawBitmap(sawyerBitmap, 92, 486, paint);   //绘制萨瓦人偶

		//根据状态切换界面内容：调节按钮与购买按钮，或确认图片
		if (view.isConfirmationShown() == false) {
			canvas.drawBitmap(buttonNumBitmap, GameConstants.numButton1X, GameConstants.numButtonY, paint);   //数量牌绘制
			canvas.drawBitmap(buttonNumBitmap, GameConstants.numButton2X, GameConstants.numButtonY, paint);
			canvas.drawBitmap(buttonNumBitmap, GameConstants.numButton3X, GameConstants.numButtonY, paint);
			//数量增加按钮
			canvas.drawBitmap(buttonUpBitmap, GameConstants.upButton1X, GameConstants.upButton1Y, paint);
			canvas.drawBitmap(buttonUpBitmap, GameConstants.upButton2X, GameConstants.upButton2Y, paint);
			canvas.drawBitmap(buttonUpBitmap, GameConstants.upButton3X, GameConstants.upButton3Y, paint);
            //数量减少按钮
			canvas.drawBitmap(buttonDownBitmap, GameConstants.downButton1X, GameConstants.downButton1Y, paint);
			canvas.drawBitmap(buttonDownBitmap, GameConstants.downButton2X, GameConstants.downButton2Y, paint);
			canvas.drawBitmap(buttonDownBitmap, GameConstants.downButton3X, GameConstants.downButton3Y, paint);

			canvas.drawBitmap(buyButtonBitmap, GameConstants.buyButtonX, GameConstants.buyButtonY, paint);
		} else {
			// With the confirmation shown, the adjust and buy buttons are left out; only the
			// plates, raised to 322 by calc, and the confirmation image are drawn.
			canvas.drawBitmap(buttonNumBitmap, GameConstants.numButton1X, GameConstants.numButtonY, paint);
			canvas.drawBitmap(buttonNumBitmap, GameConstants.numButton2X, GameConstants.numButtonY, paint);
			canvas.drawBitmap(buttonNumBitmap, GameConstants.numButton3X, GameConstants.numButtonY, paint);

			canvas.drawBitmap(sureBitmap, 136, 359, paint);
		}
		
		//广告和公主动画
		canvas.drawBitmap(adBitmap, 202, 542, paint);
		// The princess frame index advances once every three frames of the view's counter.
		princessFrame = BitmapRes.getAssetBitmap(digitBitmaps, "princess_demo", view.getFrameCount() / 3, true);
		canvas.drawBitmap(princessFrame, 252, 608, paint);
		//绘制金币数和各商品数量
		drawNumber(canvas, prefs.getGold(), 325, 182, false);
		// Single-digit counts start 20 pixels into the plate and two-digit counts 15, so the wider
		// number starts further left; counts of 100 or more are not drawn.
		if (view.getFireStones() < 10) {
			drawNumber(canvas, view.getFireStones(), GameConstants.numButton1X + 20, GameConstants.numButtonY + 5, false);
		} else if (view.getFireStones() < 100) {
			drawNumber(canvas, view.getFireStones(), GameConstants.numButton1X + 15, GameConstants.numButtonY + 5, false);
		}

		if (view.getFireScreens() < 10) {
			drawNumber(canvas, view.getFireScreens(), GameConstants.numButton2X + 20, GameConstants.numButtonY + 5, false);
		} else if (view.getFireScreens() < 100) {
			drawNumber(canvas, view.getFireScreens(), GameConstants.numButton2X + 15, GameConstants.numButtonY + 5, false);
		}

		if (view.getIceScreens() < 10) {
			drawNumber(canvas, view.getIceScreens(), GameConstants.numButton3X + 20, GameConstants.numButtonY + 5, false);
		} else if (view.getIceScreens() < 100) {
			drawNumber(canvas, view.getIceScreens(), GameConstants.numButton3X + 15, GameConstants.numButtonY + 5, false);
		}
        //恢复裁剪区域
		canvas.restore();
        //绘制左右卷轴
		canvas.drawBitmap(reelBitmap, reelX, reelY, paint);
		Matrix mirrorMatrix = new Matrix();   //左右调转
		// Scaling x by -1 flips the reel about x = 0, and translating by reelMirrorX plus the reel
		// width puts its left edge back at reelMirrorX, on the lower paper edge.
		mirrorMatrix.setScale(-1, 1);
		mirrorMatrix.postTranslate(reelMirrorX + reelBitmap.getWidth(), reelMirrorY);
		//绘制镜像卷轴
		canvas.drawBitmap(reelBitmap, mirrorMatrix, paint);
		//绘制关闭按钮
		canvas.drawBitmap(closeBitmap, reelMirrorX + 20, reelMirrorY + 15, paint);
	}

	/**
	 * isCollision, setCollisionTimes and getRect give fixed answers to the Monster interface: no
	 * collision, nothing stored, rect left untouched.
	 */
	@Override
	public boolean isCollision() {
		return false;
	}
	
	@Override
	public void setCollisionTimes(int i) {
	}
	
	@Override
	public void getRect(RectF rect) {
	}

	/**
	 * Returns exitState, which stays 0 while the shop is shown. At 4 it first removes from
	 * BitmapRes each image the constructor loaded, plus the three princess_demo frames, then
	 * returns 4.
	 */
	@Override
	public int inScreen() {
		if (exitState == 4) {
			//卸载图片缓存
			BitmapRes.removeImage("paper.png");
			BitmapRes.removeImage("reel.png");
			BitmapRes.removeImage("shop_prop.png");
			BitmapRes.removeImage("shop_sawyere.png");
			BitmapRes.removeImage("shop_button_num.png");
			BitmapRes.removeImage("shop_button_up.png");
			BitmapRes.removeImage("shop_button_down.png");
			BitmapRes.removeImage("shop_ad.png");
			BitmapRes.removeImage("close.png");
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
		return exitState;
	}
}
