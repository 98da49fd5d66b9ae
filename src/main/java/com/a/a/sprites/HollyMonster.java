/*
 * Drives one holly enemy that waits in a random lane, climbs toward the wall, and can be knocked
 * down, frozen or shattered by hits. calc advances its state from the game's shared frame counter,
 * and draw renders the current pose. draw also advances the attack timer, so the strike in calc at
 * attack step six relies on draw having run in between. setCollisionTimes feeds hits in, getRect
 * gives the hit box for the current pose, and inScreen reports when a falling body has dropped
 * below its start height.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.a.a.prefs.GameConstants;

public final class HollyMonster implements Monster {
	/**
	 * Four-step walk cycle that reuses holly_2, so frameIndex 0 to 3 plays 1, 2, 3, 2.
	 */
	private static final int[] hollyFrames = {
			R.drawable.holly_1, R.drawable.holly_2, R.drawable.holly_3, R.drawable.holly_2 };
	private Bitmap attackBitmap;
	private Bitmap[] frames;
	private int lane;
	private float posX;
	private float posY;
	private float effectY;
	private float sway;
	private Resources resources;
	private PrincessGame2 gameView;
	/**
	 * Running total from setCollisionTimes, compared against hitThreshold for knock-down and
	 * against GameConstants.freezeHitCount for freezing and shattering.
	 */
	private int hitCount;
	private boolean collided;
	private boolean iced;
	private boolean shattered;
	private int stunTime;
	/**
	 * Frames spent idle since the last hit; above 8 the monster starts walking, and every hit
	 * resets it to 0.
	 */
	private int idleCount;
	private int frameIndex;
	private int hitThreshold;
	private int frameDelta;
	//idle
	private int framesPerStep;
	private int startFrame;
	private int elapsedFrames;
	private Matrix matrix;
	//attack
	private Bitmap[] attackFrames;
	private int started;
	/**
	 * Advanced in draw, not calc, and held at framesPerStep * 11 - 1 so the eleven-frame attack
	 * stops on its last frame.
	 */
	private int attackTime;
	private int attackSoundCount = 0;
	private float swayRange = 20;
	// shatter
	private float shatterTime = 0;
	private Paint paint;
	private int initialFrame;
	/**
	 * Sideways drift per calc for each debris piece, uniform in [-10, 10) because swayRange is 20;
	 * swayRange must stay declared above these, since field initializers run in textual order and
	 * it would still be 0 here otherwise.
	 */
	private float debrisVelX1 = (float) (Math.random() * swayRange - swayRange / 2);
	private float debrisVelX2 = (float) (Math.random() * swayRange - swayRange / 2);
	private float debrisVelX3 = (float) (Math.random() * swayRange - swayRange / 2);
	private float debrisVelX4 = (float) (Math.random() * swayRange - swayRange / 2);
	private float debrisVelX5 = (float) (Math.random() * swayRange - swayRange / 2);

	private Bitmap frameBitmap;
	private Bitmap downBitmap;
	private Bitmap axBitmap1;
	private Bitmap axBitmap2;
	private Bitmap iceBitmap;
	private Bitmap beatBitmap;
	private float iceX;
	private float iceY;
	private float debris1X;
	private float debris2X;
	private float debris3X;
	private float debris4X;
	private float debris5X;
	private float debris1Y;
	private float debris2Y;
	private float debris3Y;
	private float debris4Y;
	private float debris5Y;
	private Bitmap debrisBitmap1;
	private Bitmap debrisBitmap2;
	private Bitmap debrisBitmap3;
	private Bitmap debrisBitmap4;
	private Bitmap debrisBitmap5;
	
	private float axRightX;
	private float axLeftX;
	private boolean achievementUnlocked;
	private DataPreferences preferences;
	
	public HollyMonster(Resources resources, PrincessGame2 gameView) {
		achievementUnlocked = false;
		preferences = new DataPreferences();
		this.frames = new Bitmap[hollyFrames.length];
		this.lane = (int) (Math.random() * 4);
		this.posY = 800;
		this.effectY = 800;
		this.sway = (float) (Math.random() * 16 - 8);
		this.resources = resources;
		this.gameView = gameView;
		this.hitCount = 0;
		this.collided = false;
		this.iced = false;
		this.shattered = false;
		this.stunTime = 0;
		this.idleCount = 0;
		this.frameIndex = 0;
		// Default of 1 or 2 hits, replaced by the stage table below.
		this.hitThreshold = (int) (1 + Math.random() * 2);
	
		this.framesPerStep = 8;
		this.startFrame = 0;
		this.matrix = new Matrix();

		this.attackFrames = new Bitmap[11];
		this.started = 0;
		this.attackTime = 0;
		
		this.paint = this.gameView.getPaint();
		this.initialFrame = this.gameView.getFrameCount();
		// One tick behind the counter so the first elapsedFrames in calc is at least 1.
		this.startFrame = this.gameView.getFrameCount() - 1;

		// Stage sets walk speed and hits to knock down: stage 1 always needs exactly one hit,
		// stage 4 gives 2 + floor(random * 3), so 2, 3 or 4, and any stage above 8 needs 3 to 6.
		if (preferences.getStage() == 1) {
			this.framesPerStep = 5;
			this.hitThreshold = (int) (1 + Math.random() * 0);
		} else if (preferences.getStage() == 2) {
			this.framesPerStep = 6;
			this.hitThreshold = (int) (2 + Math.random() * 2);
		} else if (preferences.getStage() == 3) {
			this.framesPerStep = 5;
			this.hitThreshold = (int) (2 + Math.random() * 2);
		} else if (preferences.getStage() == 4) {
			this.framesPerStep = 5;
			this.hitThreshold = (int) (2 + Math.random() * 3);
		} else if (preferences.getStage() == 5) {
			this.framesPerStep = 5;
			this.hitThreshold = (int) (2 + Math.random() * 1);
		} else if (preferences.getStage() == 6) {
			this.framesPerStep = 6;
			this.hitThreshold = (int) (2 + Math.random() * 2);
		} else if (preferences.getStage() == 7) {
			this.framesPerStep = 5;
			this.hitThreshold = (int) (2 + Math.random() * 3);
		} else if (preferences.getStage() == 8) {
			this.framesPerStep = 5;
			this.hitThreshold = (int) (3 + Math.random() * 3);
		} else {
			this.framesPerStep = 5;
			this.hitThreshold = (int) (3 + Math.random() * 4);
		}
	
		// Walking x per lane; the attack branch in calc uses a shifted set of positions.
		if(lane == 0) {
			this.posX = 35;
		} else if(lane == 1) {
			this.posX = 120;
		} else if(lane == 2) {
			this.posX = 210;
		} else if(lane == 3) {
			this.posX = 321;
		}

		// Axe pieces start either side of the body and spread apart by sway each calc once knocked
		// down.
		this.axRightX = posX + 78;
		this.axLeftX = posX - 6;
		// holly
		this.beatBitmap = BitmapRes.load(resources,
				R.drawable.holly_beat);
		this.downBitmap = BitmapRes.load(resources,
				R.drawable.holly_down);
		this.axBitmap1 = BitmapRes.load(resources,
				R.drawable.ax_holly1);
		this.axBitmap2 = BitmapRes.load(resources,
				R.drawable.ax_holly2);
		// ice
		this.iceBitmap = BitmapRes.load(resources,
				R.drawable.ice);
		debrisBitmap1 = BitmapRes.load(resources, R.drawable.icedebris_1);
		debrisBitmap2 = BitmapRes.load(resources, R.drawable.icedebris_2);
		debrisBitmap3 = BitmapRes.load(resources, R.drawable.icedebris_3);
		debrisBitmap4 = BitmapRes.load(resources, R.drawable.icedebris_4);
		debrisBitmap5 = BitmapRes.load(resources, R.drawable.icedebris_5);
	}
	
	@Override
	public final synchronized void calc() {
		// Ticks since the previous calc, so the timers below follow real frame gaps rather than
		// the number of calls.
		frameDelta = this.gameView.getFrameCount() - this.initialFrame;
		this.initialFrame = this.gameView.getFrameCount();
		this.elapsedFrames = this.gameView.getFrameCount() - this.startFrame;
		// Wraps the four-step cycle; with framesPerStep 5 it restarts every 20 ticks at 1, which
		// maps to step 0.
		if(elapsedFrames >= this.framesPerStep * 4) {
			this.startFrame = this.gameView.getFrameCount() - 1;
			this.elapsedFrames = 1;
		}
		if(!gameView.isMonsterAtWall()) {
			// Walking begins after more than 8 idle frames; a hit reaching hitThreshold also
			// passes here once, but the branch below sets collided in the same call, which stops
			// further steps.
			if((hitCount >= this.hitThreshold || this.idleCount > 8) && !this.collided && !this.iced) {
				// Climbs 23 px only when leaving step 1 or 3, i.e. on the 1 to 2 and 3 to 0
				// changes, so one full cycle moves up 46 px.
				if(frameIndex != (elapsedFrames / framesPerStep) % hollyFrames.length) {
					if(frameIndex == 1 || frameIndex == 3) {
						this.posY = this.posY - 23;
					}
				}
				frameIndex = (elapsedFrames / framesPerStep) % hollyFrames.length;
			}
			// Checked before the knock-down branch, so once frozen any further hit shatters
			// instead; the fall accelerates because shatterTime grows by frameDelta, e.g. deltas
			// of 1 move the ice 1, 3, then 6 px in total.
			if(iced && hitCount > GameConstants.freezeHitCount) {
				shattered = true;
				shatterTime += this.frameDelta;
				iceY += shatterTime;
				posY += shatterTime;
				
				debris1X += debrisVelX1;
				debris2X += debrisVelX2;
				debris3X += debrisVelX3;
				debris4X += debrisVelX4;
				debris5X += debrisVelX5;
				
				debris1Y = iceY + 40;
				debris2Y = iceY + 50;
				debris3Y = iceY + 60;
				debris4Y = iceY + 70;
				debris5Y = iceY + 80;
				
			} else if(hitCount >= GameConstants.freezeHitCount) {
				iceX = posX - 10;
				iceY = posY - 20;
				debris1X = iceX + 20;
				debris1Y = iceY + 40;
				debris2X = iceX + 50;
				debris2Y = iceY + 50;
				debris3X = iceX + 60;
				debris3Y = iceY + 60;
				debris4X = iceX + 70;
				debris4Y = iceY + 70;
				debris5X = iceX + 80;
				debris5Y = iceY + 80;
				hitCount = GameConstants.freezeHitCount;
				iced = true;
			} else if(hitCount >= this.hitThreshold) {
				if(!achievementUnlocked) {
					preferences.setAchievement(1, GameConstants.ACH_COW_KILL);
					achievementUnlocked = true;
				}
				collided = true;
				stunTime += this.frameDelta;
				posY += stunTime;
				effectY += stunTime;
				
				axRightX += sway;
				axLeftX -= sway;
			} else {
				// Idle bob: the effect sits 28 px below posY during steps 0 and 2 and 5 px below
				// during steps 1 and 3.
				if((elapsedFrames >= 0 && elapsedFrames < this.framesPerStep) || (elapsedFrames >= this.framesPerStep * 2 && elapsedFrames < this.framesPerStep * 3)) {
					effectY = posY + 28;
				} else {
					effectY = posY + 5;
				}
			}
		} else if(attackTime / this.framesPerStep >= 5) {
			// Lane becomes gameView.getLane() minus one, so the attack position and the wall check
			// below use that lane.
			this.lane = this.gameView.getLane() - 1;
			// attackSoundCount makes the sound and hitPrincess fire only once.
			if(attackTime / this.framesPerStep >= 6 && attackSoundCount == 0) {
				gameView.playSoundEffect(SoundEffectType.Holly_attack, 1.0f);
				gameView.hitPrincess();
				attackSoundCount++;
			}
			// Attack x per lane is 5 to 20 px right of the walking x.
			if(this.lane == 0) {
				this.posX = 40;
			} else if(this.lane == 1) {
				this.posX = 130;
			} else if(this.lane == 2) {
				this.posX = 230;
			} else if(this.lane == 3) {
				this.posX = 331;
			}

		}
		// Crossing 90 px below its lane line reaches the wall on every calc until it is knocked
		// down.
		if(this.posY < GameConstants.laneY[this.lane + 1] + 90 && !collided) {
			this.gameView.reachWall();
		}
	}
	
	@Override
	public final synchronized void draw(Canvas canvas) {
		if(!shattered) {
			if(this.posY < GameConstants.laneY[this.lane + 1] + 90 && !collided) {
				// The first draw after reaching the wall still shows the walk frame and starts a
				// fresh attack frame array; attack frames begin on the next draw.
				if(this.started == 0) {
					this.frameBitmap = BitmapRes.getBitmap(resources, frames, hollyFrames, frameIndex, true);
					canvas.drawBitmap(this.frameBitmap,
							this.posX,
							this.posY, paint);
					attackFrames = new Bitmap[11];
					started = 1;
				} else {
					// attack
					int index = (attackTime / this.framesPerStep) % 11;
					attackBitmap = BitmapRes.getAssetBitmap(attackFrames, "holly_attack_", index, false);
					// Offsets differ by phase: wind-up beside the body, a raised swing, then
					// frames anchored to the lane line.
					if(index < 3) {
						matrix.setTranslate(this.posX + 10, this.posY - 33);
						matrix.preScale(2, 2, 0, 0);
						canvas.drawBitmap(this.attackBitmap, matrix, paint);
					} else if(index >= 3 && index < 5) {
						matrix.setTranslate(this.posX - 49, this.posY - 274);
						matrix.preScale(2, 2, 0, 0);
						canvas.drawBitmap(this.attackBitmap, matrix, paint);
					} else {
						matrix.setTranslate(this.posX - 53, GameConstants.laneY[this.lane + 1] - 131);
						matrix.preScale(2, 2, 0, 0);
						canvas.drawBitmap(this.attackBitmap, matrix, paint);
					}
					// Cap is framesPerStep * 11 - 1, e.g. 54 for step 5, whose index is 10.
					if(attackTime + frameDelta < (this.framesPerStep * 11 - 1)) {
						attackTime += frameDelta;
					} else {
						attackTime = this.framesPerStep * 11 - 1;
					}
				}
			} else if(hitCount < hitThreshold && idleCount <= 8) {
				// idle
				matrix.setTranslate(this.posX, this.posY);
				matrix.preScale(2, 2, 0, 0);
				canvas.drawBitmap(this.beatBitmap, matrix,
						paint);
				if(this.idleCount == 0) {
					if(this.elapsedFrames == this.framesPerStep * 2 || this.elapsedFrames == 0) {
						this.elapsedFrames++;
					}
				}
				if (!gameView.isMonsterAtWall()) { // idle time only advances while no monster is at the wall
					idleCount += frameDelta;
				}
				
			} else {
				// The walking pose draws the cycle frame unscaled; the knocked-down pose draws the
				// 2x down sprite with both axes at effectY.
				if(!collided) {
					// run
					this.frameBitmap = BitmapRes.getBitmap(resources, this.frames, hollyFrames, frameIndex, true);
					canvas.drawBitmap(this.frameBitmap,
						this.posX,
						this.posY, paint);
				} else {
					matrix.setTranslate(this.posX, this.posY);
					matrix.preScale(2, 2, 0, 0);
					canvas.drawBitmap(this.downBitmap, matrix,
						paint);
					canvas.drawBitmap(this.axBitmap1,
							this.axRightX, this.effectY, paint);
					canvas.drawBitmap(this.axBitmap2,
							this.axLeftX, this.effectY, paint);
				}
			}
			// Ice overlays whatever pose was drawn; once shattered, only the five debris pieces
			// are drawn.
			if(iced) {
				canvas.drawBitmap(iceBitmap, iceX, iceY, paint);
			}
		} else { //shattered
			canvas.drawBitmap(debrisBitmap1, debris1X, debris1Y, paint);
			canvas.drawBitmap(debrisBitmap2, debris2X, debris2Y, paint);
			canvas.drawBitmap(debrisBitmap3, debris3X, debris3Y, paint);
			canvas.drawBitmap(debrisBitmap4, debris4X, debris4Y, paint);
			canvas.drawBitmap(debrisBitmap5, debris5X, debris5Y, paint);
		}
	}
	
	@Override
	public final void getRect(RectF rect) {
		// Hit box follows the pose: idle uses the beat bitmap size, walking a fixed 100 by 183
		// box, and when knocked down the rect is left unchanged.
		if((hitCount < this.hitThreshold && idleCount <= 8) ) {
			rect.left = posX;
			rect.right = posX + beatBitmap.getWidth();
			rect.top = posY;
			rect.bottom = posY + beatBitmap.getHeight();
		} else if(!collided) {
			rect.left = posX;
			rect.right = (int)(posX+100);
			rect.top = posY;
			rect.bottom = (int)(posY + 183);
		}
	
	}
	
	@Override
	public final int inScreen() {
		// Reports 1 once posY passes the start height of 800, which only the knock-down and
		// shatter falls can cause.
		return posY > 800 ? 1 : 0;
	}

	@Override
	public final int getStone() {
		return 0;
	}

	@Override
	public final void setCollisionTimes(int times) {
		// Hits add up; the hit sound is told whether the monster is iced, and resetting idleCount
		// sends a walking monster back to idle until it stays unhit for more than 8 frames.
		hitCount += times;
		gameView.playHitSound(times, this.iced);
		idleCount = 0;
	}

	@Override
	public final boolean isCollision() {
		return this.collided;
	}
}
