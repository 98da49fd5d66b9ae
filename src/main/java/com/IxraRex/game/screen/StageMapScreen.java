/*
 * Draws the stage map on an unrolling paper scroll, with animated rain and an icon for each of
 * four stages. calc moves the scroll offset by elapsed frames. It unrolls to 48 and marks the map
 * open, or rolls down to 2 after a stage is chosen and posts a game-start message once, or rolls
 * up on a positive phase and sets exit state 3. draw tiles the paper from that offset and clips
 * the map between the reels. It reads the saved level to decide which icon animates and which get
 * a dark overlay, and inScreen releases the map's images once the state is 3.
 */
package com.IxraRex.game.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;

import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.IxraRex.game.PrincessVSMonsters.PrincessGame;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.a.a.prefs.GameConstants;

//地图页面的实现
public final class StageMapScreen implements Monster {
	/**
	 * Android resource ids of the three rain frames; rainBitmaps has one slot per id, and both go
	 * to BitmapRes.getBitmap in draw.
	 */
	private static final int[] rainFrameIds = { R.drawable.background_rain1, R.drawable.background_rain2, R.drawable.background_rain3 };

	/**
	 * Frames elapsed since the previous calc; a float because the stage-chosen branch can replace
	 * it with the fraction of a step actually moved.
	 */
	float frameDelta;
	private Resources resources;
	private PrincessGame view;
	private Handler handler;
	private Paint paint;

	private Bitmap paperBitmap;
	private Bitmap reelBitmap;
	private Bitmap rainBitmap;
	private Bitmap[] rainBitmaps = new Bitmap[rainFrameIds.length];
	private Bitmap mapBitmap;
	private Bitmap closeBitmap;
	private Bitmap linesBitmap;

	private Bitmap stage1Bitmap;
	private Bitmap stage2Bitmap;
	private Bitmap stage3Bitmap;
    //未解锁关卡的遮罩图片
	private Bitmap stage2BlackBitmap;
	private Bitmap stage3BlackBitmap;
	private Bitmap stage4BlackBitmap;
	private Bitmap stage4Bitmap;

	/**
	 * Frame arrays for the stage icons; the icons are requested from BitmapRes in draw rather than
	 * loaded in the constructor, and inScreen removes three images per stage.
	 */
	private Bitmap[] stage1Frames = new Bitmap[3];
	private Bitmap[] stage2Frames = new Bitmap[3];
	private Bitmap[] stage3Frames = new Bitmap[3];
	private Bitmap[] stage4Frames = new Bitmap[3];
	     //各关卡图标的动画帧

	private float paperX = 55.5f;
	private float paperY = 418.0f;
	private float paperStep;
	private int lastFrameCount;
	/**
	 * Unrolled tile count: 0 rolled up, 48 fully open, and 2 while a chosen stage starts.
	 */
	private float scrollOffset = 0.0f;
	private float reelX = 18.0f;
	private float reelY = paperY - 66.0f;
	private float reelMirrorX = 18.0f;
	private float reelMirrorY = paperY - 66.0f;

	/**
	 * 0 while the map is shown; 3 once a positive phase has rolled the scroll to 2 or below.
	 */
	private int exitState = 0;
	private int scrollSpeed = 4;
	/**
	 * Offset where the scroll stops after a stage is chosen; the start message fires as the offset
	 * passes startThreshold + 2.
	 */
	private int startThreshold = 2;

	/**
	 * Icon positions are copied from GameConstants when the screen is built, so later changes to
	 * those constants do not move the icons.
	 */
	private float stage1X = GameConstants.stage1IconX;
	private float stage1Y = GameConstants.stage1IconY;

	private float stage2X = GameConstants.stage2IconX;
	private float stage2Y = GameConstants.stage2IconY;

	private float stage3X = GameConstants.stage3IconX;
	private float stage3Y = GameConstants.stage3IconY;

	private float stage4X = GameConstants.stage4IconX;
	private float stage4Y = GameConstants.stage4IconY;

	private DataPreferences prefs = new DataPreferences();   //读取当前关卡进度


	public StageMapScreen(Resources resources, PrincessGame view, Handler handler) {
		
		this.resources = resources;
		this.view = view;
		this.handler = handler;
		this.paint = view.getPaint();

		// Seeds the counter so the first calc measures only frames since construction.
		lastFrameCount = view.getFrameCount();
		this.paperBitmap = BitmapRes.loadImage("paper.png");
		this.reelBitmap = BitmapRes.loadImage("reel.png");
		this.mapBitmap = BitmapRes.loadImage("background_map.png");
		this.closeBitmap = BitmapRes.loadImage("close.png");
		this.linesBitmap = BitmapRes.loadImage("background_lines.png");
		this.stage2BlackBitmap = BitmapRes.loadImage("stage2_black.png");
		this.stage3BlackBitmap = BitmapRes.loadImage("stage3_black.png");
		this.stage4BlackBitmap = BitmapRes.loadImage("stage4_black.png");
		
		// Tiles overlap by 5 pixels, the same spacing the shop scroll uses.
		this.paperStep = paperBitmap.getHeight() - 5;
	}

