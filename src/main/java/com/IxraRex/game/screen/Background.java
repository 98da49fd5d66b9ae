/*
 * Draws a fixed full-screen game background, chosen at random once per instance, and records that
 * choice in GameConstants.backgroundIndex. It meets the Monster contract with no-op behaviour: it
 * never collides, gives no stone, reports no screen change and has no bounds. The game loop can
 * therefore treat it like any other sprite while only draw does any work.
 */
package com.IxraRex.game.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.Monster;

/**
 * Game background.
 */
public final class Background implements Monster {

    /** Picks which background image is shown. */
    private int variant = (int) (3 * Math.random());
    /** Used to draw, from the current game state. */
    private Paint paint;
    
    private Bitmap backgroundImage;
    /** 
     * Creates a new background with a randomly chosen image. 
     * 
     * @param view the view to use
     */
    public Background(PrincessGame view) {
        // The paint comes from the view, so drawing follows its current settings.
        paint = view.getPaint();
        // variant is 0, 1 or 2 with equal odds; 0 and 1 both load background3, so that image
        // appears two times in three, and 2 gives background1.
        if(this.variant == 0){        	
        	this.backgroundImage = BitmapRes.loadImage("background3_game.png");
        	com.a.a.prefs.GameConstants.backgroundIndex = 3;
        }else if(this.variant == 1){
        	this.backgroundImage = BitmapRes.loadImage("background3_game.png");
        	com.a.a.prefs.GameConstants.backgroundIndex = 3;
        }else{
        	this.backgroundImage = BitmapRes.loadImage("background1_game.png");
        	com.a.a.prefs.GameConstants.backgroundIndex = 1;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#inScreen()
     */
    @Override
    public final int inScreen() {
        // Always 0, so the background never signals that it should leave the screen.
        return 0;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#getStone()
     */
    @Override
    public final int getStone() {
        return 0;
    }
    
    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#isCollision()
     */
    @Override
    public final boolean isCollision() {
        return false;
    }
    
    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#setCollisionTimes(int)
     */
    @Override
    public final void setCollisionTimes(int collisionTimes){
    	
    }

    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#calc
     */
    @Override
    public final synchronized void calc() {
    	
    }

    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#draw(android.graphics.Canvas)
     */
    @Override
    public final synchronized void draw(Canvas canvas) {
    	// Drawn unscaled at the canvas origin, covering as much as its own pixel size covers.
    	canvas.drawBitmap(backgroundImage, 0, 0, paint);   
    }

    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#getRect(android.graphics.RectF)
     */
    @Override
    public final void getRect(RectF rect) {

    }
}
