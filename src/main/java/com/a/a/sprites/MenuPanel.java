/*
 * Animates a pause menu drawn as a paper scroll that unrolls from a fixed middle line over a
 * darkening overlay. calc advances scrollOffset and the overlay alpha by the frames elapsed. When
 * a resume is requested it rolls the scroll shut and then unpauses the game. When the menu is
 * chosen it rolls the scroll shut and then marks the game as leaving. Otherwise it opens the
 * scroll to 34 and reports the menu ready. draw turns the latest scrollOffset into paper tiles and
 * reel positions, clips the buttons and rain background to the opened area, and follows the stored
 * music and sound preferences.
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

public final class MenuPanel implements Monster {
   
    /**
     * Top and bottom reel y. The constructor values are replaced on every draw from scrollOffset.
     */
    private float reelY1;
    private float reelY2;
    private float reelInset;	
    /**
     * Rain background frames. rainFrames is the matching Bitmap array handed to
     * BitmapRes.getBitmap together with these ids.
     */
    private static final int[] RAIN_FRAMES = { R.drawable.background_rain1, R.drawable.background_rain2, R.drawable.background_rain3 };
    private Bitmap[] rainFrames = new Bitmap[RAIN_FRAMES.length];
    private int frameDelta;
    private int lastFrame;
    /**
     * Opening amount: 0 is closed and 34 fully open. Each unit adds half a paper tile above and
     * half below the middle line.
     */
    private float scrollOffset;
    private Paint defaultPaint;
    private Resources resources;
    private PrincessGame2 gameState;
    private Bitmap rainFrame;
    private float paperX;
    private float paperY;
    private float buttonX;
    private float buttonY1;
    private float buttonY2;
    private float buttonY3;
  
    private float musicX;
    private float soundX;
    private float buttonY4;
    /**
     * Flags of 0 or 1, so the SoundManager calls run on one draw per switch of a setting rather
     * than on every draw.
     */
    private int musicPlayed;
    private int soundPlayed;
    private float reelX;
    /**
     * Vertical distance between paper tiles. It is five pixels less than the tile height, so
     * neighbouring tiles overlap.
     */
    private float paperStep;
    private Bitmap buttonFrame;
    private Bitmap resumeBitmap;
    private Bitmap shopBitmap;
    private Bitmap menuBitmap;
    private Bitmap musicButtonBitmap;
    private Bitmap reelBitmap;
    private Bitmap paperBitmap;
    private int scrollSpeed = 4;
    private Paint alphaPaint = new Paint();
    /**
     * Overlay alpha, raised in calc to at most 150.
     */
    private int alpha = 0;
    private Bitmap musicOnBitmap;
    private Bitmap musicOffBitmap;
    private Bitmap soundOnBitmap;
    private Bitmap soundOffBitmap;
    private Bitmap linesBitmap;
    private GameActivity activity;
    

    public MenuPanel(Resources resources, PrincessGame2 gameState, GameActivity activity) {
        // layout positions
        paperX = 55.5f;
        paperY = 373;
        scrollOffset = 0.0f;
        
	    reelX = 18;
	    reelY1 = paperY-66;
	    reelInset = 18;
	    reelY2 = paperY-66;
	    buttonX = 113;
	    buttonY1 = 256;
	    buttonY2 = 332;
	    buttonY3 = 405;
	    buttonY4 = 478;
	    
	    musicX = 132;
	    soundX = 258;
	    musicPlayed = 0;
	    soundPlayed = 0;
    
        this.resources = resources;
        this.gameState = gameState;
        this.defaultPaint = this.gameState.getPaint();
        this.activity = activity;
        
        // load the menu images
        this.lastFrame = this.gameState.getFrameCountIncludingPauses();
        musicOnBitmap   = BitmapRes.loadImage("music_1.png");
        musicOffBitmap   = BitmapRes.loadImage("music_2.png");
        soundOnBitmap   = BitmapRes.loadImage("sound_1.png");
        soundOffBitmap   = BitmapRes.loadImage("sound_2.png");
        paperBitmap   = BitmapRes.loadImage("paper.png");
        buttonFrame   = BitmapRes.loadImage("btn_frame.png");
        reelBitmap   = BitmapRes.loadImage("reel.png");
        resumeBitmap   = BitmapRes.loadImage("resume.png");
        shopBitmap   = BitmapRes.loadImage("shop.png");
        menuBitmap   = BitmapRes.loadImage("menu.png");
        musicButtonBitmap   = BitmapRes.loadImage("music_btn.png");
        linesBitmap   = BitmapRes.loadImage("background_lines.png");
        
        paperStep    = paperBitmap.getHeight() - 5; 

        alphaPaint.setColor(Color.BLACK); // overlay color

    }

    @Override
	public synchronized void calc() {
    	// The count that includes pauses keeps frameDelta moving while the game stays paused
    	// behind this menu.
    	frameDelta = gameState.getFrameCountIncludingPauses() - lastFrame;
        lastFrame = gameState.getFrameCountIncludingPauses();
        
        	if (gameState.isResumeRequested()){
        	
        	// Closing shrinks the offset by scrollSpeed per elapsed frame. With frameDelta 1 it
        	// goes from 34 to 30, 26 and on, reaching 2 after eight updates, which meets the <= 2
        	// check below.
        	if (scrollOffset >= 0)
        	scrollOffset -= scrollSpeed * frameDelta; 
        	
        	
        	// Once nearly closed, the game is unpaused and the ready flag cleared. These calls
        	// repeat on any later calc while the resume request is still set.
        	if (scrollOffset<=2){
        		
        		gameState.setPauseMenuReady(false);
        		gameState.setPause(false);
        		gameState.resetPauseCounter();
        	}
        }else{
        	
        	// Leaving for the main menu closes the scroll the same way before the leaving flag is
        	// set.
        	if (gameState.isMenuChosen()){
	        	if (scrollOffset >= 0)
	            	scrollOffset -= scrollSpeed * frameDelta; 
	        	
	        	
	        	if (scrollOffset<=2)
	        		gameState.setLeaving(true);

        	}else{
        		// evaluate scroll movement to open menu
            	if (scrollOffset + scrollSpeed * frameDelta <= 34)
            		scrollOffset += scrollSpeed * frameDelta;
            	else{
            		// Opening clamps at 34. With frameDelta 1 the offset is 32 after eight
            		// updates; the ninth would give 36, so the offset is set to 34 and the menu is
            		// reported ready.
            		scrollOffset = 34;
            		gameState.setPauseMenuReady(true);
            	}
            		
        	}
        }
        
     // fade in the dark overlay
        if (alpha + (10*frameDelta) <= 150){
        	// Only steps that stay within 150 are applied, so with frameDelta 2 the alpha stops at
        	// 140.
        	alpha = alpha + (10*frameDelta);
        	alphaPaint.setAlpha(alpha);
        }
        
	}

    @Override
	public void getRect(RectF rect) {
		// Not used
	}

    @Override
	public synchronized void draw(Canvas canvas) {

        // dim the game behind the menu
        canvas.drawRect(0, 0,480, 800, alphaPaint);

       // paper draw
        for(int i =0; i <= (int) (scrollOffset/2); i++){
        	// Upper half: tiles 0 to floor(s/2) are stacked upward from paperY. With s = 34 that
        	// is 18 tiles, the highest at paperY - 17 * paperStep.
        	canvas.drawBitmap(paperBitmap, paperX, paperY - (paperStep*i), defaultPaint);
        }
        
        
        // Lower half: s/2 is float division, so for s = 34 the tiles i = 18 to 34 land 1 to 17
        // steps below paperY.
        for(int i =(int) (scrollOffset/2) +1; i <= scrollOffset; i++){
        	canvas.drawBitmap(paperBitmap, paperX, paperY + (paperStep*(i-scrollOffset/2)), defaultPaint);
        }
        
        
	    // adjust reels as scroll
	    reelY1 = paperY - paperStep*scrollOffset/2  - reelBitmap.getHeight() + 72; 
	    // The reels follow the paper's outer edges, using the same half offset times paperStep.
	    reelY2 = paperY + paperStep*scrollOffset/2  - 40; 
	    
        canvas.save();
        // Clipping between the reels' vertical midlines hides the background and buttons outside
        // the unrolled paper. The save is paired with the restore placed before the reels are
        // drawn, so the reels are not clipped.
        canvas.clipRect(0, reelY1+reelBitmap.getHeight()/2, 480, reelY2+reelBitmap.getHeight()/2); 
     // draw background rain with open section
		canvas.drawBitmap(linesBitmap,57,100, defaultPaint);
		// The rain frame advances once every three counted frames, paused frames included.
		rainFrame = BitmapRes.getBitmap(this.resources, rainFrames, 
			    RAIN_FRAMES, this.gameState.getFrameCountIncludingPauses()/3, true);
		canvas.drawBitmap(rainFrame,54, 145, defaultPaint);
		
		
	    // buttons
        canvas.drawBitmap(buttonFrame,buttonX, buttonY1, defaultPaint);
        canvas.drawBitmap(resumeBitmap,buttonX+30, buttonY1+15, defaultPaint);
        
	    canvas.drawBitmap(buttonFrame,buttonX, buttonY2, defaultPaint);
	    canvas.drawBitmap(shopBitmap,buttonX+30, buttonY2+15, defaultPaint);
	    
	  	canvas.drawBitmap(buttonFrame,buttonX, buttonY3, defaultPaint);
        canvas.drawBitmap(menuBitmap,buttonX+30, buttonY3+15, defaultPaint);

        canvas.drawBitmap(musicButtonBitmap,musicX, buttonY4, defaultPaint);
	    // The music setting is read from preferences on every draw. The first draw after it turns
	    // on starts background music and sets musicPlayed to 1.
	    if (DataPreferences.isMusicControl(activity)){
	    	canvas.drawBitmap(musicOnBitmap,musicX+27, buttonY4+16, defaultPaint);
	    	if (musicPlayed == 0){
	    		SoundManager.getInstance(activity.getBaseContext()).playBackground();
	    		musicPlayed = musicPlayed +1;
	    	}
	    }else{
	    	// Music is stopped only when musicPlayed shows that this panel started it; the flag is
	    	// then reset to 0.
	    	if (musicPlayed == 1)
	    		SoundManager.getInstance(activity.getBaseContext()).stopBackground();
	    	canvas.drawBitmap(musicOffBitmap,musicX+27, buttonY4+16, defaultPaint);
	    	musicPlayed = 0;
	    }
        
	    canvas.drawBitmap(musicButtonBitmap,soundX, buttonY4, defaultPaint);
	    if (DataPreferences.isSoundControl(activity)){
	    	canvas.drawBitmap(soundOnBitmap,soundX+27, buttonY4+16, defaultPaint);
	    	// soundPlayed limits this SoundManager call to the first draw after the sound setting
	    	// turns on. Turning the setting off only resets the flag.
	    	if (soundPlayed == 0){
	    		SoundManager.getInstance(activity.getBaseContext()).playBackground();
	    		soundPlayed = soundPlayed +1;
	    	}
	    	
	    }else{
	    	canvas.drawBitmap(soundOffBitmap,soundX+27, buttonY4+16, defaultPaint);
	    	soundPlayed = 0;
	    }
	    
	    canvas.restore();
	 // Paper borders
        canvas.drawBitmap(reelBitmap,reelX, reelY1, defaultPaint);
        // The second reel is mirrored. Scaling x by -1 flips the image to span -width to 0, and
        // translating by reelInset + width moves it to span reelInset to reelInset + width at
        // reelY2.
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        matrix.postTranslate(reelInset + reelBitmap.getWidth(), reelY2 );
        canvas.drawBitmap(reelBitmap, matrix, defaultPaint);
	}

    @Override
	public boolean isCollision() {
		return false; // Not used
	}

    @Override
	public void setCollisionTimes(int times) {
		// Not used
	}

    @Override
	public int getStone() {
		// Not used
		return 0;
	}

    @Override
	public int inScreen() {
        // Reports 0 while the game is paused with the shop closed, and 1 otherwise.
        if (gameState.isPause() && !gameState.isShopOpen()) {
            return 0;
        }
		return 1;
	}

}
