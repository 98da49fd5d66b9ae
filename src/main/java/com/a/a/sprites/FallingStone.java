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

/**
 * Stone sprite which handles its own bounds checking.
 */
public final class FallingStone implements Monster {

    private float stoneX; // Position of the Stone
    private float stoneY;
    private int hitCount = 0;
    private boolean collided = false;
    private float fallSpeed = 8; // The initial speed of the fall
    private float bounceCount = 0;
    private float bounceSpeed = 0;
    private float jitterRange = 20;
    private float fallY;
    private float fragment1X; // Particle 1
    private float fragment1Y = 800;
    private float fragment2X; // Particle 2
    private float fragment2Y = 800;
    private float fragment3X; // Particle 3
    private float fragment3Y = 800;
    private float fragment4X; // Particle 4
    private float fragment4Y = 800;
    private float fragment5X; // Particle 5
    private float fragment5Y = 800;
    private float fallAccel = 0; // Accelerating fall for snow particles
    private int frameDelta; // the number of frames elapsed since the last update
    private float fragmentBaseX; // Position of the stone when it was hit

    // random horizontal drift of each particle
    private float jitterX1 = (float) (Math.random() * jitterRange) - (jitterRange / 2);
    /**
     * Each drift is fixed per stone, lies in [-10, 10) px and is added on every update after a
     * hit.
     */
    private float jitterX2 = (float) (Math.random() * jitterRange) - (jitterRange / 2);
    private float jitterX3 = (float) (Math.random() * jitterRange) - (jitterRange / 2);
    private float jitterX4 = (float) (Math.random() * jitterRange) - (jitterRange / 2);
    private float jitterX5 = (float) (Math.random() * jitterRange) - (jitterRange / 2);
    private int stoneId = GameConstants.iceType; // Stone type reported to the game
    private int lastFrame;
    private PrincessGame2 gameState;
    private Paint paint;
    private Bitmap stoneBitmap;
    private Bitmap stoneIceBitmap;
    private Bitmap snowflake1Bitmap;
    private Bitmap snowflake2Bitmap;
    private Bitmap snowflake3Bitmap;
    private Bitmap snowflake4Bitmap;
    private Bitmap snowflake5Bitmap;

    public FallingStone(Resources resources, PrincessGame2 gameState) {
	this.gameState = gameState;
	this.paint = this.gameState.getPaint();
	this.lastFrame = this.gameState.getFrameCount();
	// load the stone and snowflake images
	this.stoneBitmap = BitmapRes.load(resources, R.drawable.stone);
	this.stoneIceBitmap = BitmapRes.load(resources, R.drawable.stoneice);
	this.snowflake1Bitmap = BitmapRes.load(resources, R.drawable.snowflake_1);
	this.snowflake2Bitmap = BitmapRes.load(resources, R.drawable.snowflake_2);
	this.snowflake3Bitmap = BitmapRes.load(resources, R.drawable.snowflake_3);
	this.snowflake4Bitmap = BitmapRes.load(resources, R.drawable.snowflake_4);
	this.snowflake5Bitmap = BitmapRes.load(resources, R.drawable.snowflake_5);
	// The cast truncates toward zero, so the random offset is -7 to 7, with 0 twice as likely as
	// any other value.
	this.stoneX = this.gameState.getPlayerX() // start at the player's X
		+ (int) (Math.random() * 16 - 8) // random X offset
		+ 15; // Offset for centering

	// Starts 175 px below the lane Y of the princess.
	this.stoneY = GameConstants.laneY[this.gameState.getLane()] + 167 + (8); // Starting Y
    }

