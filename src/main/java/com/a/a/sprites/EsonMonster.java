/*
 * Drives one climbing enemy through its life cycle, one call of calc() and one of draw() per game
 * frame. calc() moves the enemy and picks its state from the hit count. draw() renders that state
 * and also advances the attack and dissolve timers, which calc() reads back through attackTimer
 * and disDone. Coming within 90 px below its lane line switches draw() to the attack animation,
 * and calc() then calls reachWall(). setCollisionTimes() adds hits, getRect() supplies the hit
 * box, and inScreen() reports 1 once the body has fallen below y = 800.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.a.a.prefs.GameConstants;

/**
 * Climbing monster that walks up one of four lanes. A hit count of hitThreshold or more plays the
 * dissolve and drops it. A hit count above GameConstants.freezeHitCount freezes it and then shatters
 * it. Near the top it reaches the wall and attacks.
 */
public final class EsonMonster implements Monster{
	/**
	 * Four-frame walk cycle in which indexes 1 and 3 show the same drawable; calc() lifts the body
	 * each time it leaves either of them.
	 */
	private static final int[] esonFrames = { R.drawable.eson_1, R.drawable.eson_2, R.drawable.eson_3, R.drawable.eson_2 };
	/**
	 * Dissolve frames, each shown for 8 game frames by draw().
	 */
	private static final int[] esonDisFrames = { R.drawable.esondis1, R.drawable.esondis2, R.drawable.esondis3, R.drawable.esondis4,R.drawable.esondis5 }; 
	/**
	 * Game frames since the previous calc(); draw() reuses it to advance its timers, so calc()
	 * must run first.
	 */
	private int frameDelta;
	private PrincessGame2 scene;	
	private Paint paint;
	private Matrix matrix;	
	private Resources resources;
    private Bitmap disBitmap, attackBitmap;
    private int cycleTime;
    /**
     * Lazily filled cache for the walk frames, indexed like esonFrames.
     */
    private Bitmap[] bodyFrames = new Bitmap[esonFrames.length];	
    private Bitmap currentBody;
    private DataPreferences prefs=new DataPreferences();
    private Bitmap axBitmap,iceBitmap,debrisBitmap1,debrisBitmap2,debrisBitmap3,debrisBitmap4,debrisBitmap5;
    private Bitmap equipBitmap1,equipBitmap2,equipBitmap3,equipBitmap4;
    private boolean exploding;
	private int lastFrameCount;
	/**
	 * startFrame anchors the walk cycle, and lastBodyFrame is the walk frame index from the
	 * previous calc(); idleTime is read by getRect() and reset to 0 on every hit.
	 */
	private int startFrame,lastBodyFrame,idleTime;
	private int lane = (int) (Math.random() * 4);	// random lane
	/**
	 * The body starts at y 800, the inScreen() limit, and moves up from there; axY is the axe's
	 * own y.
	 */
	private float posY = 800, axY = 800;
	/**
	 * Sideways axe drift per calc() during the death fall, in [-8, 8) px.
	 */
	private float drift = (float) (Math.random() * 16 - 8);
	/**
	 * hitThreshold is the number of hits that starts the dissolve, chosen per stage in the
	 * constructor.
	 */
	private int collisionCount = 0, attackCount = 0, hitThreshold;
	private boolean hit = false,dying=false;
	private int hitTimer = 0;
	/**
	 * Game frames per walk or attack frame; the stage table overrides it.
	 */
	private int frameDuration = 8;
	private Bitmap[] attackFrames = new Bitmap[12];
	private int attackState = 0, attackTimer = 0,disTimer=0;
	private float iceX,iceY,debrisX1,debrisX2,debrisX3,debrisX4,debrisX5;
	/**
	 * range is set above the debris velocity fields, so each velocity below lies in [-10, 10) px
	 * per call; fallSpeed accumulates during the shatter fall.
	 */
	private float debrisY1,debrisY2,debrisY3,debrisY4,debrisY5,range=20,fallSpeed=0;
	/**
	 * laneX2 is the body's x; the equipment x values are fixed offsets from it, and the equipment
	 * y values are recomputed from posY in draw().
	 */
	private float laneX2,axX,equipX1,equipX2,equipX3,equipX4,equipY1,equipY2,equipY3,equipY4;	
	private float debrisVelX1 = (float) (Math.random() * range) - range / 2;
	private float debrisVelX2 = (float) (Math.random() * range) - range / 2;
	private float debrisVelX3 = (float) (Math.random() * range) - range / 2;
	private float debrisVelX4 = (float) (Math.random() * range) - range / 2;
	private float debrisVelX5 = (float) (Math.random() * range) - range / 2;
	private Bitmap[] disFrameBitmaps = new Bitmap[esonDisFrames.length];	
	/**
	 * disDone is set by draw() when the dissolve animation ends; achievementGiven limits the kill
	 * award to one.
	 */
	private boolean disDone=false,achievementGiven=false;

