/*
 * Runs the cover screens. It builds a PrincessGame bound to the cover view, then turns each
 * finger-down into a 480x800 point and hands it to whichever screen the game reports as fully
 * open, checked in a fixed order: main menu, mode select, stage map, shop. A hit button changes
 * the game's flags (closing the current screen, choosing play, shop, a stage or challenge) and
 * plays a click, while a miss returns without sound. Purchases go through buy, which GameActivity
 * also calls, and inside is the hit test both activities share. Offer-wall coins reach the screen
 * through the handler.
 */
package com.IxraRex.game.PrincessVSMonsters;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.IxraRex.game.basic.BasicGameView;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.a.a.prefs.AppStarter;
import com.a.a.prefs.GameConstants;
import com.service.achievement.AchievementService;
import com.service.offerwall.OfferWall;

/**
 * The launcher: the cover screens (main menu, mode select, stage map and shop).
 */
public final class CoverActivity extends Activity {
    /** Top of close.png under the lower reel of a scroll open at 48: 418 + 14 * 48 / 2 - 40, then 15 down. */
    private static final float CLOSE_Y = 418 + 14 * 48 / 2 - 40 + 15;
    /**
     * Stage n's icon has its left edge at index 2n-2 and its top at 2n-1, so four stages fill the
     * eight entries. For example, stage 2 is at 214,167, and its 120x120 icon spans 214..334 by
     * 167..287.
     */
    private static final float[] STAGE_ICONS = {
            GameConstants.stage1IconX, GameConstants.stage1IconY, GameConstants.stage2IconX, GameConstants.stage2IconY,
            GameConstants.stage3IconX, GameConstants.stage3IconY, GameConstants.stage4IconX, GameConstants.stage4IconY };
    /**
     * Holds the last positive amount the offer wall reported; it is set in the callback before the
     * handler is told to show the earned-coin message.
     */
    int earnedCoins = 0;
    /**
     * Holds the flags for which screen is open or chosen, which this activity reads and clears.
     */
    PrincessGame game;
    /**
     * Must exist before the game, which is built with it; earnCoins also posts the earned-coin
     * message through it.
     */
    private CoverHandler handler;
    private DataPreferences prefs = new DataPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app starter, bitmaps and preferences are set up before the layout and the game are
        // built.
        AppStarter.initialize(this);
        BitmapRes.register(this);
        DataPreferences.init(this);
        setContentView(R.layout.cover);
        // The handler is created first because PrincessGame takes it in its constructor.
        handler = new CoverHandler(this);
        game = new PrincessGame(this, handler);
        ((BasicGameView) findViewById(R.id.cover_area)).bindCalcDrawable(game);
        // The cover starts only after the view is bound to draw the game.
        game.startCover();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //back from a game: the mode select or the stage map that started it opens again
        game.setChallengeChosen(false);
        game.setStageChosen(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-down counts, and every event returns true so it is consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        View area = findViewById(R.id.cover_area);//the screens draw in 480x800, scaled to the view
        // Scales the tap to the 480x800 screen: on a 960-wide view, a tap at x 480 maps to 240.
        float x = event.getX() * 480 / area.getWidth();
        float y = event.getY() * 800 / area.getHeight();
        //each screen takes taps only while fully open; a tap that closes it clears that flag
        if (game.isMainMenuOpen()) {
            // These buttons are 60 high at y 645..705. The first spans x 132..222 and toggles
            // music, the next spans 258..348 and toggles sound, and the 62-wide one at 348 opens
            // the dashboard.
            if (inside(x, y, 132, 645, 90, 60)) {//toggles and openfeint.png are drawn over the last button
                DataPreferences.setMusicControl(this, !DataPreferences.isMusicControl(this));
            } else if (inside(x, y, 258, 645, 90, 60)) {
                DataPreferences.setSoundControl(this, !DataPreferences.isSoundControl(this));
            } else if (inside(x, y, 348, 645, 62, 60)) {
                showAchievements();
            } else if (inside(x, y, 113, 356, 254, 70)) {//play
                game.setMainMenuOpen(false);
                // The menu flag is cleared before the next screen is chosen, so later taps no
                // longer land on the menu while it scrolls shut.
                game.choosePlay(true);
            } else if (inside(x, y, 113, 432, 254, 70)) {//shop
                game.setMainMenuOpen(false);
                game.chooseShop(true);
            } else if (inside(x, y, 113, 505, 254, 70)) {
                earnCoins();
            } else if (inside(x, y, 113, 578, 254, 70)) {
                showMoreGame();
            } else {
                // A tap on no button returns here, before the click sound.
                return true;
            }
        } else if (game.isModeSelectOpen()) {
            if (inside(x, y, 120, 205, 240, 180)) {//story
                game.chooseStory(true);
            } else if (inside(x, y, 120, 435, 240, 180) && prefs.getLevel() >= GameConstants.unlockLevel) {//challenge
                // Challenge always begins at stage 5, the first stage after the story's four.
                game.setStage(5);
                game.setChallengeChosen(true);
            } else if (inside(x, y, 38, CLOSE_Y, 44, 44)) {
                // Close spans 38..82 by CLOSE_Y 729..773 (418 + 336 - 40 + 15). Phase 1 leads back
                // to the main menu, as the tests' close taps show.
                game.setPhase(1);
            } else {
                return true;
            }
            // This is reached only when one of the three buttons was hit, so a miss leaves mode
            // select open.
            game.setModeSelectOpen(false);
        } else if (game.isStageMapOpen()) {
            int stage = 0;
            // Only stages up to the player's level are hit-tested, so locked icons ignore taps.
            // The loop reads two entries per stage and so relies on the level being at most 4. If
            // icons overlapped, the highest stage hit would win.
            for (int n = 1; n <= prefs.getLevel(); n++) {
                if (inside(x, y, STAGE_ICONS[2 * n - 2], STAGE_ICONS[2 * n - 1], 120, 120)) {
                    stage = n;
                }
            }
            if (stage > 0) {
                game.setStage(stage);
                game.setStageChosen(true);
            } else if (inside(x, y, 38, CLOSE_Y, 44, 44)) {
                game.setPhase(1);
            } else {
                return true;
            }
            game.setStageMapOpen(false);
        } else if (game.isShopOpen()) {
            if (game.isConfirmationShown()) {//the confirmation is up: any tap dismisses it
                game.setConfirmationShown(false);
                // Dismissing the confirmation returns early, so it makes no click.
                return true;
            } else if (inside(x, y, GameConstants.upButton1X, GameConstants.upButton1Y, 40, 40)) {
                // Counts go up only while the game reports the next one as affordable, and down
                // only above zero, so buy never sees a negative count.
                if (game.isFireStoneAffordable()) game.addFireStones(1);
            } else if (inside(x, y, GameConstants.downButton1X, GameConstants.downButton1Y, 40, 40)) {
                if (game.getFireStones() > 0) game.addFireStones(-1);
            } else if (inside(x, y, GameConstants.upButton2X, GameConstants.upButton2Y, 40, 40)) {
                if (game.isFireScreenAffordable()) game.addFireScreens(1);
            } else if (inside(x, y, GameConstants.downButton2X, GameConstants.downButton2Y, 40, 40)) {
                if (game.getFireScreens() > 0) game.addFireScreens(-1);
            } else if (inside(x, y, GameConstants.upButton3X, GameConstants.upButton3Y, 40, 40)) {
                if (game.isIceScreenAffordable()) game.addIceScreens(1);
            } else if (inside(x, y, GameConstants.downButton3X, GameConstants.downButton3Y, 40, 40)) {
                if (game.getIceScreens() > 0) game.addIceScreens(-1);
            } else if (inside(x, y, GameConstants.buyButtonX, GameConstants.buyButtonY, 120, 50)) {
                // Charges for and stocks the chosen counts, then subtracts each count from itself
                // to bring all three back to 0.
                buy(prefs, game.getFireStones(), game.getFireScreens(), game.getIceScreens());
                game.addFireStones(-game.getFireStones());
                game.addFireScreens(-game.getFireScreens());
                game.addIceScreens(-game.getIceScreens());
                game.setConfirmationShown(true);
                game.playSound(SoundEffectType.buy);
                // Returns before the click, so only the buy sound plays.
                return true;
            } else if (inside(x, y, 38, CLOSE_Y, 44, 44)) {
                // The shop stays open across count taps; only close clears its flag.
                game.setShopOpen(false);
                game.setPhase(1);
            } else {
                return true;
            }
        } else {
            return true;
        }
        // Reached only after a button was hit.
        game.playSound(SoundEffectType.Click);
        return true;
    }

