/*
 * The calc step measures frames elapsed and picks the throw interval from the upgrade level. It
 * also copies the pending high score into shooting and keeps the archer's lane out of the
 * princess's 120-pixel column. The draw step advances the fly, throw and archery timers by that
 * frameDelta. Each time a timer crosses a threshold, it signals gameState once: a sound, a pending
 * stone or fireball, the end of a throw, or game over. The draw step uses the frameDelta and
 * shooting values left by the latest calc.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.Sprite;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.a.a.prefs.GameConstants;

/**
 * Draws the princess in one of three states, checked in order: flying once a monster has hit her,
 * standing, or throwing while a restart is pending. The high-score archer and banner are drawn on
 * top.
 */
public final class PrincessSprite implements Sprite {

    /**
     * Archer x, taken from gameState.randomLane and picked again after each 25-frame archery
     * cycle.
     */
    private float sawyerX;
    private static final int[] STONE_FIRE_FRAMES = { R.drawable.stonefire1,
	    R.drawable.stonefire2, R.drawable.stonefire3 };
    private static final int[] STAND_FRAMES = { R.drawable.princess_stand_1,
	    R.drawable.princess_stand_2 };
    private static final int[] THROW_FRAMES = { R.drawable.princess_throw_1,
	    R.drawable.princess_throw_2, R.drawable.princess_throw_3 };

    /**
     * Frames elapsed in the current throw, fly and archery animations, each advanced by frameDelta
     * in draw.
     */
    private float throwTimer = 0;
    private float archeryTimer = 0;
    private float shootingTimer = 0;
    /**
     * Per-animation bitmap arrays handed to BitmapRes together with the matching resource ids.
     */
    private Bitmap[] fireFrames = new Bitmap[STONE_FIRE_FRAMES.length];
    private Bitmap[] standFrames = new Bitmap[STAND_FRAMES.length];
    private Bitmap[] throwFrames = new Bitmap[THROW_FRAMES.length];
    private Paint paint;
    private float lastFrame;
    private float frameDelta;
    private Resources resources;
    private PrincessGame2 gameState;
    private Bitmap standBitmap;
    private boolean shooting = false;
    private Bitmap fireBitmap;
    private Bitmap newHighscoreBitmap;
    private Bitmap[] archeryFrames = new Bitmap[5];
    private int archeryState = 0;
    private Bitmap archeryBitmap;
    private float flyTimer = 0.0f;
    private Bitmap throwBitmap;
    private Bitmap[] flyFrames = new Bitmap[6];
    private Bitmap flyBitmap;
    private float flyFrameLength = 8;
    private float throwInterval = 5;
    /**
     * Compared against newRecordDisplayFrames when deciding whether to draw the high score banner.
     */
    private long lastHitTime = 0;
    /**
     * Number of congratulation sounds played so far. After three, neither the sound nor the extra
     * banner draw happens.
     */
    private int congratulateCount = 0;
    /**
     * Set to 1 on the draw that signals a stone, so that the pending stone flag is cleared on the
     * next draw.
     */
    private int fireCount = 0;
    private Bitmap iceBitmap;

    public PrincessSprite(Resources resources, PrincessGame2 gameState) {
	    this.resources = resources;
	    this.gameState = gameState;
	    this.lastFrame = this.gameState.getFrameCount();
	    this.paint = this.gameState.getPaint();
	    this.lastFrame = this.gameState.getFrameCount();
	    // The ice stone is decoded once here, unlike the animation frames, which are fetched
	    // through BitmapRes in draw.
	    this.iceBitmap = BitmapFactory.decodeResource(resources,
		    R.drawable.stoneice);
    }

    @Override
    public synchronized void calc() {
	frameDelta = gameState.getFrameCount() - lastFrame;
	lastFrame = gameState.getFrameCount();

	// Adjust throw Interval
	if (this.gameState.getUpgradeLevel() == 1) {
	    // Upgrade levels 1 to 6 lower the interval in half-frame steps from 4.5 to 2; any other
	    // level keeps the current value, which starts at 5. For example, level 3 gives 3.5, so a
	    // three-frame throw lasts 10.5 frames.
	    throwInterval = 4.5f;
	} else if (this.gameState.getUpgradeLevel() == 2) {
	    throwInterval = 4f;
	} else if (this.gameState.getUpgradeLevel() == 3) {
	    throwInterval = 3.5f;
	} else if (this.gameState.getUpgradeLevel() == 4) {
	    throwInterval = 3f;
	} else if (this.gameState.getUpgradeLevel() == 5) {
	    throwInterval = 2.5f;
	} else if (this.gameState.getUpgradeLevel() == 6) {
	    throwInterval = 2f;
	}

	shooting = gameState.isHighScorePending();

	if (shooting) {
	    // shootingTimer marks that a lane has been picked for this high score. It returns to 0
	    // when no high score is pending, so the next one gets a fresh lane.
	    if (shootingTimer == 0) {
		sawyerX = this.gameState.randomLane();
		shootingTimer++;
	    }
	    // move the archer away from the princess's column
	    if (((int) (sawyerX / 120) == (int) (gameState.getPlayerX() / 120))) {
		archeryTimer = 0;
		sawyerX = this.gameState.randomLane();
	    }
	} else
	    shootingTimer = 0;

    }