	public EsonMonster(Resources resources, PrincessGame2 scene) {
		this.resources = resources;
		this.scene = scene;		
		
		paint = this.scene.getPaint();				
		// Starting the walk anchor one frame back makes the first cycleTime 1, so the walk opens
		// on frame 0.
		lastFrameCount = this.scene.getFrameCount();
		matrix = new Matrix();
		startFrame = this.scene.getFrameCount() - 1;
		// Stage table: Math.random() * n is truncated, so stage 1 always needs 1 hit, stages 2 and
		// 3 need 1 or 2, stage 8 needs 3 to 6, and stages past 8 need 4 to 7.
		if(prefs.getStage()==1){
			frameDuration=6;
			hitThreshold= (int) (1 + Math.random()*0);
		}else if(prefs.getStage()==2){
			frameDuration=6;
			hitThreshold= (int) (1 + Math.random()*2);
		}else if(prefs.getStage()==3){
			frameDuration=5;
			hitThreshold= (int) (1 + Math.random()*2);
		}else if(prefs.getStage()==4){
			frameDuration=5;
			hitThreshold= (int) (3 + Math.random()*3);
		}else if(prefs.getStage()==5){
			frameDuration=6;
			hitThreshold= (int) (2 + Math.random()*3);
		}else if(prefs.getStage()==6){
			frameDuration=6;
			hitThreshold= (int) (3 + Math.random()*3);
		}else if(prefs.getStage()==7){
			frameDuration=5;
			hitThreshold= (int) (3 + Math.random()*3);
		}else if(prefs.getStage()==8){
			frameDuration=5;
			hitThreshold= (int) (3 + Math.random()*4);
		}else{
			frameDuration=5;
			hitThreshold= (int) (4 + Math.random()*4);
		}
	        // Maps the random lane 0..3 to the body's left x.
	        if(lane==0){
	        	laneX2=45;
	        }else if(lane==1){
	        	laneX2=130;
	        }else if(lane==2){
	        	laneX2=230;
	        }else if(lane==3){
	        	laneX2=331;
	        }
	        axX=laneX2;
	        // Start positions of the four equipment pieces left behind after the dissolve.
	        equipX1=laneX2+3;
	        equipX2=laneX2+73;  
	        equipX3=laneX2+15;
	        equipX4=laneX2+66;  
	        axBitmap=BitmapRes.load(resources,R.drawable.ax_eson);
	        iceBitmap=BitmapRes.load(resources,R.drawable.ice);
	        debrisBitmap1=BitmapRes.load(resources,R.drawable.icedebris_1);
	        debrisBitmap2=BitmapRes.load(resources,R.drawable.icedebris_2);
	        debrisBitmap3=BitmapRes.load(resources,R.drawable.icedebris_3);
	        debrisBitmap4=BitmapRes.load(resources,R.drawable.icedebris_4);
	        debrisBitmap5=BitmapRes.load(resources,R.drawable.icedebris_5);
	        equipBitmap1=BitmapRes.load(resources,R.drawable.eson_quipment1);
	        equipBitmap2=BitmapRes.load(resources,R.drawable.eson_quipment2);
	        equipBitmap3=BitmapRes.load(resources,R.drawable.eson_quipment3);
	        equipBitmap4=BitmapRes.load(resources,R.drawable.eson_quipment4);	        
	}
	/**
	 * While the hit count is below the threshold, the box is 50x50 at the body's top-left.
	 * Otherwise, while hit is still false, it widens to 100x183. Once hit is set, r is left as the
	 * caller passed it.
	 */
	@Override
	public void getRect(RectF r) {
		// This is used for collision detection
		if (collisionCount < hitThreshold && idleTime <= 8) {
			r.left = laneX2;// left, top, right, bottom (absolute x and y)
			r.right = laneX2 + 50;
			r.top = posY;
			r.bottom = posY + 50;
		} else if (!hit) {
			r.left = laneX2;// left, top, right, bottom (absolute x and y)
			r.right = (int) (laneX2 + 100);
			r.top = posY;
			r.bottom = (int) (posY + 183);
		}

	}