    /** Pays for the counts chosen in a shop and adds them to the stock. */
    static void buy(DataPreferences prefs, int fireStones, int fireScreens, int iceScreens) {
        // setGold and the setProp calls take a change, not a total. For example, one of each item
        // costs 5 + 10 + 8 = 23 and is passed as -23. No gold check is made here; callers keep
        // counts within what is affordable.
        prefs.setGold(-(fireStones * GameConstants.fireStonePrice + fireScreens * GameConstants.fireScreenPrice
                + iceScreens * GameConstants.iceScreenPrice));
        prefs.setPropFireStone(fireStones);
        prefs.setPropFireScreen(fireScreens);
        prefs.setPropIceScreen(iceScreens);
    }

    /** Whether x,y of the 480x800 screen lies on the image drawn at left,top. */
    static boolean inside(float x, float y, float left, float top, float width, float height) {
        // Left and top edges count as inside, right and bottom as outside, so two buttons that
        // touch never both claim one point.
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    /** Opens the store's list of more games. */
    void showMoreGame() {
        GameActivity.showMoreGame(this);
    }

    /** Opens the offer wall, where coins are earned. */
    void earnCoins() {
        // Only a positive report changes anything. The points are added to the gold, and the
        // handler is asked to show the earned-coin message once earnedCoins holds them.
        OfferWall.showOffers(this, new OfferWall.PointsListener() {
            public void onPoints(int points) {
                if (points > 0) {
                    earnedCoins = points;
                    prefs.setGold(points);
                    handler.sendEmptyMessage(R.id.msg_show_earn_coin);
                }
            }
        });
    }

    /** Opens the achievement service's dashboard. */
    void showAchievements() {
        AchievementService.openDashboard(this);
    }
}
