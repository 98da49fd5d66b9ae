/*
 * Drives the game's screens as a list of Monster objects that calc() updates and draw() paints
 * every frame, and keeps the menu flags set through its setters. Each frame, a screen's inScreen()
 * code decides whether it is dropped or replaced by a fresh MainMenu or LevelSelect. Pending
 * requests then push LevelSelect, StageMapScreen or ShopScreen on top, gated by subPhase. It also
 * holds shop item counts and affordability flags, forwards the stage to DataPreferences and sounds
 * to SoundManager, and decides canvas scaling.
 */
package com.IxraRex.game.PrincessVSMonsters;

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
    /**
     * Menu flags, set through the public setters. calc() clears groups of them when a screen
     * returns code 2, 3 or 4, so a request is not honored twice.
     */
    private boolean mainMenuOpen = false;
    private boolean playChosen = false;
    private boolean modeSelectRequested = false;
    private boolean storyChosen = false;
    private boolean stageMapRequested = false;
    private boolean modeSelectOpen = false;
    private boolean challengeChosen = false;
    private boolean stageChosen = false;
    private boolean stageMapOpen = false;
    private boolean shopChosen = false;
    private boolean shopRequested = false;
    private boolean shopClosing = false;
    private boolean shopOpen = false;
    /**
     * phase is reset to 0 on every screen change in calc(). subPhase is 0 at the main menu, 1 once
     * LevelSelect is pushed and 2 once StageMapScreen is, and only the request matching the
     * current subPhase is acted on.
     */
    private int phase = 0;
    private int subPhase = 0;
    /**
     * Set and read only through the accessors; nothing in this class derives them.
     */
    private boolean fireStoneAffordable = false;
    private boolean fireScreenAffordable = false;
    private boolean iceScreenAffordable = false;
    /**
     * Counts only grow, through the add methods; nothing here resets or persists them.
     */
    private int fireStones = 0;
    private int fireScreens = 0;
    private int iceScreens = 0;
    private boolean confirmationShown = false;
    /**
     * Its methods read a static SharedPreferences, so DataPreferences must be initialised before
     * setStage is used.
     */
    private DataPreferences prefs = new DataPreferences();
    /**
     * Painted in list order, so later entries draw over earlier ones; Background stays at index 0
     * beneath the menus.
     */
    private ArrayList<Monster> monsters;//following elements are like the actors in this game's movie
    private CoverActivity activity;

    public PrincessGame(final CoverActivity activity,
                          final Handler handler) {
        // The base class keeps resources and handler, which calc() passes to each new screen.
        super(activity, handler);
        this.activity=activity;
        monsters = new ArrayList<Monster>(8);//the screens of the game
        monsters.add(new Background(this));
        monsters.add(new MainMenu(resources, this, activity));//background, mainmenu

    }

    public final void addIceScreens(final int iceScreens) {//ice screens chosen in the shop
        this.iceScreens += iceScreens;
    }
    public final void addFireScreens(final int fireScreens) {//fire screens chosen in the shop
        this.fireScreens += fireScreens;
    }
    public final void addFireStones(final int fireStones) {//fire stones chosen in the shop
        this.fireStones += fireStones;
    }

    public final boolean isConfirmationShown() {//whether the shop's purchase confirmation is up
        return this.confirmationShown;
    }

    public final void setConfirmationShown(final boolean confirmationShown) {
        this.confirmationShown = confirmationShown;
    }

    public final int getPhase() {//get the current phase
        return phase;
    }

    public final void setPhase(final int phase) {//set up the phase of the game
        this.phase = phase;
    }

    /**
     * Reads the physical display on each call, which can differ from the surface size used for
     * scaling.
     */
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
            // size() is read each pass, so a screen appended inside the loop also gets calc() in
            // this same frame.
            for (int i = 0; i < monsters.size(); i++) {

                (monsters.get(i)).calc();
                if(monsters.get(i).inScreen()==1)
                {//if the object of the ArrayList is not on the screen
                	// Stepping i back keeps the next screen, which shifts into slot i, from being
                	// skipped. With [Background, MainMenu, LevelSelect], removing MainMenu at 1
                	// leaves LevelSelect at 1, which is visited next.
                	monsters.remove(i--);//delete it
                }
                else if(monsters.get(i).inScreen()==2)
                {//code 2: reset and go back to the main menu
                	monsters.remove(i--);
                	// Code 2 returns to the main menu. Clearing the request flags and subPhase
                	// keeps the checks below from pushing LevelSelect again at once.
                	phase=0;
                	modeSelectOpen=false;
                	mainMenuOpen=false;
                	playChosen=false;
                	modeSelectRequested=false;
                	subPhase=0;
                	monsters.add(new MainMenu(resources,this,activity));
                }  
                else if(monsters.get(i).inScreen()==3)
                {
                	monsters.remove(i--);
                	// Code 3 returns to LevelSelect with subPhase 1, so a later stage map request
                	// can push StageMapScreen again.
                	phase=0;
                	modeSelectRequested=false;
                	stageMapRequested=false;
                	storyChosen=false;
                	stageMapOpen=false;
                	subPhase=1;
                	monsters.add(new LevelSelect(resources,this,handler));//goes to level select
                }
                else if(monsters.get(i).inScreen()==4)
                {
                	monsters.remove(i--);
                	// Code 4 leaves the shop for a new main menu and clears the shop flags, so
                	// ShopScreen is not pushed again.
                	phase=0;
                	shopRequested=false;
                	shopChosen=false;
                	shopOpen = false;
                	mainMenuOpen=false;
                	subPhase=0;
                	monsters.add(new MainMenu(resources,this,activity));//goes to main menu
                }
            }
            // These checks run in this order within one frame. If mode select and stage map are
            // both requested at subPhase 0, LevelSelect and then StageMapScreen are pushed
            // together, and the shop check then fails because subPhase is already past 0.
            if (modeSelectRequested && subPhase == 0) {//the main menu has rolled up for the mode select
                monsters.add(new LevelSelect(resources, this, handler));
                subPhase++;
            }

            if (stageMapRequested && subPhase == 1) {//the mode select has rolled up for the stage map
                monsters.add(new StageMapScreen(resources, this, handler));
                subPhase++;
            }

            if (shopRequested && subPhase == 0) {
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
    
    public final boolean isShopChosen(){
    	return shopChosen;
    }
    
    
    public final void setFireStoneAffordable(final boolean fireStoneAffordable) {
        this.fireStoneAffordable = fireStoneAffordable;
    }

    public final void setStageChosen(final boolean stageChosen) {
        this.stageChosen = stageChosen;
    }

    public final boolean isStageChosen() {
        return stageChosen;
    }
    public final void setFireScreenAffordable(final boolean fireScreenAffordable) {
        this.fireScreenAffordable = fireScreenAffordable;
    }

    public final void setChallengeChosen(final boolean challengeChosen) {
        this.challengeChosen = challengeChosen;
    }

    public final boolean isChallengeChosen() {
        return challengeChosen;
    }

    public final void setModeSelectOpen(final boolean modeSelectOpen) {
        this.modeSelectOpen = modeSelectOpen;
    }
    
    public final boolean isModeSelectOpen() {
        return modeSelectOpen;
    }
    
    public final void setMainMenuOpen(final boolean mainMenuOpen) {
        this.mainMenuOpen = mainMenuOpen; 
    }

    public final void setShopOpen(final boolean shopOpen) {
        this.shopOpen = shopOpen;  
    }

    public final boolean isMainMenuOpen() {
        return this.mainMenuOpen; 
    }

    public final boolean isShopClosing() {
        return shopClosing; 
    }

    public final void setIceScreenAffordable(final boolean iceScreenAffordable) {
        this.iceScreenAffordable = iceScreenAffordable;
    }

    public final boolean isStageMapOpen() {
        return stageMapOpen;
    }

    public final void setStageMapOpen(final boolean stageMapOpen) {
        this.stageMapOpen = stageMapOpen;
    }

    public final void setStage(final int stage) {
        this.prefs.setStage(stage);
        // Stages 4 and below reset GameConstants.bonusIndex to 0; higher stages leave it as it is.
        if (stage <= 4) {
            GameConstants.bonusIndex = 0;
        }
    }

    public final void chooseShop(final boolean aStatus) {
        this.shopChosen = true;
    }

    public final void requestModeSelect(final boolean aStatus) {
        this.modeSelectRequested = true;
    }

    public final boolean isModeSelectRequested() {
        return modeSelectRequested;
    }

    public final void requestShop(final boolean aStatus) {
        this.shopRequested = true;
    }

    public final boolean isShopRequested() {
        return shopRequested;
    }

    public final boolean isShopOpen() {
        return this.shopOpen;
    }

    public final void chooseStory(final boolean aStatus) {
        this.storyChosen = true;
    }

    public final void choosePlay(final boolean aStatus) {
        this.playChosen = true;
    }

    public final boolean isPlayChosen() {
        return playChosen;
    }

    public final void requestStageMap(final boolean aStatus) {
        this.stageMapRequested = true;
    }

    public final boolean isStoryChosen() {
        return storyChosen;
    }

    public final boolean isStageMapRequested() {
        return stageMapRequested;
    }
    
    public final boolean isFireStoneAffordable() {
        return fireStoneAffordable;
    }

    public final boolean isFireScreenAffordable() {
        return fireScreenAffordable;
    }

    public final boolean isIceScreenAffordable() {
        return iceScreenAffordable;
    }

    public final void playSound(final SoundEffectType aSound) {
        // The SoundManager is fetched through getInstance on every call, using the activity's base
        // context.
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
        // The base resets the clocks. Then the status becomes GameStart, so calc() gets past its
        // null-status check.
        super.startCover();
        changeStatus(GameStatus.GameStart);

    }
    public int getFireStones() {
        return fireStones;
    }


    public int getFireScreens() {
        return fireScreens;
    }

    public int getIceScreens() {
        return iceScreens;
    }
}
