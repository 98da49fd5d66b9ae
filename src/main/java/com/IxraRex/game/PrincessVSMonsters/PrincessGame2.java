/*
 * Runs one stage of a lane-defence game on top of AbstractGame: calc advances the world each frame
 * and draw paints it. Monsters spawn in waves sized by GameConstants.stageTable for the stage
 * stored in DataPreferences, and a coin rain after the third wave leads to the stage result.
 * Sprites, panels and effects are built with a reference back to this object and read or write its
 * flags through the accessors, so most fields are shared state between them. Requests raised
 * between frames (stone, fireball, ice, fire) are turned into projectiles inside draw, and a reset
 * requested through requestReset is also carried out at the end of draw. Scores and combo totals
 * are written to DataPreferences as they change, and earlier stages' saved scores are added into
 * the running total.
 */
package com.IxraRex.game.PrincessVSMonsters;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.Display;

import com.IxraRex.game.basic.AbstractGame;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.GameStatus;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.Sprite;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.IxraRex.game.basic.sound.SoundManager;
import com.a.a.prefs.GameConstants;
import com.a.a.sprites.GameOverScreen;
import com.a.a.sprites.GoldCoin;
import com.a.a.sprites.HollyMonster;
import com.a.a.sprites.TricksMonster2;
import com.a.a.sprites.KerryMonster;
import com.a.a.sprites.LadderSprite;
import com.a.a.sprites.ResultScreen;
import com.a.a.sprites.FadeSprite;
import com.a.a.sprites.HudSprite;
import com.a.a.sprites.ShopMonster;
import com.a.a.sprites.MenuPanel;
import com.a.a.sprites.PrincessSprite;
import com.a.a.sprites.FallingStone;
import com.a.a.sprites.StakeSprite;
import com.a.a.sprites.StoneMonster;
import com.a.a.sprites.AchievementMonster;
import com.a.a.sprites.BackgroundSprite;
import com.a.a.sprites.BeagleMonster;
import com.a.a.sprites.EsonMonster;
import com.a.a.sprites.FireMonster;
import com.a.a.sprites.TricksMonster;
import com.a.a.sprites.StoneFireMonster;
import com.a.a.sprites.TrickEffect;

import java.util.ArrayList;

public final class PrincessGame2 extends AbstractGame
{
    /**
     * Supplies the display size, the base context for sound, finish() when leaving, and is passed
     * into the result, game-over and menu panels.
     */
    private GameActivity activity = null;
	/**
	 * Background, stakes, princess, ladder and HUD, in that order; draw relies on the HUD being at
	 * index 4 and last.
	 */
	private ArrayList spriteList = null;
	/**
	 * Overlay panels; calc removes a panel whose inScreen() reports 1 and swaps one that reports 4
	 * for a MenuPanel.
	 */
	private ArrayList panelList = null;
	/**
	 * Projectiles added in draw; calc checks them against monsterList for collisions.
	 */
	private ArrayList weaponList = null;
	/**
	 * Live monsters of the current wave; a wave can only end once this list is empty.
	 */
	private ArrayList monsterList = null;
	private ArrayList monsterListC = null;
	/**
	 * Gold coins from both the periodic timer and the wave-3 coin rain; the stage result waits
	 * until this list is empty.
	 */
	private ArrayList coinList = null;
	/**
	 * At most one instance per trick type at a time, as limited by the effect counters in calc.
	 */
	private ArrayList effectList = null;
	/**
	 * Built only in the constructor with a single FadeSprite; resetGame does not rebuild it, so
	 * the fade carries across resets.
	 */
	private ArrayList fadeList = null;
	/**
	 * Lane 2's x (127) plus the 10 that randomLane compares against, as GameActivity sets it.
	 */
	private float playerX = GameConstants.laneX[2] + 10;
	/**
	 * Both set by randomLane; laneIndex holds 1 to 4 after a call and 0 before the first one.
	 */
	private int laneIndex = 0;
	private float lanePosition = 0;
	private float fireballX = 0;
	private boolean throwRequested = false;
	private boolean pendingStone = false;
	private boolean pendingFireball = false;
	private long lastSpawnFrame = 0;		// 프레임카운터 저장변수
	private long lastCoinRainFrame = 0;
	private int spawnType = 0;
	private boolean monsterAtWall = false;
	private boolean stakesFalling = false;
	private boolean highScorePending = false;
	private boolean princessHit = false;
	private boolean iceUsable = false;
	private boolean iceActive = false;
	private boolean fireStoneUsable = false;
	private boolean fireStonesActive = false;
	private boolean fireRainUsable = false;
	private boolean fireActive = false;
    private DataPreferences prefs  = new DataPreferences();
	private int upgradeLevel = 0;
	private int iceCounter = 0;
	private int fireCounter = 0;
	private int fireRainCounter = 0;
	private long fireStonesStartFrame = 0;
	private long lastFireFrame = 0;
	private long lastFireEffectFrame = 0;
	private long iceStartFrame = 0;
	/**
	 * Kept for the game's lifetime and given weaponList and monsterList on every unpaused calc.
	 */
	private MonsterCollisionChecker collisionChecker = new MonsterCollisionChecker();
	/**
	 * Counts monsters spawned in waves 0 to 2, then coins of the coin rain in wave 3, and goes one
	 * past that as a marker once the result has been raised.
	 */
	private int spawnedCount = 0;
	/**
	 * These four are columns 0 to 3 of the stageTable row for the current stage: monster kinds to
	 * pick from, monsters per wave, the coin-rain limit, and frames between spawns.
	 */
	private int spawnTypeCount = 0;
	private int waveMonsterCount = 0;
	private int coinRainLimit = 0;
	private int spawnIntervalFrames = 0;
	private int stakeCount1 = 2;// stakes standing in the lane
	private int stakeCount2 = 2;// stakes standing in the lane
	private int stakeCount3 = 2;// stakes standing in the lane
	private int stakeCount4 = 2;// stakes standing in the lane
	public int wave = 0;			// 몬스터의 기사단 공격웨이브 카운트값
	private int lane = 2;	// the princess's lane, 1 to 4
	private boolean fireStoneRequested = false;
	private int fireStoneEffectCount = 0;
	private boolean iceRequested = false;
	private int iceEffectCount = 0;
	private boolean fireRainRequested = false;
	private int fireRainEffectCount = 0;
	private boolean pauseMenuReady = false;
	private boolean timeoutActive = false;
	private int pauseCounter = 0;
	private int shopPanelCount = 0;
	private boolean stageWonFlag = false;
	private boolean stageLostFlag = false;
	private boolean adPendingFlag = false;
	private int comboBonusCount = 0;
	private int bonusTally = 0;
	private int bonusTotal = 0;
	private float touchX = 0;
	private float touchY = 0;
	private int levelIndex = 1;
	private int stageScoreTotal = 0;
	private boolean menuChosen = false;
	private boolean shopOpen = false;
	private boolean leaving = false;
	private boolean shopClosing = false;
	private boolean winPending = false;
	private boolean shopReady = false;
	private boolean fireStoneAffordable = false;
	private boolean fireScreenAffordable = false;
	private int fireStones = 0;
	private int fireScreens = 0;
	private int iceScreens = 0;
	private boolean confirmationShown = false;
	private boolean idleFlag = false;
	private boolean newHighFlag = false;
	private boolean newRecordPending = false;
	private boolean gameOver = false;
	private boolean canContinue = false;
	/**
	 * Used as a flag, 0 or 1, so the game-over panel and its messages are raised once until
	 * setGameOverDone(false).
	 */
	private int gameOverDone = 0;
	private boolean resumeRequested = false;
	private boolean retreatFlag = false;
	private boolean adShownFlag = false;
	private long lastGoldCoinFrame = 0; 
	private int goldCoinInterval = 150;
	/**
	 * Counts the first eight updateScore calls; upgrade sounds play only once it has reached 8.
	 */
	private int upgradeTicks = 0;
	/**
	 * Starts one past the threshold, meaning expired, so the first combo above 3 takes the
	 * streak-start branch in addCombo.
	 */
	private int comboWindow = (GameConstants.comboThreshold + 1);
	/**
	 * Text shown for the running combo, rebuilt on every addCombo call from comboCount.
	 */
	private String comboText = "";
	private int comboCount = 0;
	private int currentScore = 0;
	/**
	 * 0 means no combo streak has started; 1 means one is running and the next late hit will bank
	 * it.
	 */
	private int comboStreak = 0;
	private boolean recordBroken = false;
	private boolean restartFlag = false;
	private boolean resetRequested = false;
	private boolean exitPending = false;
	private boolean auxFlag = false;
	/**
	 * Frame at which the new-record display started; calc clears highScorePending once
	 * newRecordDisplayFrames have passed since it.
	 */
	private long effectFrameStart = 0;
	
