package com.IxraRex.game.PrincessVSMonsters;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;

import com.IxraRex.game.basic.AbstractGame;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.GameStatus;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.IxraRex.game.basic.sound.SoundManager;
import com.IxraRex.game.screen.Background;
import com.IxraRex.game.screen.LevelSelect;
import com.IxraRex.game.screen.MainMenu;
import com.IxraRex.game.screen.ShopScreen;
import com.IxraRex.game.screen.StageMapScreen;
import com.a.a.prefs.GameConstants;

import java.util.ArrayList;

/**
 * PrincessGame class is the major controller of each game.
 * Class PrincessGame collects the elements of this game, such as visual elements
 * Its objects such as variables are used across all the level of the game.
 */
public final class PrincessGame extends AbstractGame {
    private boolean cleared = false;
    private boolean failed = false;
    private boolean waveOne = false;
    private boolean waveTwo = false;
    private boolean waveThree = false;
    private boolean retry = false;
    private boolean finish = false;
    private boolean special = false;
    private boolean pending = false;
    private boolean bonus = false;
    private boolean waveFour = false;
    private boolean tutorial = false;
    private boolean halted = false;
    private Handler handler2;
    private int phase = 0;
    private int subPhase = 0;
    private boolean hardMode = false;
    private boolean soundOn = false;
    private boolean vibrate = false;
    private int score = 0;
    private int coins = 0;
    private int kills = 0;
    private boolean boss = false;
    private DataPreferences prefs = new DataPreferences();
    private ArrayList<Monster> monsters;//following elements are like the actors in this game's movie
    private Resources resources2;
    private CoverActivity activity;

    public PrincessGame(final CoverActivity cActivity,
                          final Handler _handler) {
        super(cActivity, _handler);
        activity=cActivity;
        handler2=_handler;
        resources2 = cActivity.getResources();
        monsters = new ArrayList<Monster>(8);//the screens of the game
        monsters.add(new Background(this));
        monsters.add(new MainMenu(resources2, this, cActivity));//background, mainmenu

    }

    public final void addKills(final int kills) {//add more kills
        this.kills += kills;
    }
    public final void addCoins(final int coins) {//add more coins to your account
        this.coins += coins;
    }
    public final void addScore(final int nums) {//add score
        this.score += nums;
    }

    public final boolean isBoss() {//check whether the boss appears
        return this.boss;
    }

    public final void setBoss(final boolean boss) {//set up monster boss
        this.boss = boss;
    }

    public final int getPhase() {//get the current phase
        return phase;
    }

    public final void setPhase(final int phase) {//set up the phase of the game
        this.phase = phase;
    }