	/**
	 * Adds lun hits, passes the current frozen state to the hit sound, and resets idleTime so the
	 * small box in getRect() stays in use.
	 */
	@Override
	public void setCollisionTimes(int lun) {
		collisionCount += lun;
		scene.playHitSound(lun, dying);	
		idleTime=0;
	}

	/**
	 * Each call first measures elapsed game frames, then runs exactly one state branch, then
	 * checks the wall distance.
	 */
	@Override
	public synchronized void calc() {
		frameDelta = this.scene.getFrameCount() - lastFrameCount;
		lastFrameCount = this.scene.getFrameCount();
		// cycleTime counts game frames since the walk anchor. When it reaches frameDuration * 4
		// (24 when frameDuration is 6), the anchor is moved and the count restarts at 1.
		cycleTime = this.scene.getFrameCount() - startFrame;
		if (cycleTime >= frameDuration * esonFrames.length) {
			startFrame = this.scene.getFrameCount() - 1;
			cycleTime = 1;
          }  
		// While a monster is at the wall, walking, freezing and falling all pause. Only the
		// attack branch below runs.
		if(!scene.isMonsterAtWall()){
			if (!hit && !dying) {
	          	// Walk frame = cycleTime / frameDuration % 4. Leaving index 1 or 3 lifts the body
	          	// 23 px, so each full cycle climbs 46 px, which is 46 px every 24 game frames when
	          	// frameDuration is 6.
	          	if ((lastBodyFrame != (cycleTime / frameDuration % esonFrames.length))) {
					if(lastBodyFrame==1 ||lastBodyFrame==3)
					posY -= 23;					
				}
	          	lastBodyFrame = cycleTime / frameDuration % esonFrames.length;
			}
			// Freezing clamps collisionCount to freezeHitCount, so one more hit after freezing is
			// needed to pass this test and shatter.
			if (dying && (collisionCount > GameConstants.freezeHitCount)) {
				// Shatter: fallSpeed grows by frameDelta on every call, so the ice and the body
				// fall faster and faster (1, 3, 6 px when frameDelta is 1). The debris keeps fixed
				// offsets below the ice while drifting sideways.
				exploding = true;
				fallSpeed += frameDelta;
		        iceY += fallSpeed;  
		        posY += fallSpeed;	        	
		        debrisX1 += debrisVelX1;
				debrisX2 += debrisVelX2;
				debrisX3 += debrisVelX3;
				debrisX4 += debrisVelX4;
				debrisX5 += debrisVelX5;
				debrisY1 = iceY + 40;
				debrisY2 = iceY + 50;
				debrisY3 = iceY + 60;
				debrisY4 = iceY + 70;
				debrisY5 = iceY + 80;	         	     
			 } else if (collisionCount >= GameConstants.freezeHitCount) {										
				// Freeze: the ice sits 25 px left of and 30 px above the body, and the debris is
				// stacked inside it. Because the count is clamped, this branch repeats on every
				// call until the next hit.
				iceX=laneX2-25;
				iceY=posY-30;
				debrisX1 =iceX+20;
				debrisY1 =iceY+40;
				debrisX2 =iceX+50;
				debrisY2 =iceY+50;
				debrisX3 =iceX+60;
				debrisY3 =iceY+60;
				debrisX4 =iceX+70;
				debrisY4 =iceY+70;
				debrisX5 =iceX+80;
				debrisY5 =iceY+80;
				collisionCount=GameConstants.freezeHitCount;
				dying=true;
			 } else if (collisionCount >= hitThreshold && disDone) {
				if (achievementGiven==false) {
					prefs.setAchievement(1,GameConstants.ACH_GAME_KILL);
					achievementGiven=true;
				 }
				hit = true;
				// hitTimer grows by frameDelta, so the body and the axe fall 1, 2, 3 px and so on
				// when frameDelta is 1, while the axe drifts sideways.
				hitTimer += frameDelta;
				posY += hitTimer;
				axY += hitTimer;
				axX += drift;
			 } else if (collisionCount < hitThreshold) {
				// The axe bobs: it sits 8 px below the body top during walk frames 0 and 2, and 15
				// px above it otherwise.
				if(((cycleTime >= 0 && cycleTime < frameDuration) || (cycleTime >= frameDuration * 2 && cycleTime < frameDuration * 3))){
	            	axY=posY+8;
				}else{
					axY = posY -15;
						}				
			  }			 	
		    } else if ((attackTimer / frameDuration) >= 5) {//遲五幀出現攻擊
				// attackTimer is advanced only by draw(). The princess is hit once, when the
				// attack reaches frame 10, and attackCount guards against repeats.
				if((attackTimer / frameDuration) >= 10 && attackCount==0){
					scene.playSoundEffect(SoundEffectType.eson_attack,1.0f);
					scene.hitPrincess();
					attackCount++;
				}
			// lane + 1 indexes laneY, so getLane() must lie between 1 and 4 here.
			this.lane = this.scene.getLane()-1; 
			
			if (this.lane == 0) {
				laneX2 = 40;
			} else if (this.lane == 1) {
				laneX2 = 130;
			} else if (this.lane == 2) {
				laneX2 = 230;
			} else if (this.lane == 3) {
				laneX2 = 331;
			}
			
			// Pins the body 20 px above the lane line, which keeps it inside the 90 px wall zone
			// so reachWall() keeps firing.
			posY = GameConstants.laneY[this.lane + 1]-20;
		} 
		// Reaches the wall on every call while the monster is within 90 px below its lane line
		// and not hit.
		if (posY < GameConstants.laneY[this.lane + 1]+90 && !hit) {			
			this.scene.reachWall();					
		}
	}
	