	/**
	 * Asks the activity's window manager each time rather than caching, so the values follow the
	 * current display; getScreenHeight works the same way.
	 */
	public int getScreenWidth() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}
	
	public int getScreenHeight() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getHeight();	
	}
	
	public void setTouchPosition(float touchX, float touchY) {
		this.touchX = touchX;
		this.touchY = touchY;
	}
	
	public float getTouchX() {
		return touchX;
	}
	
	public float getTouchY() {
		return touchY;
	}
	
	/**
	 * Consumed by the next unpaused draw, which adds one stone projectile and clears the flag
	 * again.
	 */
	public void setStonePending(boolean pendingStone) {
		this.pendingStone = pendingStone;
	}
	
	/**
	 * Like the stone flag, picked up by the next unpaused draw to add a single FireMonster.
	 */
	public void setFireballPending(boolean pendingFireball) {
		this.pendingFireball = pendingFireball;
	}
	
	public void setFireballX(float fireballX) {
		this.fireballX = fireballX;
	}
	
	public void setPlayerX(float playerX) {
		this.playerX = playerX;
	}
	
	public void setStakesFalling(boolean stakesFalling) {
		this.stakesFalling = stakesFalling;
	}
	
	public void setIceUsable(boolean iceUsable) {
		this.iceUsable = iceUsable;
	}
	
	public float getPlayerX() {
		return playerX;
	}
	
	public float getWave() {
		return wave;
	}
	
	public int getSpawnedCount() {
		return spawnedCount;
	}
	
	public boolean isThrowRequested() {
		return throwRequested;
	}
	
	public float getFireballX() {
		return fireballX;
	}
	
	public boolean isStakesFalling() {
		return stakesFalling;
	}
	
	public boolean isHighScorePending() {
		return highScorePending;
	}
	
	/**
	 * Once set, calc stops spawning monsters; only resetGame clears it.
	 */
	public void reachWall() {
		this.monsterAtWall = true;
	}
	
	public boolean isMonsterAtWall() {
		return monsterAtWall;
	}

	/**
	 * Only resetGame clears this flag.
	 */
	public void hitPrincess() {
		this.princessHit = true;
	}
	
	public boolean isPrincessHit() {
		return princessHit;
	}

	public boolean isIceUsable() {
		return iceUsable;
	}
	
	public boolean isIceActive() {
		return iceActive;
	}

	public long getIceStartFrame() {
		return iceStartFrame;
	}

	/**
	 * Turns ice on; draw turns it off only when a stone is thrown after ICE_ACTIVE_TIME frames, so
	 * expiry is checked at throw time.
	 */
	public void setIceStartFrame(long frame) {
		this.iceActive = true;
		this.iceStartFrame = frame;
	}

	public void advanceIceCounter() {
		this.iceCounter++;
	}

	public boolean isIceTurn() {
		// True on even counts, so the answer starts true and flips on every increment. The same
		// holds for isFireTurn and isFireRainTurn.
		return (this.iceCounter % 2) == 0;
	}

	public boolean isFireStoneUsable() {
		return fireStoneUsable;
	}

	public void setFireStoneUsable(boolean fireStoneUsable) {
		this.fireStoneUsable = fireStoneUsable;
	}

	public boolean isFireStonesActive() {
		return fireStonesActive;
	}

	public long getFireStonesStartFrame() {
		return fireStonesStartFrame;
	}

	/**
	 * Fire stones work the same way as ice: draw clears fireStonesActive on the first throw after
	 * FIRE_ACTIVE_TIME frames.
	 */
	public void setFireStonesStartFrame(long frame) {
		this.fireStonesActive = true;
		this.fireStonesStartFrame = frame;
	}

	public void advanceFireCounter() {
		this.fireCounter++;
	}

	public boolean isFireTurn() {
		return (this.fireCounter % 2) == 0;
	}

	public boolean isFireRainUsable() {
		return fireRainUsable;
	}

	public void setFireRainUsable(boolean fireRainUsable) {
		this.fireRainUsable = fireRainUsable;
	}

	public boolean isFireActive() {
		return fireActive;
	}

	public long getLastFireFrame() {
		return lastFireFrame;
	}

	/**
	 * Starting the effect timer at the same frame means the first rain FireMonster appears once
	 * more than 3 frames have passed.
	 */
	public void setLastFireFrame(long frame) {
		this.fireActive = true;
		this.lastFireFrame = frame;
		this.lastFireEffectFrame = lastFireFrame;
	}

	public void advanceFireRainCounter() {
		this.fireRainCounter++;
	}

	public boolean isFireRainTurn() {
		return (this.fireRainCounter % 2) == 0;
	}

	public boolean isFireStoneRequested() {
		return fireStoneRequested;
	}

	public void setFireStoneRequested(boolean fireStoneRequested) {
		this.fireStoneRequested = fireStoneRequested;
	}

	/**
	 * Lets calc add another TrickEffect the next time fireStoneRequested is set; the ice and
	 * fire-rain reset methods do the same for their effects.
	 */
	public void resetFireStoneEffectCount() {
		this.fireStoneEffectCount = 0;
	}

	public boolean isIceRequested() {
		return iceRequested;
	}

	public void setIceRequested(boolean iceRequested) {
		this.iceRequested = iceRequested;
	}

	public void resetIceEffectCount() {
		this.iceEffectCount = 0;
	}

	public boolean isFireRainRequested() {
		return fireRainRequested;
	}

	public void setFireRainRequested(boolean fireRainRequested) {
		this.fireRainRequested = fireRainRequested;
	}

	public void resetFireRainEffectCount() {
		this.fireRainEffectCount = 0;
	}

	public boolean isTimeoutActive() {
		return timeoutActive;
	}

	public void setTimeoutActive(boolean timeoutActive) {
		this.timeoutActive = timeoutActive;
	}

	public boolean isPauseMenuReady() {
		return pauseMenuReady;
	}

	public void setPauseMenuReady(boolean pauseMenuReady) {
		this.pauseMenuReady = pauseMenuReady;
	}

	/**
	 * Lets calc add a new MenuPanel on the next paused frame.
	 */
	public void resetPauseCounter() {
		this.pauseCounter = 0;
	}

	public boolean isMenuChosen() {
		return menuChosen;
	}

	public void setMenuChosen(boolean menuChosen) {
		this.menuChosen = menuChosen;
	}

	public boolean isShopOpen() {
		return shopOpen;
	}

	public void setShopOpen(boolean shopOpen) {
		this.shopOpen = shopOpen;
	}

	public boolean isLeaving() {
		return leaving;
	}

	/**
	 * Lets calc add another ShopMonster panel while shopOpen is set.
	 */
	public void resetShopPanelCount() {
		this.shopPanelCount = 0;
	}

	public boolean isShopClosing() {
		return shopClosing;
	}

	public void setShopClosing(boolean shopClosing) {
		this.shopClosing = shopClosing;
	}

	/**
	 * Returns the stage to its starting state and rebuilds every list except fadeList. It leaves
	 * levelIndex, winPending, canContinue, resumeRequested, the gold-coin timer and fireballX
	 * unchanged, and clears newHighFlag only for stages up to 4.
	 */
	public void resetGame() {
		playerX = GameConstants.laneX[2] + 10;
		throwRequested = false;
		pendingStone = false;
		pendingFireball = false;
		monsterAtWall = false;
		stakesFalling = false;
		highScorePending = false;
		princessHit = false;
		iceUsable = false;
		iceActive = false;
		fireStoneUsable = false;
		fireStonesActive = false;
		fireRainUsable = false;
		fireActive = false;
		upgradeLevel = 0;
		iceCounter = 0;
		fireCounter = 0;
		fireRainCounter = 0;
		spawnedCount = 0;
		stakeCount1 = 2;
		stakeCount2 = 2;
		stakeCount3 = 2;
		stakeCount4 = 2;
		wave = 0;			// 몬스터의 기사단 공격웨이브 카운트값
		lane = 2;	// the princess's lane, 1 to 4
		fireStoneRequested = false;
		fireStoneEffectCount = 0;
		iceRequested = false;
		iceEffectCount = 0;
		fireRainRequested = false;
		fireRainEffectCount = 0;
		pauseMenuReady = false;
		timeoutActive = false;
		pauseCounter = 0;
		shopPanelCount = 0;
		stageWonFlag = false;
		stageLostFlag = false;
		adPendingFlag = false;
		comboBonusCount = 0;
		bonusTally = 0;
		bonusTotal = 0;
		touchX = 0;
		touchY = 0;
		stageScoreTotal = 0;
		menuChosen = false;
		shopOpen = false;
		leaving = false;
		shopClosing = false;
		shopReady = false;
		fireStoneAffordable = false;
		fireScreenAffordable = false;
		fireStones = 0;
		fireScreens = 0;
		iceScreens = 0;
		confirmationShown = false;
		idleFlag = false;
		gameOver = false;
		gameOverDone = 0;
		retreatFlag = false;
		adShownFlag = false;
		upgradeTicks = 0;
		comboWindow = (GameConstants.comboThreshold + 1);
		comboText = "";
		comboCount = 0;
		currentScore = 0;
		comboStreak = 0;
		recordBroken = false;
		// Writes lanes 1 to 4 only, as the constructor does; index 0 of laneY keeps its value.
		GameConstants.laneY[1] = 70.0f;
		GameConstants.laneY[2] = 70.0f;
		GameConstants.laneY[3] = 70.0f;
		GameConstants.laneY[4] = 70.0f;
		// 스테이지 변경할때 필요없는 이전 스테이지 배경이미지를 메모리에서 지운다
		if(restartFlag == false) {
	    // Skipped when requestRestart set restartFlag, so replaying a stage keeps its background;
	    // e.g. on stage 3, stage-1 is 2, so background2 is dropped unless 2 is the active stage.
	    if(prefs.getStage()-1 == 1 && (prefs.getStage()-1) != GameConstants.activeStage) {
	    	 BitmapRes.removeImage("background1_game.png");
	    }
	    else if(prefs.getStage()-1 == 2 && (prefs.getStage()-1) != GameConstants.activeStage) {
	    	 BitmapRes.removeImage("background2_game.png");
	    }  else if(prefs.getStage()-1 == 3 && (prefs.getStage()-1) != GameConstants.activeStage) {
	    	BitmapRes.removeImage("background3_game.png");
	    } 
		}
		// 배경 스테이지가 활성 스테이지와 다르면 그 배경이미지를 지운다
		if(GameConstants.backgroundStage == 1 && GameConstants.backgroundStage != GameConstants.activeStage) {
		   BitmapRes.removeImage("background1_game.png");	
		} else if(GameConstants.backgroundStage == 2 && GameConstants.backgroundStage != GameConstants.activeStage) {
		   BitmapRes.removeImage("background2_game.png");	
		} else if(GameConstants.backgroundStage == 3 && GameConstants.backgroundStage != GameConstants.activeStage) {
		   BitmapRes.removeImage("background3_game.png");	
		} else if(GameConstants.backgroundStage == 4 && GameConstants.backgroundStage != GameConstants.activeStage) {
		   BitmapRes.removeImage("background4_game.png");	
		} 
		restartFlag = false;
		// New lists with freshly built sprites replace the old ones, so nothing from the previous
		// run is updated or drawn again.
		spriteList = new ArrayList(8);
		panelList = new ArrayList(5);
		weaponList = new ArrayList(8);
		monsterList = new ArrayList(8);
		monsterListC = new ArrayList(8);
		coinList = new ArrayList(8);
		effectList = new ArrayList(5);
		
		panelList.add(new AchievementMonster(handler));
		spriteList.add(new BackgroundSprite(this));
	    spriteList.add(new StakeSprite(this.resources, this));//울타리
	    spriteList.add(new PrincessSprite(this.resources, this));//공주
	    spriteList.add(new LadderSprite(this.resources, this));//사다리
	    spriteList.add(new HudSprite(this.resources, this));
	    // Both spawn timers restart from the current frame, so the first monster waits a full
	    // spawnIntervalFrames after a reset.
	    lastSpawnFrame = getFrameCount();
		lastCoinRainFrame = getFrameCount();
	    exitPending = false;
		auxFlag = false;
		// The stage value read from prefs indexes stageTable rows directly, so it must be a valid
		// row index.
		spawnTypeCount = (int)GameConstants.stageTable[(int)prefs.getStage()][0];
		waveMonsterCount = (int)GameConstants.stageTable[(int)prefs.getStage()][1];
		coinRainLimit = (int)GameConstants.stageTable[(int)prefs.getStage()][2];
		spawnIntervalFrames = (int)GameConstants.stageTable[(int)prefs.getStage()][3];
		newRecordPending = false;
		// From stage 5 the best is the running total stored under bonusScoreKey, and a newHighFlag
		// still set is kept, so the new-record display is not raised again.
		if(prefs.getStage() <=4) {
		   newHighFlag = false;	
		}

		// 이전 스테이지들의 점수를 합산한다
	    if(prefs.getStage() <= 4) {
		  // Adds the saved totals of earlier stages, e.g. stage 3 sums the keys for 1 and 2 with
		  // scoreKeySuffix appended.
		  for(int i=1; i<prefs.getStage(); i++) {
			  stageScoreTotal +=  prefs.getScore("" + i + GameConstants.scoreKeySuffix);
		  }
	   } if(prefs.getStage() > 4) {
		  // Stages above 4 start their sum at 5, e.g. stage 7 adds only stages 5 and 6.
		  for(int i=5; i<prefs.getStage(); i++) {
			  stageScoreTotal +=  prefs.getScore("" + i + GameConstants.scoreKeySuffix);
		  }   
	   }
		// 사용하지 않을 몬스터 이미지를 메모리에서 지운다
	    for(int i=0; i<8; i++) {
	    	// Frame counts removed here are 8, 11, 11 and 9 for the four monster animations.
	    	BitmapRes.removeImage("beag_jump_" + i + ".png");    
	    }
	    for(int i=0; i<11; i++) {
	    	BitmapRes.removeImage("eson_attack_" + i + ".png"); 
	    }
	    for(int i=0; i<11; i++) {
	    	BitmapRes.removeImage("holly_attack_" + i + ".png"); 
	    }
	    for(int i=0; i<9; i++) {
	    	BitmapRes.removeImage("kerry_jump_" + i + ".png"); 
	    }
	    BitmapRes.removeImage("sawyere_archery_0.png");
	    BitmapRes.removeImage("sawyere_archery_1.png");
	    BitmapRes.removeImage("sawyere_archery_2.png");
	    BitmapRes.removeImage("sawyere_archery_3.png");
	    BitmapRes.removeImage("sawyere_archery_4.png");
	    BitmapRes.removeImage("newhighscore.png");
	    // Tells the activity's handler to hide the ad as the new run starts.
	    handler.sendEmptyMessage(R.id.msg_ad_unshow);
	}
	
	public boolean isShopReady() {
		return shopReady;
	}
	
	public void setShopReady(boolean shopReady) {
		this.shopReady = shopReady;
	}
	
	public void setLeaving(boolean leaving) {
		this.leaving = leaving;
	}
	
	public boolean isFireStoneAffordable() {
		return fireStoneAffordable;
	}
	
	public void setFireStoneAffordable(boolean fireStoneAffordable) {
		this.fireStoneAffordable = fireStoneAffordable;
	}
	
	public boolean isFireScreenAffordable() {
		return fireScreenAffordable;
	}
	
	public void setFireScreenAffordable(boolean fireScreenAffordable) {
		this.fireScreenAffordable = fireScreenAffordable;
	}
	
	public int getFireStones() {
		return fireStones;
	}
	
	public void addFireStones(int fireStones) {
		this.fireStones += fireStones;
	}
	
	public int getFireScreens() {
		return fireScreens;
	}
	
	public void addFireScreens(int fireScreens) {
		this.fireScreens += fireScreens;
	}
	
	public int getIceScreens() {
		return iceScreens;
	}
	
	public void addIceScreens(int iceScreens) {
		this.iceScreens += iceScreens;
	}
	
	public boolean isConfirmationShown() {
		return confirmationShown;
	}
	
	public void setConfirmationShown(boolean confirmationShown) {
		this.confirmationShown = confirmationShown;
	}
	
	public void setThrowRequested(boolean throwRequested) {
		this.throwRequested = throwRequested;
	}
	
	public void requestGameOver() {
		this.gameOver = true;
	}
	
	public boolean isGameOver() {
		return gameOver;
	}
	
	public void setRetreating(boolean retreatFlag) {
		this.retreatFlag = retreatFlag;
	}
	
	public boolean isRetreating() {
		return retreatFlag;
	}

	public void setGameOverDone(boolean done) {
		this.gameOverDone = done ? 1 : 0;
	}

	public boolean isGameOverDone() {
		return gameOverDone != 0;
	}

	public boolean isResumeRequested() {
		return resumeRequested;
	}

	public void setResumeRequested(boolean resumeRequested) {
		this.resumeRequested = resumeRequested;
	}
	
	public boolean isAdShownFlag() {
		return adShownFlag;
	}
	
	public boolean isCanContinue() {
		return canContinue;
	}
	
	public void setCanContinue(boolean canContinue) {
		this.canContinue = canContinue;
	}
	
	/**
	 * Raises upgradeLevel from the cumulative score (earlier stages plus this one), keeps the
	 * stored best score up to date and returns that cumulative score.
	 */
	public int updateScore() {
		// 처음 몇 번의 호출에서는 업그레이드 효과음을 내지 않는다
	   if(upgradeTicks < 8)
			upgradeTicks++; 
		// The else-if chain raises the level by at most one step per call; e.g. a total going from
		// 100 to 500 reaches level 1 on this call and level 2 on the next. Levels gained in the
		// first seven calls are silent.
		if((stageScoreTotal + this.currentScore) >= 150 && upgradeLevel == 0) {
		  upgradeLevel = 1;
		  if(upgradeTicks == 8)
		  playSoundEffect(SoundEffectType.upgrade, 1.0f);
		} else if((stageScoreTotal + this.currentScore) >= 400 && upgradeLevel == 1) {
		  upgradeLevel = 2;
		  if(upgradeTicks == 8)
		  playSoundEffect(SoundEffectType.upgrade, 1.0f);;
		} else if((stageScoreTotal + this.currentScore) >= 900 && upgradeLevel == 2) {
		  upgradeLevel = 3;
		  if(upgradeTicks == 8)
		  playSoundEffect(SoundEffectType.upgrade, 1.0f);;
		} else if((stageScoreTotal + this.currentScore) >= 2000 && upgradeLevel == 3) {
		  upgradeLevel = 4;
		  if(upgradeTicks == 8)
		  playSoundEffect(SoundEffectType.upgrade, 1.0f);;
		} else if((stageScoreTotal + this.currentScore) >= 3500 && upgradeLevel == 4) {
		  upgradeLevel = 5;;
		  if(upgradeTicks == 8)
		  playSoundEffect(SoundEffectType.upgrade, 1.0f);
		} else if((stageScoreTotal + this.currentScore) >= 5000 && upgradeLevel == 5) {
		  upgradeLevel = 6;
		  if(upgradeTicks == 8)
		  playSoundEffect(SoundEffectType.upgrade, 1.0f);
		} 
		// 스테이지별 최고 점수를 저장한다
		if(prefs.getStage() <= 4) {
			// Stages 1 to 4 keep a best per stage under the bare stage number, compared with
			// currentScore alone. A first score over a stored 0 sets newHighFlag without the
			// display; beating a nonzero best starts the display once per run.
			if(currentScore > prefs.getScore("" + prefs.getStage())) {
			 if(prefs.getScore("" + prefs.getStage()) == 0) {
				 newHighFlag = true;
			 } else if(prefs.getScore("" + prefs.getStage()) != 0 && newHighFlag == false) {
				 effectFrameStart = getFrameCount();
				 highScorePending = true;
				 newRecordPending = true;
				 newHighFlag = true;
			 } 
			 prefs.setScore(currentScore, "" + prefs.getStage());
			}
		} else if(prefs.getStage() >= 5) {
			// From stage 5 on, the cumulative total is compared with the best kept under
			// bonusScoreKey, with the same first-score and new-record rules as above.
			if((stageScoreTotal + this.currentScore) > prefs.getScore("" + GameConstants.bonusScoreKey)) {
				if(prefs.getScore("" + GameConstants.bonusScoreKey) == 0) {
					newHighFlag = true;
				 } else if(prefs.getScore("" + GameConstants.bonusScoreKey) != 0 && newHighFlag == false) {
					 effectFrameStart = getFrameCount();
					 highScorePending = true;
					 newRecordPending = true;
					 newHighFlag = true;
				 } 
				 prefs.setScore((stageScoreTotal + this.currentScore), "" + GameConstants.bonusScoreKey);	
			}
		}
		  // Cumulative score, stageScoreTotal plus currentScore, not the score of this stage
		  // alone.
		  return stageScoreTotal + currentScore; 
	}
	
	public boolean isNewRecordPending() {
		return newRecordPending;
	}
	
	public String getComboText() {
		return comboText;
	}
	
	public int getCurrentScore() {
		return currentScore;
	}
	
	public int getComboWindow() {
		return comboWindow;
	}
	
	public boolean isRecordBroken() {
		return recordBroken;
	}
	
	public void requestRestart() {
		this.restartFlag = true;
	}
	
	public boolean isRestartFlagSet() {
		return restartFlag;
	}
	
	public void requestExit() {
		this.exitPending = true;
	}
	
	public boolean isExitPending() {
		return exitPending;
	}
	
	public boolean isClearWinPending() {
		return winPending;
	}

	/** Next level on the stage result: ResultScreen rolls up and raises the stage. */
	public void requestNextLevel() {
		this.winPending = true;
	}
	
	/**
	 * The argument is ignored. This always clears winPending, once the clear has taken the player
	 * on to the next stage, and shows "Next Level".
	 */
	public void clearWinPending(boolean ignored) {
		this.winPending = false;
		handler.sendEmptyMessage(R.id.msg_next_level);
	}
	
	/**
	 * Only sets a flag; the reset runs at the end of the next draw, after that frame has been
	 * painted.
	 */
	public void requestReset(boolean ignored) {
		this.resetRequested = true;
	}
	
	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}
	
	public int getLevelIndex() {
		return levelIndex;	
	}
	
	// 점수를 더하고 콤보를 계산한다 (0이면 콤보가 끊긴다)
	public void addCombo(int points) {
		// A 0 ends the combo: any count above 3 is banked as a bonus and the window is set to
		// expired. Otherwise points add to both comboCount and currentScore.
		if(points == 0) {
			if(comboCount > 3) {
				currentScore += comboCount;
			}
			comboCount = 0;
			comboStreak = 0;
			comboWindow = (GameConstants.comboThreshold + 1);
		} else {
			comboCount += points;
		}
		currentScore += points;
		comboText = "COMBO +" + comboCount;
		// With comboThreshold T and 1-point hits, the fourth hit (count 4) finds the window
		// expired and streak 0, so it starts the streak and zeroes the window; hits within T
		// frames keep zeroing it.
		if(comboCount > 3) {
			if(comboWindow <= GameConstants.comboThreshold) {
				comboWindow = 0;
			} else if(comboCount >= 3 && comboStreak == 0) {
				// The comboCount >= 3 test always holds here, since this block only runs when
				// comboCount > 3.
				comboStreak++;
				comboWindow = 0;
			} else if(comboWindow > GameConstants.comboThreshold) {
				// Reached when a hit lands more than T frames after the last one during a streak:
				// the count is banked as a bonus and the combo restarts; comboText already shows
				// the count before it is cleared.
				comboStreak = 0;
				currentScore += comboCount;
				comboCount = 0;
			}
		}
		// These per-stage keys with scoreKeySuffix are what resetGame and the constructor add into
		// stageScoreTotal; the write is skipped when the value has not changed.
		if(prefs.getScore("" + prefs.getStage() + GameConstants.scoreKeySuffix) != currentScore) {
			prefs.setScore(currentScore, "" + prefs.getStage() + GameConstants.scoreKeySuffix);
		}
	}
	
	/**
	 * Called with elapsed frames; addCombo compares the total with comboThreshold to decide
	 * whether the next hit extends or ends the streak.
	 */
	public void addComboCounter(int frames) {
		this.comboWindow += frames;
	}
	
	/**
	 * One frame of game logic. Everything runs only when super.calc() reports true. It first
	 * checks the record display, game over and the shop or pause panel. When not paused it then
	 * runs effects, spawning, coins, wave changes, list updates and collisions, followed by
	 * sprite, effect and fade updates. The panels and the leave check still run while paused.
	 */
	@Override
	public synchronized boolean calc() throws InterruptedException {

		boolean isCalcOK = super.calc();
		
		if(isCalcOK) {

			// 새 최고 기록 표시 시간이 지나면 관련 이미지를 지운다
			if(highScorePending) {
				// The record images are unloaded once the display period ends, so they are not
				// kept in memory for the rest of the stage.
				if(this.getFrameCount() - effectFrameStart >= GameConstants.newRecordDisplayFrames) {
					highScorePending = false;
				    BitmapRes.removeImage("sawyere_archery_0.png");
				    BitmapRes.removeImage("sawyere_archery_1.png");
				    BitmapRes.removeImage("sawyere_archery_2.png");
				    BitmapRes.removeImage("sawyere_archery_3.png");
				    BitmapRes.removeImage("sawyere_archery_4.png");
				    BitmapRes.removeImage("newhighscore.png");
				}
			}
			
			// 게임 오버 패널을 띄운다
			if(gameOver) {
				// Raises the panel and the ad and game-over messages on the first frame after
				// requestGameOver only.
				if(gameOverDone == 0) {
					panelList.add(new GameOverScreen(this.resources, this, activity));
					gameOverDone++;
					handler.sendEmptyMessage(R.id.msg_ad_show);
					handler.sendEmptyMessage(R.id.msg_game_over);
				}
			}
		
		// 나가기 요청 패널 또는 일시정지 패널을 띄운다
	   if(shopOpen && shopPanelCount == 0) {
		   // shopPanelCount limits the shop panel to one instance. Opening the pause panel clears
		   // shopPanelCount so the shop panel can appear again. pauseCounter limits the pause panel
		   // to once until resetPauseCounter().
		   panelList.add(new ShopMonster(this));
		   shopPanelCount++;
	   } else if(isPause())
		   if(pauseCounter == 0) {
		   panelList.add(new MenuPanel(this.resources, this, activity));
		   shopPanelCount = 0;
		   pauseCounter++;
		}
	
	
		// 효과 연출 추가
     if(!isPause()) {
	   // The else-if order means only one effect is added per frame, fire stone first, then ice,
	   // then fire rain.
	   if(fireStoneRequested && fireStoneEffectCount == 0) {
	   effectList.add(new TrickEffect(this));
	   fireStoneEffectCount++;
	   } else if(iceRequested && iceEffectCount == 0) {
	   effectList.add(new TricksMonster2(this));
       iceEffectCount++;
	   } else if(fireRainRequested && fireRainEffectCount == 0) {
	   effectList.add(new TricksMonster(this));
	   fireRainEffectCount++;
	   }
									
	   // Normal spawning pauses while fireStoneRequested is set. It also pauses while iceRequested is
	   // set unless the ice is on, and while fireRainRequested is set unless the fire
	   // rain is on.
	   if(!fireStoneRequested && (!iceRequested || iceActive) && (!fireRainRequested || fireActive)) {
	   // A gap strictly greater than spawnIntervalFrames is needed, e.g. with 60 monsters appear
	   // at least 61 frames apart. Waves 0 to 2 each spawn up to waveMonsterCount monsters.
	   if(getFrameCount() - lastSpawnFrame > spawnIntervalFrames && spawnedCount < waveMonsterCount
							&&  !stakesFalling && !monsterAtWall && wave < 3) {
	   // spawnType is uniform over 0 to spawnTypeCount-1, e.g. with 2 only Beagle and Holly
	   // monsters appear.
	   spawnType = (int)(Math.random() * spawnTypeCount);
	   if(spawnType == 0) {
		  monsterList.add(new BeagleMonster(this.resources, this));
	   } else if(spawnType == 1) {
		  monsterList.add(new HollyMonster(this.resources, this));
	   } else if(spawnType == 2) {
		  monsterList.add(new KerryMonster(this.resources, this));
	   } else if(spawnType == 3) {
		  monsterList.add(new EsonMonster(this.resources, this));
	   }
	   spawnedCount++;
	   lastSpawnFrame = getFrameCount();
	   }

	   // Gold coins fall on their own timer. The first gap is 150 frames and later gaps are random
	   // from 100 to 199. They stop once adShownFlag is set, until the next stage.
	   if(getFrameCount() - lastGoldCoinFrame >= goldCoinInterval && !gameOver  && !adShownFlag) {
		  coinList.add(new GoldCoin(this.resources, this));
		  lastGoldCoinFrame = getFrameCount();
		  goldCoinInterval = (int)(100 + (Math.random() * 100));
	   }

	   // spawnedCount restarts at 0 when wave 3 begins, so coins with counts 0 to coinRainLimit
	   // fall, e.g. a limit of 20 gives 21 coins, each more than 10 frames apart.
	   if(wave == 3 && spawnedCount <= coinRainLimit && getFrameCount() - lastCoinRainFrame > 10) {
		  coinList.add(new GoldCoin(this.resources, this));
		  spawnedCount++;
		  lastCoinRainFrame = getFrameCount();
	   } else if(wave == 3 && spawnedCount == (coinRainLimit+1) && coinList.size() == 0) {

		  // 광고보기	
		  if(prefs.getStage() < 4) {
		  // Stages below 4 show the ad, unlock the next stage in prefs if it is not already
		  // unlocked, and add the result panel.
		  handler.sendEmptyMessage(R.id.msg_ad_show);
		  adShownFlag = true;
		  // 다음 스테이지를 연다
		  if(prefs.getStage() + 1 > prefs.getLevel()) {
			  prefs.setLevel((int)prefs.getStage() + 1); 
		  }
		  panelList.add(new ResultScreen(this.resources, this, activity));
		  } else if(prefs.getStage() == 4) {
			  // Stage 4 records the boss achievement and shows the result without unlocking a
			  // further level.
			  handler.sendEmptyMessage(R.id.msg_ad_show);
			  adShownFlag = true;
			  prefs.setAchievement(1, GameConstants.ACH_BOSS_KILL);
			  panelList.add(new ResultScreen(this.resources, this, activity));
		  } else {
		  // Stages past 4 skip the result panel and only set winPending.
		  winPending = true;
		  }
		  // This pushes spawnedCount past coinRainLimit+1, so the result branch runs only once.
		  spawnedCount++;
	   }
	   
	   // 웨이브의 몬스터를 모두 잡으면 다음 웨이브로 넘어간다
	   if(wave < 3 && spawnedCount == waveMonsterCount && monsterList.size() == 0) {
		  // A wave ends only when its full quota has spawned and every monster in monsterList is
		  // gone. The counter restarts at 0 for the next wave. Wave 3, the coin rain, counts its
		  // coins in it and ends with the stage clear above.
		  wave += 1;
		  spawnedCount = 0;
	           
		  // Wave 1 draws each lane's stake count at random from 0 to 2. Wave 2 sets all of them to 0.
		  // Reaching wave 3 sets recordBroken.
		  if(wave == 3) {
		  recordBroken = true;	  
		  } else if(wave == 2) {
		  stakeCount1 = 0;
		  stakeCount2 = 0;
		  stakeCount3 = 0;
		  stakeCount4 = 0;
		  } else if(wave == 1) {
			stakeCount1 = (int) (Math.random() * 3);
			stakeCount2 = (int) (Math.random() * 3);
			stakeCount3 = (int) (Math.random() * 3);
			stakeCount4 = (int) (Math.random() * 3);
		  }    
	   }

	   // 무기리스트
	   for(int i=0; i<weaponList.size(); i++) {
		   ((Monster)weaponList.get(i)).calc();
			// remove(i--) steps the index back so that the element sliding into slot i is not
			// skipped; the monster and coin loops do the same.
			if(((Monster)weaponList.get(i)).inScreen()==1) {
			weaponList.remove(i--);
			}
		}
		// 몬스터리스트
		for(int i=0; i<monsterList.size(); i++) {
		   ((Monster)monsterList.get(i)).calc();
			if(((Monster)monsterList.get(i)).inScreen()==1) {
			monsterList.remove(i--);
			}
		}
		// 몬스터리스트C
		for(int i=0; i<monsterListC.size(); i++) {
		   ((Monster)monsterListC.get(i)).calc();
		}
		// 몬스터리스트D
		for(int i=0; i<coinList.size(); i++) {
		   ((Monster)coinList.get(i)).calc();
			if(((Monster)coinList.get(i)).inScreen()==1) {
			coinList.remove(i--);
			}
		}
		
		// Collisions are checked only between projectiles (weaponList) and monsters (monsterList).
		// Coins and monsterListC are not checked here.
		collisionChecker.checkCollisions(weaponList, monsterList);
	   }
		
		// 스프라이트 리스트
	    for(int i=0; i<spriteList.size(); i++) {
	    	((Sprite)spriteList.get(i)).calc();
		}
		// 효과 리스트
	    for(int i=0; i<effectList.size(); i++) {
	    	((Monster)effectList.get(i)).calc();
		    if(((Monster)effectList.get(i)).inScreen()==1) {
		    effectList.remove(i--);
		    }
		}
		// 스프라이트 리스트 B
		for(int i=0; i<fadeList.size(); i++) {
			((Sprite)fadeList.get(i)).calc();
		}
		}
		
	    // Runs even while paused, so menus and result panels keep animating and responding.
	    for(int i=0; i<panelList.size(); i++) {
	    	((Monster)panelList.get(i)).calc();
		    // Removing and appending keeps the list size, so the get(i) below reads the panel that
		    // moved into slot i.
		    if(((Monster)panelList.get(i)).inScreen()==4) {
		    	panelList.remove(i);
		    	panelList.add(new MenuPanel(this.resources, this, activity));
		    }
		    if(((Monster)panelList.get(i)).inScreen()==1) {
		    	panelList.remove(i--);
		    }
		}
		// A panel that rolled up for the main menu has set leaving: the activity finishes, on the
		// UI thread, back to the cover.
		if(leaving) {
			handler.post(activity::finish);
		}
	}
		return isCalcOK;
	}

	/**
	 * Turns pending throw and fire requests into projectiles, then draws all lists bottom to top:
	 * background sprites, monsters, extra monsters, projectiles, coins, HUD, effects, fade,
	 * panels.
	 */
	@Override
	public void draw(Canvas canvas) {
		// Projectiles are created here rather than in calc, so each one gets its first calc on the
		// next frame; while paused, pending requests wait.
		if(!isPause()) {
        if(pendingStone == true) {
        	// Stone type priority is ice, then fire stones, then a plain stone; one stone is added
        	// per pending request.
        	if(iceActive) {
                weaponList.add(new FallingStone(this.resources, this));
                if(getFrameCount() - iceStartFrame > GameConstants.ICE_ACTIVE_TIME) {
                	iceActive = false;
                }
        	} else if(fireStonesActive) {
                weaponList.add(new StoneFireMonster(this.resources, this));
                if(getFrameCount() - fireStonesStartFrame > GameConstants.FIRE_ACTIVE_TIME) {
                	fireStonesActive = false;
                }
        	} else {
                weaponList.add(new StoneMonster(this.resources, this));
        	}
        	pendingStone = false;  
        }
        // While fire is active, a FireMonster is added on every fourth frame (a gap of more than
        // 3) until FIRE_SCREEN_ACTIVE_TIME frames have passed since setLastFireFrame.
        if(fireActive) {
        	// FIRE_SCREEN_ACTIVE_TIME is measured from setLastFireFrame, not from the last
        	// FireMonster added.
        	if(getFrameCount() - lastFireFrame > GameConstants.FIRE_SCREEN_ACTIVE_TIME) {
        		fireActive = false;
        	} else if(getFrameCount() - lastFireEffectFrame > 3) {
        	  weaponList.add(new FireMonster(this.resources, this));
        	  lastFireEffectFrame = getFrameCount();
        	}
        }
        // A single fireball request adds a FireMonster whether or not the fire rain is running.
        if(pendingFireball == true) {
              weaponList.add(new FireMonster(this.resources, this));
              pendingFireball = false;	
         } 
        }

		// 배경, 울타리, 공주, 사다리
	    for(int i=0; i<spriteList.size()-1; i++) { // 마지막 스프라이트(HUD)는 나중에 그린다
	    	((Sprite)spriteList.get(i)).draw(canvas);
		}
		// 몬스터
		for(int i=0; i<monsterList.size(); i++) {
			// 충돌하지 않은 몬스터를 먼저 그리고 충돌한 몬스터를 위에 그린다
			if(!((Monster)monsterList.get(i)).isCollision()) {
			((Monster)monsterList.get(i)).draw(canvas);
			}
		}
		for(int i=0; i<monsterList.size(); i++) {
			if(((Monster)monsterList.get(i)).isCollision()) {
				((Monster)monsterList.get(i)).draw(canvas);
			}
		}
		
		// 몬스터리스트C
		for(int i=0; i<monsterListC.size(); i++) {
			((Monster)monsterListC.get(i)).draw(canvas);
		}
		// 무기
		for(int i=0; i<weaponList.size(); i++) {
			((Monster)weaponList.get(i)).draw(canvas);
		}
		// 골드 $
		for(int i=0; i<coinList.size(); i++) {
			((Monster)coinList.get(i)).draw(canvas);
		}
		// HUD
	    ((Sprite)spriteList.get(4)).draw(canvas);
		// 효과 리스트
	    for(int i=0; i<effectList.size(); i++) {
	    	((Monster)effectList.get(i)).draw(canvas);
		}
		// 스프라이트 리스트 B
		for(int i=0; i<fadeList.size(); i++) {
			((Sprite)fadeList.get(i)).draw(canvas);
		}
		// 패널 리스트
	    for(int i=0; i<panelList.size(); i++) {
	    	((Monster)panelList.get(i)).draw(canvas);
		}
	    // The reset runs after every list has been drawn, so the lists are replaced between frames
	    // rather than halfway through a loop.
	    if(this.resetRequested) {
	    	resetGame();
	    	resetRequested = false;
	    }
	    
	}
		// 현재 플레이어 위치와 다른 레인을 무작위로 골라 그 x 값을 돌려준다
		public float randomLane() {
		   // Picks laneIndex 0 to 3, which maps to laneX[1] to laneX[4].
		   laneIndex = (int)(Math.random() * 4); // lane 0,1,2,3
		   if(laneIndex == 0) {
               lanePosition = GameConstants.laneX[1];
		   } else if(laneIndex == 1) {
			   lanePosition = GameConstants.laneX[2];
		   } else if(laneIndex == 2) {
			   lanePosition = GameConstants.laneX[3];
		   } else if(laneIndex == 3) {
			   lanePosition = GameConstants.laneX[4];
		   }
		   // Redraws while the pick is the princess's lane, since playerX is a lane's x plus 10;
		   // e.g. with playerX at laneX[2]+10, lane 2 is never returned.
		   while((lanePosition + 10) == playerX) {
			   laneIndex = (int)(Math.random() * 4); // lane 0,1,2,3
			   if(laneIndex == 0) {
	               lanePosition = GameConstants.laneX[1];
			   } else if(laneIndex == 1) {
				   lanePosition = GameConstants.laneX[2];
			   } else if(laneIndex == 2) {
				   lanePosition = GameConstants.laneX[3];
			   } else if(laneIndex == 3) {
				   lanePosition = GameConstants.laneX[4];
			   }
		   }
		   
           // Shifts the 0-based pick to the 1-to-4 lane numbering that getLaneIndex reports.
           if(laneIndex == 0) {
        	   laneIndex = 1;
          } else if(laneIndex == 1) {
       	      laneIndex = 2;
          } else if(laneIndex == 2) {
       	      laneIndex = 3;
          } else if(laneIndex == 3) {
       	      laneIndex = 4;
          }
		   // The returned x is 42 left of the lane's x value, not the value itself.
		   return lanePosition - 42;
		}
	
	/**
	 * Lane 1 to 4 from the last randomLane call, or 0 if none has been made.
	 */
	public int getLaneIndex() {
		return laneIndex;
	}
	
	/**
	 * Scaling is skipped only for exactly 480 wide by 800 tall; every other size, including 800 by
	 * 480, is scaled.
	 */
	@Override
	public boolean needScale(int width, int height) {
		return !(height == 800 && width == 480);
	}
	
	public int getStakeCount1() {
		return stakeCount1;
	}
	
	public int getStakeCount2() {
		return stakeCount2;
	}

	public int getStakeCount3() {
		return stakeCount3;
	}
	
	public int getStakeCount4() {
		return stakeCount4;
	}
	
	public int getLane() {
		return lane;
	}
	
	public int getUpgradeLevel() {
		return upgradeLevel;
	}
	
	public void setLane(int lane) {
		this.lane = lane;
	}
	 
	/**
	 * Each call plays one of two archery sounds, chosen at random, at volume 0.3; playThrowSound
	 * does the same with two rock sounds.
	 */
	public void playArcherySound() {
		 int randomSound =(int)(Math.random() * 2);
		  if(randomSound == 0) {
			 playSoundEffect(SoundEffectType.Archery1, 0.3f); 
		  }else if(randomSound == 1) {
			 playSoundEffect(SoundEffectType.Archery2, 0.3f); 
		  }
	}
	
	public void playThrowSound() {
		 int randomSound =(int)(Math.random() * 2);
		  if(randomSound == 0) {
			 playSoundEffect(SoundEffectType.ThrowRock_0, 0.3f); 
		  }else if(randomSound == 1) {
			 playSoundEffect(SoundEffectType.ThrowRock_1, 0.3f); 
		  }
	}

	/**
	 * Hit type 1 plays one of three stone sounds and type 2 one of two fire sounds, both at full
	 * volume. For iceType, reboundFlag chooses between the ice and ice_hit sounds; any other type
	 * plays nothing.
	 */
	public void playHitSound(int hitType, boolean reboundFlag) {
		  if(hitType == 1) {
			  int randomSound = (int)(Math.random() * 3);
			  if(randomSound == 0) {
				  playSoundEffect(SoundEffectType.stone_hit1, 1.0f); 
			  } else if(randomSound == 1) {
				  playSoundEffect(SoundEffectType.stone_hit2, 1.0f); 
			  } else if(randomSound == 2) {
				  playSoundEffect(SoundEffectType.stone_hit3, 1.0f); 
			  }
		  } else if(hitType == 2) {
			  int randomSound = (int)(Math.random() * 2);
			  if(randomSound == 0) {
				 playSoundEffect(SoundEffectType.fire_hit1, 1.0f);  
			  } else if(randomSound ==1) {
				  playSoundEffect(SoundEffectType.fire_hit2, 1.0f); 
			  }
		  } else if(hitType == GameConstants.iceType) {
			  // The ice branch is reached only when iceType is neither 1 nor 2, since those values
			  // are tested first.
			  if(reboundFlag) {
				  playSoundEffect(SoundEffectType.ice, 1.0f);  
			  } else {
				  playSoundEffect(SoundEffectType.ice_hit, 1.0f); 
			  }
		  }
	}	

	/**
	 * Moves the status to GameStart right after the base class has started the game.
	 */
	@Override
	public synchronized void startGame() {
		super.startGame();
		changeStatus(GameStatus.GameStart);
	}
	
	
	@Override
	public synchronized boolean changeStatus(GameStatus stat) {
		return super.changeStatus(stat);
	}

    /**
     * Gets the SoundManager for the activity's base context on each call and passes the activity
     * along with the type and volume.
     */
    public void playSoundEffect(SoundEffectType type, float amp) {
		SoundManager.getInstance(activity.getBaseContext()).playSoundEffect(type, amp, activity);	
	}
	
    /**
     * Builds the same sprite and panel lists as resetGame plus the single fade sprite, and loads
     * the stage settings and earlier scores. Unlike resetGame it unloads no images and sends no ad
     * message.
     */
    public PrincessGame2(GameActivity activity, Handler handler) {
    	super(activity, handler);
    	this.activity = activity;
		// GameConstants outlives the activity: every new game starts from the lanes of a first one.
		java.util.Arrays.fill(GameConstants.laneY, 1, 5, 70.0f);
		spriteList = new ArrayList(8);
		panelList = new ArrayList(6);
		weaponList = new ArrayList(8);
		monsterList = new ArrayList(8);
		monsterListC = new ArrayList(8);
		coinList = new ArrayList(8);
		effectList = new ArrayList(5);
		fadeList = new ArrayList(1);
		fadeList.add(new FadeSprite(this));
		// The achievement panel is given the handler and is the first entry in panelList, below
		// every panel added later.
		panelList.add(new AchievementMonster(handler));
		
	    spriteList.add(new BackgroundSprite(this));
	    spriteList.add(new StakeSprite(this.resources, this));//울타리
	    spriteList.add(new PrincessSprite(this.resources, this));//공주
	    spriteList.add(new LadderSprite(this.resources, this));//사다리
	    spriteList.add(new HudSprite(this.resources, this));
	    lastSpawnFrame = getFrameCount();
		lastCoinRainFrame = getFrameCount();
		spawnTypeCount = (int)GameConstants.stageTable[(int)prefs.getStage()][0];
		waveMonsterCount = (int)GameConstants.stageTable[(int)prefs.getStage()][1];
		coinRainLimit = (int)GameConstants.stageTable[(int)prefs.getStage()][2];
		spawnIntervalFrames = (int)GameConstants.stageTable[(int)prefs.getStage()][3];
		// 이전 스테이지들의 점수를 합산한다
	    if(prefs.getStage() <= 4) {
		  for(int i=1; i<prefs.getStage(); i++) {
			  stageScoreTotal +=  prefs.getScore("" + i + GameConstants.scoreKeySuffix);
		  }
	   } else {
		  for(int i=5; i<prefs.getStage(); i++) {
			  stageScoreTotal +=  prefs.getScore("" + i + GameConstants.scoreKeySuffix);
		  }
	   }
	}
}