    //基于帧数的卷轴展开、收起动画
	@Override
	public synchronized void calc() {
		frameDelta = view.getFrameCount() - lastFrameCount;
		lastFrameCount = view.getFrameCount();

		// After a stage is chosen, the scroll closes to startThreshold rather than 0. When a full
		// step would overshoot, frameDelta is rewritten to the distance actually left divided by
		// the speed, and the offset is pinned at startThreshold.
		if (view.isStageChosen()) {
			if (scrollOffset - scrollSpeed * frameDelta >= startThreshold) {
				scrollOffset -= scrollSpeed * frameDelta;
			} else {
				frameDelta = (scrollOffset - startThreshold) / scrollSpeed;
				scrollOffset = startThreshold;
			}
			// Fires only on the call whose step crosses 4 from above. From 6 with one frame, the
			// offset drops to 2 and 2 + 4 > 4 sends the message. On the next call the offset stays
			// at 2, frameDelta becomes 0 and the test fails, so the message goes out once.
			if (scrollOffset <= startThreshold + 2 && scrollOffset + scrollSpeed * frameDelta > startThreshold + 2) {
				handler.sendMessage(handler.obtainMessage(R.id.msg_game_start));
			}
		} else {
			if (view.getPhase() > 0) {
				// A full step is subtracted while the offset is at least 0, so it can end a little
				// below zero; exitState becomes 3 as soon as it is 2 or less.
				if (scrollOffset >= 0) {
					scrollOffset -= scrollSpeed * frameDelta;
				}
				if (scrollOffset <= 2) {
					exitState = 3;

				}
			} else {
				// The unroll sound plays whenever opening runs with the scroll fully rolled.
				if (scrollOffset == 0) {
					view.playSound(SoundEffectType.Click_scroll);
				}

				// Opening grows by 4 per elapsed frame; once the next step would pass 48 the
				// offset is pinned there and the view is told the map is open.
				if (scrollOffset + scrollSpeed * frameDelta <= 48) {
					scrollOffset += scrollSpeed * frameDelta;
				} else {
					// Fully open at 48: the stage map is open.
					view.setStageMapOpen(true);
					scrollOffset = 48;
				}
			}
		}

	}