	/**
	 * Picks one of three layers: the attack inside the wall zone, otherwise the dissolve, walk or
	 * axe-only body plus the optional ice, or only the debris once shattering has begun.
	 */
	@Override
	public synchronized void draw(Canvas c) {
		if (!exploding) {
			if ((posY < GameConstants.laneY[this.lane + 1]+90) && !hit) {
				if (attackState == 0) {				
					// On the first draw in the wall zone, the walking frame is shown once more. A
					// fresh 11-slot cache then takes the attack frames, which are loaded by name.
					currentBody = BitmapRes.getBitmap(resources, bodyFrames, esonFrames, lastBodyFrame, true);
					c.drawBitmap(currentBody, laneX2, posY, paint);
					c.drawBitmap(axBitmap,axX, axY, paint);
					attackFrames = new Bitmap[11];
					attackState = 1;
				} else {
					// Attack frames 0 to 3 and frames 4 to 10 use different offsets, both drawn at
					// double scale.
					int aFrame = (attackTimer / frameDuration) % 11;					
					attackBitmap = BitmapRes.getAssetBitmap(attackFrames, "eson_attack_", aFrame, false);
					if (aFrame < 4) {
						matrix.setTranslate(laneX2-20, posY);
						matrix.preScale(2, 2, 0, 0);
						c.drawBitmap(attackBitmap, matrix, paint);
					}else{				
						matrix.setTranslate(laneX2-58, posY-33);
						matrix.preScale(2, 2, 0, 0);
						c.drawBitmap(attackBitmap, matrix, paint);
					}
					// The timer is clamped at frameDuration * 11 - 1 so that the last frame holds.
					// With frameDuration 5 it stops at 54, and 54 / 5 = 10, the frame calc() waits
					// for.
					if ((attackTimer + frameDelta) < frameDuration * 11) {
						attackTimer += frameDelta;
					} else {
						attackTimer = frameDuration * 11 - 1;						
					}
				}
			} else if ((collisionCount >= hitThreshold)&& (collisionCount < GameConstants.freezeHitCount)){					
					if (!disDone) {
						// Setting hit here stops walking in calc(), freezes the hit box and makes
						// isCollision() true.
						hit = true;
						int bFrame = (disTimer / 8) % esonDisFrames.length;
						disBitmap = BitmapRes.getBitmap(resources,disFrameBitmaps, esonDisFrames, bFrame, true);
						c.drawBitmap(disBitmap, laneX2, posY, paint);
						}else{		
							// The equipment y values track posY, which calc() drops after the
							// dissolve.
							equipY1=posY+50;
							equipY2=posY+49;
							equipY3=posY+97;
							equipY4=posY+96;
							// Equipment pieces drift sideways at half the debris speed, and only
							// while no monster is at the wall.
							if(!scene.isMonsterAtWall()){
								c.drawBitmap(equipBitmap1, equipX1+=(debrisVelX1/2), equipY1 , paint);
								c.drawBitmap(equipBitmap2, equipX2+=(debrisVelX2/2), equipY2 , paint);	
								c.drawBitmap(equipBitmap3, equipX3+=(debrisVelX3/2), equipY3 , paint);
								c.drawBitmap(equipBitmap4, equipX4+=(debrisVelX4/2), equipY4 , paint);
								}else{
							c.drawBitmap(equipBitmap1, equipX1, equipY1 , paint);
							c.drawBitmap(equipBitmap2, equipX2, equipY2 , paint);	
							c.drawBitmap(equipBitmap3, equipX3, equipY3 , paint);
							c.drawBitmap(equipBitmap4, equipX4, equipY4 , paint);
								}
						}
						c.drawBitmap(axBitmap,axX, axY, paint);							
						// disTimer caps at 5 * 8 - 1 = 39, which holds the last dissolve frame and
						// raises disDone for calc().
						if ((disTimer+frameDelta) < esonDisFrames.length * 8) {
							disTimer+= frameDelta;
						} else {
							disTimer = esonDisFrames.length * 8 - 1;
							disDone = true;
						}					
					}	else if (! hit){						
						currentBody = BitmapRes.getBitmap(resources, bodyFrames, esonFrames, lastBodyFrame, true);
						c.drawBitmap(currentBody, laneX2, posY, paint);
						// The axe is hidden while the body is less than 140 px below its lane
						// line.
						if(posY>=140+GameConstants.laneY[this.lane + 1]){
							c.drawBitmap(axBitmap,axX, axY, paint);								
					  }					
					}else{
						c.drawBitmap(axBitmap,axX, axY, paint);							
					}										
			// The ice is drawn over the frozen body until shattering starts.
			if (dying){
				c.drawBitmap(iceBitmap, iceX , iceY, paint);
		    }			
		}else {
				// After shattering, only the five falling debris pieces are drawn.
				c.drawBitmap(debrisBitmap1, debrisX1, debrisY1, paint);
				c.drawBitmap(debrisBitmap2, debrisX2, debrisY2, paint);
				c.drawBitmap(debrisBitmap3, debrisX3, debrisY3, paint);
				c.drawBitmap(debrisBitmap4, debrisX4, debrisY4, paint);
				c.drawBitmap(debrisBitmap5, debrisX5, debrisY5, paint);
				 }
	}

	/**
	 * Becomes true on the first dissolve frame, not when the threshold is first reached.
	 */
	@Override
	public boolean isCollision() {
		return hit;
	}

	@Override
	public int getStone() {
		return 0;
	}

	/**
	 * The start y is exactly 800, so a new monster reports 0 until it falls below that line.
	 */
	@Override
	public int inScreen() {
		if (posY > 800) {
			return 1;
		} else {
			return 0;
		}
	}
	



}