    @Override
    public synchronized void draw(Canvas canvas) {
	int myFrame;

	// The fly animation, ends the game when finished
	if (gameState.isPrincessHit()) {
	    // The fly frame is flyTimer / 8 mod 6, so a flyTimer of 20 shows frame 2.
	    myFrame = (int) ((flyTimer / flyFrameLength) % (flyFrames.length));
	    this.flyBitmap = BitmapRes.getAssetBitmap(this.flyFrames, "princess_fly_", myFrame, false);
	    canvas.drawBitmap(this.flyBitmap, gameState.getPlayerX(),
		    GameConstants.laneY[this.gameState.getLane()], paint);
	    if (!gameState.isGameOver()) {
		// The fly sound plays once, on the draw whose step crosses 5.
		if (flyTimer + frameDelta >= 5 && flyTimer < 5) {
		    gameState.playSoundEffect(SoundEffectType.fly, 1.0f);
		}

		/* Advance the timer */
		flyTimer += frameDelta;
	    }
	    // The threshold is 8 * 6 - 1 = 47 frames. Once it is reached, game over is requested on
	    // every further draw while the princess is hit.
	    if (flyTimer >= (flyFrameLength * (float) flyFrames.length - 1)) {
		gameState.requestGameOver();
	    }
	} // Second, the standing animation while not throwing
	else if (!gameState.isThrowRequested()) {
	    // The int cast truncates the interval, so 4.5 and 4 both change the stand frame every 4
	    // frames.
	    this.standBitmap = BitmapRes.getBitmap(this.resources, this.standFrames, STAND_FRAMES,
		    gameState.getFrameCount() / (int) throwInterval, true);
	    canvas.drawBitmap(this.standBitmap, gameState.getPlayerX(),
		    GameConstants.laneY[this.gameState.getLane()], paint);
	} else { // Finally, the Throw Sprite animation
	    // The throw frame is throwTimer / throwInterval mod 3. With an interval of 4 and a
	    // throwTimer of 9, this is frame 2.
	    myFrame = (int) ((throwTimer / throwInterval) % (THROW_FRAMES.length));
	    this.throwBitmap = BitmapRes.getBitmap(this.resources, this.throwFrames,
		    THROW_FRAMES, myFrame, true);
	    canvas.drawBitmap(this.throwBitmap, gameState.getPlayerX(),
		    GameConstants.laneY[this.gameState.getLane()], paint);
	    /* Advance the throw timer */
	    throwTimer += frameDelta;

	    // draw the stone being thrown
	    if (gameState.isIceActive()) {
		// The stone is drawn only during throw frames 0 and 1, first above the lane line and then
		// lower. Frame 2 shows no stone, and ice is checked before fire stones.
		if (myFrame == 0)
		    canvas.drawBitmap(
			    iceBitmap,
			    gameState.getPlayerX() + 8,
			    GameConstants.laneY[this.gameState
				    .getLane()] - 32 - 5, paint);
		else if (myFrame == 1)
		    canvas.drawBitmap(
			    iceBitmap,
			    gameState.getPlayerX() + 8,
			    GameConstants.laneY[this.gameState
				    .getLane()] + 48 - 6, paint);
	    } else if (gameState.isFireStonesActive()) {
		if (myFrame == 0) {
		    // The flame runs on its own clock, one frame per two counted frames, separate from the
		    // throw frame.
		    this.fireBitmap = BitmapRes.getBitmap(this.resources, this.fireFrames,
			    STONE_FIRE_FRAMES, gameState.getFrameCount() / 2, true);
		    canvas.drawBitmap(
			    this.fireBitmap,
			    gameState.getPlayerX() + 8,
			    GameConstants.laneY[this.gameState
				    .getLane()] - 48, paint);
		} else if (myFrame == 1) {
		    this.fireBitmap = BitmapRes.getBitmap(this.resources, this.fireFrames,
			    STONE_FIRE_FRAMES, gameState.getFrameCount() / 2, true);
		    canvas.drawBitmap(
			    this.fireBitmap,
			    gameState.getPlayerX() + 8,
			    GameConstants.laneY[this.gameState
				    .getLane()] + 48 - 6, paint);
		}

	    }

	    if (throwTimer >= this.throwInterval // first frame done
		    && throwTimer - frameDelta < this.throwInterval) { // only once
		// The throw sound plays once, on the draw whose step crosses one interval.
		gameState.playThrowSound();
	    }

	    if (fireCount != 0) {
		gameState.setStonePending(false);
	    }

	    // The stone pending flag is true for exactly one draw. It is set when the timer crosses
	    // two intervals. On the next draw fireCount is nonzero, so the else branch clears the flag
	    // and resets fireCount.
	    if (throwTimer >= this.throwInterval * 2 // second frame done,
		    && throwTimer - frameDelta < this.throwInterval * 2
		    && fireCount == 0) { // signal the hit once
		gameState.setStonePending(true);
		fireCount++;
	    } else {
		gameState.setStonePending(false);
		fireCount = 0;
	    }

	    // After three intervals the throw ends, and the next draw shows the standing frames.
	    if (throwTimer >= 3 * this.throwInterval) { // throw animation
							// completed, reset timer
		gameState.setThrowRequested(false);
		throwTimer = 0;
	    }

	}

	// High score archer and banner
	if (shooting == true) {
	    // first run: load the banner and reset the archer frames
	    if (archeryState == 0) {
		// The first draw while shooting only loads the banner and a fresh frame array, so nothing
		// is drawn until the next draw. archeryState stays 1 afterwards, so later high scores skip
		// this step.
		this.newHighscoreBitmap = BitmapRes.loadImage("newhighscore.png");
		this.archeryFrames = new Bitmap[5];
		archeryState = 1;
	    } else { // from now on, for all animation loops:

		// The archer frame is archeryTimer / 5 mod 5.
		myFrame = (int) ((archeryTimer / 5) % (archeryFrames.length));
		this.archeryBitmap = BitmapRes.getAssetBitmap(this.archeryFrames, "sawyere_archery_",
			myFrame, false);
		canvas.drawBitmap(this.archeryBitmap, sawyerX,
			GameConstants.laneY[this.gameState.getLaneIndex()] - 15, paint);
		if (gameState.getFrameCount() - lastHitTime <= GameConstants.newRecordDisplayFrames) {
		    canvas.drawBitmap(this.newHighscoreBitmap, 0, 0, paint);
		}

		// The archer freezes while paused or while a monster is at the wall.
		if (gameState.isPause() == false && !gameState.isMonsterAtWall()) {

		    archeryTimer += frameDelta;

		}

		// Besides the time check above, the banner is also drawn until three congratulations have
		// played.
		if (congratulateCount <= 2) {
		    canvas.drawBitmap(this.newHighscoreBitmap, 0, 0, paint);
		}

		// congratulate when the timer passes 1
		if (congratulateCount <= 2 && archeryTimer - frameDelta < 1
			&& archeryTimer >= 1) {
		    // This fires when archeryTimer crosses 1. That happens again after each reset at 25,
		    // up to three times in total.
		    gameState.playSoundEffect(SoundEffectType.congratulation, 1.0f);
		    congratulateCount++;
		}

		// then release the bow
		if (archeryTimer >= 15 && archeryTimer - frameDelta < 15) {
		    // Fireball pending is a one-draw pulse at the crossing of 15; setFireballX receives the
		    // archer's centre x less 15.
		    gameState.setFireballPending(true);
		    // The width is halved with integer division. An archer at 120 with a 60-pixel frame
		    // gives 120 + 30 - 15 = 135.
		    gameState.setFireballX(sawyerX + (this.archeryBitmap.getWidth() / 2)
			    - 15);
		    gameState.playArcherySound();
		} else {
		    gameState.setFireballPending(false);
		}

		// Each archery cycle lasts 25 frames. After that a new lane is picked, and calc moves it
		// out of the princess's column if needed.
		if (archeryTimer >= 25) {
		    archeryTimer = 0;
		    sawyerX = this.gameState.randomLane();
		}
	    }

	}

    }

    /**
     * Leaves rect unchanged.
     */
    @Override
    public void getRect(RectF rect) {
    }

}