	@Override
	public synchronized void draw(Canvas canvas) {
		//绘制展开的纸张
		for (int i = 0; i <= (int) (scrollOffset / 2); i++) {
			// Same two-way tiling as the shop: tiles 0 to offset/2 go upward from paperY and the
			// rest go downward.
			canvas.drawBitmap(paperBitmap, paperX, paperY - paperStep * i, paint);
		}

		for (int i = (int) (scrollOffset / 2) + 1; i <= scrollOffset; i++) {
			canvas.drawBitmap(paperBitmap, paperX, paperY + paperStep * (i - scrollOffset / 2), paint);
		}

		reelY = paperY - paperStep * scrollOffset / 2 - reelBitmap.getHeight() + 72;
		reelMirrorY = paperY + paperStep * scrollOffset / 2 - 40;
		//载入地图和场景
		canvas.save();

		// Clips between the reel centers so the map shows only on the unrolled paper.
		canvas.clipRect(0, reelY + reelBitmap.getHeight() / 2, 480, reelMirrorY + reelBitmap.getHeight() / 2);
        //绘制背景线条和下雨动画
		canvas.drawBitmap(linesBitmap, 57, 150, paint);
		// The rain frame advances every three frames; lines, rain and then the map are drawn in
		// that order, so the map lies on top.
		rainBitmap = BitmapRes.getBitmap(resources, rainBitmaps, rainFrameIds, view.getFrameCount() / 3, true);
		canvas.drawBitmap(this.rainBitmap, 54, 145, paint);
		canvas.drawBitmap(mapBitmap, 54, 138, paint);
		//在地图上绘制四个关卡，当前关卡播放动画，未解锁关卡加遮罩

		if (prefs.getLevel() == 1) {
			stage1Bitmap = BitmapRes.getAssetBitmap(stage1Frames, "stage1_icon", view.getFrameCount() / 4, true);
			canvas.drawBitmap(stage1Bitmap, stage1X, stage1Y, paint);
		} else {
			stage1Bitmap = BitmapRes.getAssetBitmap(stage1Frames, "stage1_icon", 0, false);
			canvas.drawBitmap(stage1Bitmap, stage1X, stage1Y, paint);
			prefs.getLevel();
		}

		if (prefs.getLevel() == 2) {
			stage2Bitmap = BitmapRes.getAssetBitmap(stage2Frames, "stage2_icon", view.getFrameCount() / 3, true);
			canvas.drawBitmap(stage2Bitmap, stage2X, stage2Y, paint);
		} else {
			stage2Bitmap = BitmapRes.getAssetBitmap(stage2Frames, "stage2_icon", 0, false);
			canvas.drawBitmap(stage2Bitmap, stage2X, stage2Y, paint);
			if (prefs.getLevel() < 2) {
				canvas.drawBitmap(stage2BlackBitmap, 214, 167, paint);
			}
		}

		if (prefs.getLevel() == 3) {
			stage3Bitmap = BitmapRes.getAssetBitmap(stage3Frames, "stage3_icon", view.getFrameCount() / 3, true);
			canvas.drawBitmap(stage3Bitmap, stage3X, stage3Y, paint);
		} else {
			stage3Bitmap = BitmapRes.getAssetBitmap(stage3Frames, "stage3_icon", 0, false);
			canvas.drawBitmap(stage3Bitmap, stage3X, stage3Y, paint);
			if (prefs.getLevel() < 3) {
				canvas.drawBitmap(stage3BlackBitmap, 83, 168, paint);
			}
		}

		if (prefs.getLevel() == 4) {
			stage4Bitmap = BitmapRes.getAssetBitmap(stage4Frames, "stage4_icon", view.getFrameCount() / 3, true);
			canvas.drawBitmap(stage4Bitmap, stage4X, stage4Y, paint);
		} else {
			stage4Bitmap = BitmapRes.getAssetBitmap(stage4Frames, "stage4_icon", 0, false);
			canvas.drawBitmap(stage4Bitmap, stage4X, stage4Y, paint);
			if (prefs.getLevel() < 4) {
				canvas.drawBitmap(stage4BlackBitmap, 111, 466, paint);
			}
		}

		// Restoring ends the clip, so the reels and the close button can draw over the paper
		// edges.
		canvas.restore();
	   //绘制左右卷轴和关闭按钮
		canvas.drawBitmap(reelBitmap, reelX, reelY, paint);
		Matrix mirrorMatrix = new Matrix();
		mirrorMatrix.setScale(-1, 1);
		// Flips the reel horizontally and moves its left edge back to reelMirrorX on the lower
		// paper edge.
		mirrorMatrix.postTranslate(reelMirrorX + reelBitmap.getWidth(), reelMirrorY);
		canvas.drawBitmap(reelBitmap, mirrorMatrix, paint);

		// The close button is positioned from the bottom reel, so it moves with it.
		canvas.drawBitmap(closeBitmap, reelMirrorX + 20, reelMirrorY + 15, paint);
	}

	/**
	 * The collision methods give fixed answers to the Monster interface: no collision, nothing
	 * stored, rect unchanged.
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

	@Override
	public int getStone() {
		return 0;
	}
    //退出时释放图片资源
	@Override
	public int inScreen() {
		// At exit state 3, removes each image the constructor loaded plus the three frames of
		// every stage icon; the rain frames come from Android resources and are not removed here.
		if (exitState == 3) {
			BitmapRes.removeImage("paper.png");
			BitmapRes.removeImage("reel.png");
			BitmapRes.removeImage("background_map.png");
			BitmapRes.removeImage("close.png");
			BitmapRes.removeImage("background_lines.png");

			BitmapRes.removeImage("stage2_black.png");
			BitmapRes.removeImage("stage3_black.png");
			BitmapRes.removeImage("stage4_black.png");

			BitmapRes.removeImage("stage1_icon0.png");
			BitmapRes.removeImage("stage1_icon1.png");
			BitmapRes.removeImage("stage1_icon2.png");
			BitmapRes.removeImage("stage2_icon0.png");
			BitmapRes.removeImage("stage2_icon1.png");
			BitmapRes.removeImage("stage2_icon2.png");
			BitmapRes.removeImage("stage3_icon0.png");
			BitmapRes.removeImage("stage3_icon1.png");
			BitmapRes.removeImage("stage3_icon2.png");
			BitmapRes.removeImage("stage4_icon0.png");
			BitmapRes.removeImage("stage4_icon1.png");
			BitmapRes.removeImage("stage4_icon2.png");
			
		}

		return exitState;
	}
}