    public final int getScreenWidth() {//get the width
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public final int getScreenHeight() {//get the height
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    
    @Override
    public final synchronized boolean calc() throws InterruptedException {
    	//The code here is the main logic of the displayed screens 
    	//This method is invoked on every frame
        final boolean existed = super.calc();//calc() of the super class (AbstractGame)
        if (existed) {//get the status
            for (int i = 0; i < monsters.size(); i++) {

                (monsters.get(i)).calc();
                if(monsters.get(i).inScreen()==1)
                {//if the object of the ArrayList is not on the screen
                	monsters.remove(i--);//delete it
                }
                else if(monsters.get(i).inScreen()==2)
                {//code 2: reset and go back to the main menu
                	monsters.remove(i--);
                	phase=0;
                	retry=false;
                	cleared=false;
                	failed=false;
                	waveOne=false;
                	subPhase=0;
                	monsters.add(new MainMenu(resources2,this,activity));
                }  
                else if(monsters.get(i).inScreen()==3)
                {
                	monsters.remove(i--);
                	phase=0;
                	waveOne=false;
                	waveThree=false;
                	waveTwo=false;
                	pending=false;
                	subPhase=1;
                	monsters.add(new LevelSelect(resources2,this,handler2));//goes to level select
                }
                else if(monsters.get(i).inScreen()==4)
                {
                	monsters.remove(i--);
                	phase=0;
                	waveFour=false;
                	bonus=false;
                	halted = false;
                	cleared=false;
                	subPhase=0;
                	monsters.add(new MainMenu(resources2,this,activity));//goes to main menu
                }
            }
            if (waveOne && subPhase == 0) {//if this game is in wave one and subphase is 0
                monsters.add(new LevelSelect(resources2, this, handler2));
                subPhase++;
            }

            if (waveThree && subPhase == 1) {//if this game is in wave three and the subphase is 1
                monsters.add(new StageMapScreen(resources2, this, handler2));
                subPhase++;
            }

            if (waveFour && subPhase == 0) {
                monsters.add(new ShopScreen(this));
                subPhase++;
            }
            return existed;
        } else {
            return existed;
        }
    }

    @Override
    public final void draw(Canvas c) {
        for (int i = 0; i < monsters.size(); i++) {//monsters
            (monsters.get(i)).draw(c);
        }
    }
    
    public final boolean isBonus(){//get the bonus information
    	return bonus;
    }
    
    
    public final void setHardMode(final boolean hardMode) {
        this.hardMode = hardMode;
    }

    public final void setSpecial(final boolean special) {
        this.special = special;
    }

    public final boolean isSpecial() {
        return special;
    }
    public final void setSoundOn(final boolean isSoundOn) {//set whether the sound is on
        this.soundOn = isSoundOn;
    }

    public final void setFinish(final boolean finish) {
        this.finish = finish;
    }

    public final boolean isFinish() {
        return finish;
    }

    public final void setRetry(final boolean retry) {
        this.retry = retry;
    }
    
    public final boolean isRetry() {
        return retry;
    }
    
    public final void setCleared(final boolean cleared) {
        this.cleared = cleared; 
    }

    public final void setHalted(final boolean halted) {
        this.halted = halted;  
    }

    public final boolean isCleared() {
        return this.cleared; 
    }

    public final boolean isTutorial() {
        return tutorial; 
    }

    public final void setVibrate(final boolean vibrate) {
        this.vibrate = vibrate;
    }

    public final boolean isPending() {
        return pending;
    }

    public final void setPending(final boolean pending) {
        this.pending = pending;
    }

    public final void setStage(final int app) {
        this.prefs.setStage(app);
        if (app <= 4) {
            GameConstants.bonusIndex = 0;
        }
    }

    public final void triggerBonus(final boolean bonus) {
        this.bonus = true;
    }

    public final void triggerWaveOne(final boolean aStatus) {
        this.waveOne = true;
    }

    public final boolean isWaveOne() {
        return waveOne;
    }

    public final void triggerWaveFour(final boolean aStatus) {
        this.waveFour = true;
    }

    public final boolean isWaveFour() {
        return waveFour;
    }

    public final boolean isHalted() {
        return this.halted;
    }

    public final void triggerWaveTwo(final boolean aStatus) {
        this.waveTwo = true;
    }

    public final void triggerFailed(final boolean aStatus) {
        this.failed = true;
    }

    public final boolean isFailed() {
        return failed;
    }

    public final void triggerWaveThree(final boolean aStatus) {
        this.waveThree = true;
    }

    public final boolean isWaveTwo() {
        return waveTwo;
    }

    public final boolean isWaveThree() {
        return waveThree;
    }
    
    public final boolean isHardMode() {
        return hardMode;
    }

    public final boolean isSoundOn() {
        return soundOn;
    }

    public final boolean isVibrate() {
        return vibrate;
    }

    public final void playSound(final SoundEffectType aSound) {
        SoundManager sound = SoundManager.getInstance(activity.getBaseContext());
        sound.playSoundEffect(aSound, 1f, activity);
    }
    
    @Override
    public final synchronized boolean changeStatus(final GameStatus status) {//change the status of the screen
        return super.changeStatus(status);
    }
    
    @Override
    public final boolean needScale(final int Width, final int Height) {//scale unless the surface is 480x800
        return !((Height == 800) && (Width == 480));
    }

    @Override
    public final synchronized void startCover() {//Start
        super.startCover();
        changeStatus(GameStatus.GameStart);

    }
    public int getScore() {
        return score;
    }


    public int getCoins() {
        return coins;
    }

    public int getKills() {
        return kills;
    }
}