    @Override
    public synchronized void calc() {
	frameDelta = gameState.getFrameCount() - lastFrame; // Update the number
							    // of frames elapsed
	lastFrame = gameState.getFrameCount();

	// notify() needs this object's monitor; calc being synchronized provides it, otherwise
	// IllegalMonitorStateException is thrown.
	if (gameState.isPaused()) {
	    notify(); // wake a thread waiting on this stone
	}

	// Position moves before speed grows: at one frame per update the stone falls 8, 9, 10 px. The
	// speed itself is not scaled by frameDelta, only its growth is.
	stoneY += this.fallSpeed; // Stone's Y Position
	stoneX += this.bounceSpeed; // horizontal movement once the stone has
				    // been hit
	this.fallSpeed += (float) (frameDelta * 1); // Change in velocity based
						    // on acceleration

	// First update after the hit: break the stone into particles
	if (this.hitCount > 0 && this.bounceCount == 0) {

	    // This block runs once per stone, since bounceCount becomes 1 below; isCollision turns
	    // true here, one calc after setCollisionTimes.
	    this.collided = true; // Need to draw some particles, so set a flag
	    fragmentBaseX = stoneX; // Position of stone when it was hit
	    fallY = stoneY; // Position of stone when it was hit

	    fragment1X = fragmentBaseX + 20;
	    fragment1Y = fallY + 40;

	    fragment2X = fragmentBaseX + 50;
	    fragment2Y = fallY + 50;

	    fragment3X = fragmentBaseX + 60;
	    fragment3Y = fallY + 60;

	    fragment4X = fragmentBaseX + 70;
	    fragment4Y = fallY + 70;

	    fragment5X = fragmentBaseX + 80;
	    fragment5Y = fallY + 80;

	    this.bounceCount++;
	    this.bounceSpeed = (int) (Math.random() * 16 - 8); // Random bounce
							       // speed left /
							       // right
	    this.fallSpeed = 0;
	    // The stone is kicked upward at 5 px per elapsed frame; it is no longer drawn, but its Y
	    // still decides inScreen.
	    this.fallSpeed -= (float) (frameDelta * 5); // Bounce the stone up
	}

	// At one frame per update fallAccel goes 1, 2, 3 and fallY gains 1, 3, 6. All five flakes
	// share one Y from here on, so only their X values differ.
	if (this.hitCount > 0) {
	    fallAccel += (float) frameDelta; // Accelerating fall
	    fallY += fallAccel; // Fall down, update the Y position

	    // Update all Y fragment positions
	    fragment1Y = fallY + fallAccel;
	    fragment2Y = fallY + fallAccel;
	    fragment3Y = fallY + fallAccel;
	    fragment4Y = fallY + fallAccel;
	    fragment5Y = fallY + fallAccel;

	    // Update all horizontal particle movement inside this if statement
	    fragment1X += jitterX1;
	    fragment2X += jitterX2;
	    fragment3X += jitterX3;
	    fragment4X += jitterX4;
	    fragment5X += jitterX5;
	}

    }

    @Override
    public synchronized void draw(Canvas canvas) {

	// Once hit, only the snowflakes are drawn
	if (this.hitCount > 0) {
	    canvas.drawBitmap(this.snowflake1Bitmap, fragment1X, fragment1Y, paint);
	    canvas.drawBitmap(this.snowflake2Bitmap, fragment2X, fragment2Y, paint);
	    canvas.drawBitmap(this.snowflake3Bitmap, fragment3X, fragment3Y, paint);
	    canvas.drawBitmap(this.snowflake4Bitmap, fragment4X, fragment4Y, paint);
	    canvas.drawBitmap(this.snowflake5Bitmap, fragment5X, fragment5Y, paint);
	} else {
	    canvas.drawBitmap(this.stoneBitmap, stoneX + 10, stoneY, paint);
	    canvas.drawBitmap(this.stoneIceBitmap, stoneX - 10,
		    stoneY - 44, paint);
	}

    }

    @Override
    public void getRect(RectF rect) {

	// The hit box is 20 px narrower on each side than the stone image, measured from stoneX.
	rect.left = stoneX + 20;
	rect.right = stoneX + this.stoneBitmap.getWidth() - 20;
	rect.top = stoneY;
	rect.bottom = stoneY + this.stoneBitmap.getHeight();

    }

    @Override
    public int getStone() {
	return this.stoneId;
    }

    @Override
    public int inScreen() {

	if (this.stoneY >= 800) {

	    // Reaching the bottom unhit reports addCombo(0); a stone that was hit only returns 1.
	    if (this.hitCount == 0)
		gameState.addCombo(0);

	    return 1; // Stone is off screen
	}

	return 0; // Stone is still falling, nothing to report

    }

    @Override
    public boolean isCollision() {
	return collided;
    }

    /**
     * Combo is added on every call, even when times is 0, but the stone only breaks once hitCount
     * is above zero.
     */
    @Override
    public void setCollisionTimes(int times) {
	// Add combo hit!
	gameState.addCombo(2);
	this.hitCount += times;
    }

}
