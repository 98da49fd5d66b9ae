/*
 * Animates the main menu as a paper scroll that unrolls to show the title, four buttons and the
 * music and sound toggles, then rolls up when play or shop is chosen. calc moves a scroll amount
 * by the frames elapsed and reacts to the view's choice flags. draw renders the paper, the clipped
 * content and the reels from that amount. It also starts or pauses the background music to match
 * the saved music preference. inScreen frees the menu's cached bitmaps and reports 1 once the view
 * requests the next screen.
 */
package com.IxraRex.game.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.CoverActivity;
import com.IxraRex.game.PrincessVSMonsters.PrincessGame;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.IxraRex.game.basic.sound.SoundManager;

/**
 * Main menu drawn on an unrolling paper scroll.
 */
public final class MainMenu implements Monster {

    
    private Bitmap paperImage;
    private Bitmap reelImage;
    private Bitmap buttonFrame;
    private Bitmap titleImage;
    private Bitmap backgroundLines;
    
    private Bitmap playButtonImage;
    private Bitmap shopButtonImage;
    private Bitmap coinsButtonImage;
    private Bitmap moreGameButtonImage;
    private Bitmap musicButtonImage;
    private Bitmap musicOnImage;
    private Bitmap musicOffImage;
    private Bitmap soundOnImage;
    private Bitmap soundOffImage;
    private Bitmap openFeintButtonImage;
    
    private Bitmap rainFrame;
    private Bitmap[] rainFrames = new Bitmap[MainMenu.rainFrameIds.length];            
    private static final int[] rainFrameIds = new int[] {
    	R.drawable.background_rain1, R.drawable.background_rain2,
    	R.drawable.background_rain3
    };
    
    /**
     * Layout in canvas pixels; baseY is the seam the paper grows from, and both toggles share
     * toggleY.
     */
    private float reelMirrorX, reelX, reelY, buttonX, baseY, soundToggleX, toggleY, musicToggleX;
    private float paperStep, startX, scroll;
    private float clipBottom,titleY,titleX;
    /**
     * Button rows sit 73 to 76 pixels apart; each row holds a frame with its icon inside.
     */
    private float button1Y, button2Y, button3Y, button4Y;
    private int lastFrameCount, frameDelta;
    /**
     * Becomes 1 after draw starts the music while it is enabled and goes back to 0 while it is
     * disabled, so start and pause each fire once per change of the setting.
     */
    private int musicStarted = 0;
    /**
     * The matching one-shot flag for the sound toggle.
     */
    private int soundStarted = 0;
    private int speed;
    /** Used to draw, from the current game state. */
    private Paint paint;
    private Resources resources;
    private PrincessGame view;
    private CoverActivity coverActivity;
    
    /** Creates the main menu. */
    public MainMenu(Resources resources, PrincessGame view,CoverActivity activity) {
    	this.startX = 55.5f;
    	this.baseY = 418;
    	this.scroll = 0;
    	this.reelX = 18;
    	this.reelY = baseY - 66;
    	this.reelMirrorX = 18;
    	this.clipBottom = baseY - 66;
    	this.titleX = 60.5f;
    	this.titleY = 148f;
    	this.buttonX = 113;
    	this.button1Y = 356f;
    	this.button2Y = 432f;
    	this.button3Y = 505f;
    	this.button4Y = 578f;
        this.musicToggleX = 132+00;
        this.soundToggleX = 258+00;
        this.toggleY=645;
    	this.speed = 4; 
        this.resources = resources;
        this.view = view;
        this.paint = view.getPaint();
        // Starting from the current counter keeps the first frameDelta small instead of the whole
        // count so far.
        this.lastFrameCount = this.view.getFrameCount();
        coverActivity = activity;
        
        
        this.musicOnImage = BitmapRes.loadImage("music_1.png");
        this.musicOffImage  = BitmapRes.loadImage("music_2.png");
        this.soundOnImage = BitmapRes.loadImage("sound_1.png");
        this.soundOffImage  = BitmapRes.loadImage("sound_2.png");
        
        
        this.paperImage = BitmapRes.loadImage("paper.png");		
		this.buttonFrame = BitmapRes.loadImage("btn_frame.png");
		this.reelImage = BitmapRes.loadImage("reel.png");
		this.titleImage = BitmapRes.loadImage("title1.png");
		this.playButtonImage = BitmapRes.loadImage("play.png");
		this.shopButtonImage = BitmapRes.loadImage("shop.png");
		this.coinsButtonImage = BitmapRes.loadImage("getcions.png");
		this.moreGameButtonImage = BitmapRes.loadImage("moregame.png");
		this.musicButtonImage = BitmapRes.loadImage("music_btn.png");
		this.backgroundLines = BitmapRes.loadImage("background_lines.png");
		this.openFeintButtonImage = BitmapRes.loadImage("openfeint.png");
		
		// Tile pitch: the paper height less 5, so neighbouring tiles overlap.
		paperStep = paperImage.getHeight() - 5;
		
		
    }

