/*
 * Animates the mode selection screen as a paper scroll that unrolls, waits for a choice, then
 * rolls up. calc moves a scroll amount by the frames elapsed and reacts to the view's choice
 * flags. draw turns that amount into stacked paper tiles, two reels and a button area clipped
 * between them. inScreen reports the outcome to the caller and releases the cached bitmaps.
 */
package com.IxraRex.game.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;

/**
 * Mode selection drawn on an unrolling paper scroll.
 */
public final class LevelSelect implements Monster {

    
    private Bitmap paperImage;
    private Bitmap reelImage;
    private Bitmap challengeButtonImage;
    private Bitmap challengeLockButtonImage;
    private Bitmap storyButtonImage;
    private Bitmap closeButtonImage;
    private Bitmap backgroundLines;
    
    private Bitmap rainFrame;
    /**
     * Sized from the static rainFrameIds, which is set up when the class loads, before any
     * instance field.
     */
    private Bitmap[] rainFrames = new Bitmap[LevelSelect.rainFrameIds.length];            
    private static final int[] rainFrameIds = new int[] {
    	R.drawable.background_rain1, R.drawable.background_rain2,
    	R.drawable.background_rain3
    };
    
    private float reelX, reelY, buttonX, baseY,clipBottom;
    private float reelMirrorX, challengeButtonY, storyButtonY;
    /**
     * scroll counts unrolled paper tiles; paperStep is the pixel distance between neighbouring
     * tiles.
     */
    private float paperStep, startX, scroll;
    /**
     * frameDelta is the number of frames since the previous calc, so motion keeps pace with the
     * frame counter however often calc runs.
     */
    private int lastFrameCount, frameDelta;
    /** Set to 2 once the scroll has closed. */
    private int state;
    /**
     * Lowest scroll value the challenge roll-up stops at.
     */
    private int minScroll;
    private int speed;
    /** Used to draw, from the current game state. */
    private Paint paint;
    private Resources resources;
    private Handler handler;
    /**
     * Queried in draw to pick the locked or unlocked challenge button.
     */
    private DataPreferences preferences = new DataPreferences();
    private PrincessGame view;
    /** Creates the mode selection screen. */
    public LevelSelect(Resources resources, PrincessGame view,Handler hd) {
    	this.startX = 55.5f;
    	this.baseY = 418;
    	this.scroll = 0;
    	this.reelX = 18;
    	this.reelY = baseY - 66;
    	this.reelMirrorX = 18;
    	this.clipBottom = baseY - 66;
    	this.buttonX = 120;
    	this.storyButtonY = 205f;
    	this.challengeButtonY = 435f;
    	this.state = 0;
    	this.minScroll=2;
    	this.speed = 4; 
        this.resources = resources;
        this.view = view;
        this.handler = hd;
        this.paint = view.getPaint();
        this.lastFrameCount = this.view.getFrameCount();
        this.state =0;
        
        this.paperImage = BitmapRes.loadImage("paper.png");		
		this.reelImage = BitmapRes.loadImage("reel.png");
		this.challengeButtonImage = BitmapRes.loadImage("challenge_button.png");
		this.challengeLockButtonImage = BitmapRes.loadImage("challenge_button_lock.png");
		this.storyButtonImage = BitmapRes.loadImage("story_button.png");
		this.closeButtonImage = BitmapRes.loadImage("close.png");
		this.backgroundLines = BitmapRes.loadImage("background_lines.png");
		
		// One tile's height less 5 pixels, so neighbouring tiles overlap; draw and the reel
		// positions both use it.
		paperStep = paperImage.getHeight() - 5;
		
		
    }

    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#inScreen()
     */
    @Override
    public final int inScreen() {
        // Both exits free the same cached bitmaps; a stage map request returns 1, a closed scroll
        // returns its state 2, and otherwise state 0 means nothing changed.
        if (view.isStageMapRequested()) {
        	BitmapRes.removeImage("paper.png");		
    		BitmapRes.removeImage("reel.png");
    		BitmapRes.removeImage("challenge_button.png");
    		BitmapRes.removeImage("challenge_button_lock.png");
    		BitmapRes.removeImage("story_button.png");
    		BitmapRes.removeImage("close.png");
    		BitmapRes.removeImage("background_lines.png");
            
            return 1;
        } else if(state==2) {
        	BitmapRes.removeImage("paper.png");		
    		BitmapRes.removeImage("reel.png");
    		BitmapRes.removeImage("challenge_button.png");
    		BitmapRes.removeImage("challenge_button_lock.png");
    		BitmapRes.removeImage("story_button.png");
    		BitmapRes.removeImage("close.png");
		    BitmapRes.removeImage("background_lines.png");
        } 

        return state;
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
     * @see com.IxraRex.game.basic.Monster#calc()
     */
    @Override
    public final synchronized void calc() {    	
    	// Only these four bitmaps are reloaded when null before the animation step.
    	if(paperImage == null){
    		paperImage = BitmapRes.loadImage("paper.png");
    	}
    	if(reelImage == null){
    		reelImage = BitmapRes.loadImage("reel.png");
    	}
    	if(closeButtonImage == null){
    		closeButtonImage = BitmapRes.loadImage("close.png");
    	}
    	if(backgroundLines == null){
    		backgroundLines = BitmapRes.loadImage("background_lines.png");
    	}
        // Example: counter 130 now and 127 last time gives frameDelta 3, so at speed 4 scroll
        // moves 12.
        frameDelta = view.getFrameCount() - lastFrameCount;
        lastFrameCount = view.getFrameCount();
        // A story choice rolls the paper up and, once scroll reaches 2 or below, asks the view for
        // the stage map on this and every later call.
        if (view.isStoryChosen()) {
            if (scroll >= 0) {
            	scroll -= speed*frameDelta;
            }
            if (scroll <= 2) {
            	view.requestStageMap(true);
            }
        } else if (view.getPhase() > 0) {
        	if (scroll >= 0) {
            	scroll -= speed*frameDelta;
            }
            if (scroll <= 2) {
            	state = 2;
            }
        	
        } else if (view.isChallengeChosen()) {	
        	// Clamps at minScroll and rewrites frameDelta to the whole steps actually taken, so
        	// the crossing test below sees the real previous value. Example: scroll 10 with
        	// frameDelta 3 would reach -2, so frameDelta becomes 2 and scroll becomes 2.
        	if (scroll - speed*frameDelta >= minScroll) {
        		scroll -= speed*frameDelta;
        	} else {
        		frameDelta = (int) ((scroll - minScroll) / speed);
        		scroll = minScroll;
        	}
        	// True only on the call whose step crosses minScroll + 2. With scroll 2 and frameDelta
        	// 2 the previous value was 10, above 4, so the start message is sent once; later calls
        	// clamp with frameDelta 0.
        	if (scroll <= minScroll + 2&& (scroll + speed*frameDelta) > minScroll + 2) {
        		handler.sendMessage(handler.obtainMessage(R.id.msg_game_start));
        	}
        }else{
        	// The click plays only while the scroll is fully closed, as opening starts.
        	if(scroll==0)
        		view.playSound(SoundEffectType.Click_scroll);
        		
        	// Opens up to 48 tiles; the step that would overshoot snaps to 48 and tells the view
        	// the screen is open, again on each later call.
        	if(scroll + speed*frameDelta <= 48){
        		scroll += speed*frameDelta;
        	}else{
        		view.setModeSelectOpen(true);
        		scroll = 48;        		
        		
        	}
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#draw(android.graphics.Canvas)
     */
    @Override
    public final synchronized void draw(Canvas canvas) {
    	// First we draw the paper above
    	// Second we draw the paper under
    	for (int y = 0; y <= (int)(this.scroll / 2); y++) {
    	    // Upper half: tiles 0 to scroll/2 stack upward from baseY; scroll 48 draws 25 tiles.
    	    canvas.drawBitmap(
    			    this.paperImage,
    			    this.startX,
    			    this.baseY - this.paperStep * y,
    				this.paint);    	    
    	}
    	
    	// Lower half: the rest stack downward; for scroll 48, y 25 to 48 lands 1 to 24 steps below
    	// baseY.
    	for (int y = (int)(this.scroll / 2) + 1; y <= scroll; y++) {
    	    canvas.drawBitmap(
    			    this.paperImage,
    			    this.startX,
    			    this.baseY + this.paperStep * (y - this.scroll/2),
    				this.paint);    	    
    	}    	
    	// The reels follow the paper ends, each moving half a step per scroll unit.
    	this.reelY = this.baseY - this.paperStep * this.scroll/2 - this.reelImage.getHeight() + 72;
    	this.clipBottom = this.baseY + this.paperStep * this.scroll/2 - 40;
    	
    	// Draw reel over paper 
        // Used to plot the slice on the clip canvas
        canvas.save();
    	
        // Content is clipped to the band between the two reel midlines, so the buttons and rain
        // appear only as the paper uncovers them.
        canvas.clipRect(0, this.reelY + this.reelImage.getHeight()/2, 480, this.clipBottom + this.reelImage.getHeight()/2);
        
      //drawing background lines
        canvas.drawBitmap(this.backgroundLines, 57, 150, this.paint);
        
        //drawing background_rain
        rainFrame = BitmapRes.getBitmap(
    			this.resources,
    			this.rainFrames,
    			LevelSelect.rainFrameIds,
    			(int) (this.view.getFrameCount() / 3),
    			true);
        // The rain frame index advances once every three frames.
        canvas.drawBitmap(this.rainFrame, 54, 145, this.paint);
        
        //drawing buttons        
        canvas.drawBitmap(this.storyButtonImage, buttonX, storyButtonY, this.paint);
        // The challenge button shows unlocked once the saved level reaches
        // GameConstants.unlockLevel.
        if(this.preferences.getLevel() >= com.a.a.prefs.GameConstants.unlockLevel)
        	canvas.drawBitmap(this.challengeButtonImage, buttonX, challengeButtonY, this.paint);
        else
        	canvas.drawBitmap(this.challengeLockButtonImage, buttonX, challengeButtonY, this.paint);
              
		// Restoring before the reels lets them draw outside the clip, over the paper ends.
		canvas.restore();

        canvas.drawBitmap(this.reelImage, this.reelX, this.reelY, this.paint);
        
        Matrix reelMatrix  = new Matrix(); 
        reelMatrix.setScale(-1, 1);
        // Scaling x by -1 mirrors the reel about x = 0, so the translate adds its width to place
        // it at reelMirrorX, with its top at clipBottom.
        reelMatrix.postTranslate(this.reelMirrorX + this.reelImage.getWidth(), this.clipBottom);
                
        canvas.drawBitmap(this.reelImage, reelMatrix, this.paint);
        // The close button sits on the bottom reel and moves with it.
        canvas.drawBitmap(this.closeButtonImage, reelMirrorX + 20, clipBottom + 15, this.paint);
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