    /**
     * {@inheritDoc}
     *
     * @see com.IxraRex.game.basic.Monster#inScreen()
     */
    @Override
    public final int inScreen() {
        // Either request frees every bitmap name the constructor loaded and reports 1; otherwise 0
        // means the menu stays.
        if (view.isModeSelectRequested()||view.isShopRequested()) {
        	BitmapRes.removeImage("music_1.png");
        	BitmapRes.removeImage("music_2.png");
        	BitmapRes.removeImage("sound_1.png");
        	BitmapRes.removeImage("sound_2.png");
        	BitmapRes.removeImage("paper.png");		
        	BitmapRes.removeImage("btn_frame.png");
        	BitmapRes.removeImage("reel.png");
        	BitmapRes.removeImage("title1.png");
        	BitmapRes.removeImage("play.png");
        	BitmapRes.removeImage("shop.png");
        	BitmapRes.removeImage("getcions.png");
        	BitmapRes.removeImage("moregame.png");
        	BitmapRes.removeImage("music_btn.png");
        	BitmapRes.removeImage("background_lines.png");
        	BitmapRes.removeImage("openfeint.png");
            
            
            return 1;
        }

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
     * @see com.IxraRex.game.basic.Monster#calc()
     */
    @Override
    public final synchronized void calc() {
        // Example: counter 200 now and 198 before gives frameDelta 2, moving scroll 8 at speed 4.
        frameDelta = view.getFrameCount() - lastFrameCount;
        lastFrameCount = view.getFrameCount();
        // Play rolls the paper up; at scroll 2 or below the view is asked for mode selection on
        // this and every later call.
        if (view.isPlayChosen()) {
            if (scroll >= 0) {
            	scroll -= speed*frameDelta;
            }
            if (scroll <= 2) {
            	view.requestModeSelect(true);
            }
        }else if(view.isShopChosen()){          	
        	if (scroll >= 0) {
            	scroll -= speed*frameDelta;
            }
            if (scroll <= 2) {
            	view.requestShop(true);
            }   
        }else{
        	// The click plays only when the scroll is exactly closed, as opening starts.
        	if (scroll == 0) {
        		view.playSound(SoundEffectType.Click_scroll);
        	}
        	// Unrolls to 50 tiles, two more than the mode selection scroll; the step that would
        	// overshoot snaps to 50 and marks the menu open.
        	if(scroll + speed*frameDelta <= 50){
        		scroll += speed*frameDelta;
        	}else{
        		scroll = 50;
        		view.setMainMenuOpen(true);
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
    	for (int y = 0; y <= (int)(this.scroll/2); y++) {
    	    // Tiles 0 to scroll/2 stack upward from baseY; at scroll 50 that is 26 tiles.
    	    canvas.drawBitmap(
    			    this.paperImage,
    			    this.startX,
    			    this.baseY - this.paperStep * y,
    				this.paint);    	    
    	}    	
    	// The rest stack downward: at scroll 50, y 26 to 50 lands 1 to 25 steps below baseY.
    	for (int y = (int)(this.scroll/2)+1; y <= scroll; y++) {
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
    	
        // Clips to the band between the reel midlines, so menu content is revealed only as the
        // paper unrolls; 480 is the clip's right edge.
        canvas.clipRect(0, this.reelY + this.reelImage.getHeight()/2, 480, this.clipBottom + this.reelImage.getHeight()/2);
        
        //drawing background lines
        canvas.drawBitmap(this.backgroundLines, 57, 150, this.paint);
        
      //drawing background_rain
        rainFrame = BitmapRes.getBitmap(
    			this.resources,
    			this.rainFrames,
    			MainMenu.rainFrameIds,
    			(int) (this.view.getFrameCount() / 3),
    			true);
        // The rain frame index advances once every third frame.
        canvas.drawBitmap(this.rainFrame, 54, 145, this.paint);
        
        //drawing title
        canvas.drawBitmap(this.titleImage, titleX, titleY,  this.paint);
        
        //drawing buttons
        canvas.drawBitmap(this.buttonFrame, buttonX, button1Y, this.paint);
        // Each icon sits 30 right and 15 down inside the shared frame image.
        canvas.drawBitmap(this.playButtonImage, buttonX + 30, button1Y + 15, this.paint);
        
        canvas.drawBitmap(this.buttonFrame, buttonX, button2Y, this.paint);
        canvas.drawBitmap(this.shopButtonImage, buttonX + 30, button2Y + 15, this.paint);
        
        canvas.drawBitmap(this.buttonFrame, buttonX, button3Y, this.paint);
        canvas.drawBitmap(this.coinsButtonImage, buttonX + 30, button3Y + 15, this.paint);
        
        canvas.drawBitmap(this.buttonFrame, buttonX, button4Y, this.paint);
        canvas.drawBitmap(this.moreGameButtonImage, buttonX + 30, button4Y + 15, this.paint);
              
        // Drawn 90 pixels right of the sound toggle, on the same row.
        canvas.drawBitmap(this.openFeintButtonImage, soundToggleX + 90 , toggleY, this.paint);
        
        canvas.drawBitmap(this.musicButtonImage, musicToggleX, toggleY, this.paint);
        // The music preference is read every frame; the first frame it is on starts the looped
        // player, and the first frame after it is turned off pauses it.
        if(DataPreferences.isMusicControl(coverActivity)){
            canvas.drawBitmap(this.musicOnImage, musicToggleX + 27, toggleY + 16, this.paint);
            if(musicStarted==0){
            	SoundManager.getInstance(coverActivity.getBaseContext()).playBackground();
                musicStarted++;
            }
        }else{        	
        	// Pausing only when musicStarted is 1 avoids calling stopBackground on every frame
        	// while music stays off.
        	if(musicStarted==1)
        	SoundManager.getInstance(coverActivity.getBaseContext()).stopBackground();                    
            canvas.drawBitmap(this.musicOffImage, musicToggleX + 27, toggleY + 16, this.paint);
            musicStarted=0;
        }
        
        canvas.drawBitmap(this.musicButtonImage, soundToggleX, toggleY, this.paint);
        // The sound toggle icon follows DataPreferences.isSoundControl, read each frame.
        if(DataPreferences.isSoundControl(coverActivity)){
            canvas.drawBitmap(this.soundOnImage, soundToggleX + 27, toggleY + 16, this.paint);
            if(soundStarted==0){
            	SoundManager.getInstance(coverActivity.getBaseContext()).playBackground();
                soundStarted++;
            }
        }else{
            canvas.drawBitmap(this.soundOffImage, soundToggleX + 27, toggleY + 16, this.paint);                    
            soundStarted=0;
         
        }
        
       
        
		// Restored before the reels so they draw over the paper ends, outside the clip.
		canvas.restore();

        canvas.drawBitmap(this.reelImage, this.reelX, this.reelY, this.paint);
        
        Matrix reelMatrix  = new Matrix(); 
        reelMatrix.setScale(-1, 1);
        // Mirrored bottom reel: x is scaled by -1, then shifted by the reel width, so it spans
        // reelMirrorX to reelMirrorX plus the width, with its top at clipBottom.
        reelMatrix.postTranslate(this.reelMirrorX + this.reelImage.getWidth(), this.clipBottom);
                
        canvas.drawBitmap(this.reelImage, reelMatrix, this.paint);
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
