/*
 * Runs a game on PrincessGame2. It builds the game with a GameHandler, binds it to the game view
 * and turns each finger-down into a 480x800 point. The open panel takes the tap first (in-game
 * shop, pause menu, game over, stage result); only when none is up do the skill icons, the pause
 * button and the lanes get it. Taps become request flags on the game, which acts on them in its
 * own frames, and spending a skill also takes the item from DataPreferences at once. Other methods
 * open the store or a promoted game from RemoteConfig, and hand achievements and scores to the
 * achievement service.
 */
package com.IxraRex.game.PrincessVSMonsters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxraRex.game.basic.BasicGameView;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.a.a.prefs.GameConstants;
import com.service.achievement.AchievementService;

import java.util.Random;

/**
 * The game screen: the castle wall, the HUD and the panels, with the banner ad area.
 */
public final class GameActivity extends Activity {
    /**
     * Set to this activity in onCreate.
     */
    Context context;
    Random random = new Random();
    int recommend;
    View adView;
    /**
     * Its fetch starts in onCreate. showConfigGame reads the promotion from RemoteConfig's static
     * fields rather than from this instance.
     */
    RemoteConfig remoteConfig = new RemoteConfig();
    PrincessGame2 game;
    /**
     * Created before the game, which is built with it.
     */
    private GameHandler handler;
    private DataPreferences prefs = new DataPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.game);
        // The banner is shown right after the layout is set, before the game is built.
        new AdBanner().showAd(this);
        adView = findViewById(R.id.score);
        // Starts fetching the promotion that showConfigGame shows later.
        remoteConfig.fetchRecommendation();
        handler = new GameHandler(this);
        game = new PrincessGame2(this, handler);
        ((BasicGameView) findViewById(R.id.game_area)).bindCalcDrawable(game);
        // The game starts only after the view is bound to draw it.
        game.startGame();
    }

    /**
     * A finger on the 480x800 screen the game draws: the open panel's buttons (the in-game shop,
     * the pause menu, game over, the stage result), else the HUD and the lanes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-down counts, and every event returns true so it is consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        View view = findViewById(R.id.game_area);
        float x = event.getX() * 480 / view.getWidth();
        float y = event.getY() * 800 / view.getHeight();
        // The game gets every down position, whether or not a button is hit.
        game.setTouchPosition(x, y);
        // Panels are checked in this order, so while the shop is open, even over a pause or game
        // over, only shop taps count.
        if (game.isShopOpen()) {
            // A panel that is still opening swallows the tap.
            if (game.isShopReady()) {
                touchShop(x, y);
            }
        } else if (game.isPause()) {
            if (game.isPauseMenuReady()) {
                // The pause menu's buttons have tops at 256, 332 and 405, with its toggles at 478.
                touchPanel(x, y, 256, 332, 405, 478);
            }
        } else if (game.isGameOver()) {
            // Game over takes taps only while isRetreating holds.
            if (game.isRetreating()) {
                // Game over and the stage result share button tops 432, 505 and 578, with toggles
                // at 645.
                touchPanel(x, y, 432, 505, 578, 645);
            }
        } else if (game.isGameOverDone()) {
            touchPanel(x, y, 432, 505, 578, 645);
        } else if (CoverActivity.inside(x, y, GameConstants.FIRE_X, GameConstants.FIRE_Y, 60, 60)) {
            if (game.isFireStoneUsable()) {
                // The item is taken from the stock at the tap, before the game acts on the
                // request.
                prefs.setPropFireStone(-1);
                game.playSoundEffect(SoundEffectType.skill, 1.0f);
                game.setFireStoneRequested(true);
            }
        } else if (CoverActivity.inside(x, y, GameConstants.ICE_X, GameConstants.ICE_Y, 60, 60)) {
            if (game.isIceUsable()) {
                prefs.setPropIceScreen(-1);
                game.playSoundEffect(SoundEffectType.skill, 1.0f);
                game.setIceRequested(true);
            }
        } else if (CoverActivity.inside(x, y, GameConstants.FIRE_SCREEN_X, GameConstants.FIRE_SCREEN_Y, 60, 60)) {
            if (game.isFireRainUsable()) {
                prefs.setPropFireScreen(-1);
                game.playSoundEffect(SoundEffectType.skill, 1.0f);
                game.setFireRainRequested(true);
            }
        } else if (CoverActivity.inside(x, y, 204, 723, 72, 72)) {
            game.playSoundEffect(SoundEffectType.Click, 1.0f);
            // Any resume request is cleared before pausing, so an old one can't end the pause at
            // once.
            game.setResumeRequested(false);
            game.setPause(true);
        } else if (x < 410 && y < 615) {
            // the lane under the finger, 1 to 4, by the lanes' x
            int lane = 4;
            // Only x below 410 and y below 615 reach here, clear of the right and bottom panels.
            // The loop walks down from lane 4 to the first lane whose x is at or left of the
            // finger. For example, x 200 passes 316 and 223 and stops at 127, lane 2, while any x
            // below 37 ends at lane 1.
            while (lane > 1 && x < GameConstants.laneX[lane]) {
                lane--;
            }
            game.setLane(lane);
            // The princess stands 10 right of her lane's x, so lane 2 puts her at 137.
            game.setPlayerX(GameConstants.laneX[lane] + 10);
            // The throw is only requested here; the game performs it on a later frame.
            game.setThrowRequested(true);
        }
        return true;
    }

    /**
     * The pause menu, game over and the stage result: three buttons of btn_frame (254x70) at x 113
     * and the music and sound toggles (music_btn, 90x60) at x 132 and 258.
     */
    private void touchPanel(float x, float y, float top, float middle, float bottom, float toggles) {
        // Buttons span x 113..367. The first means resume when paused and restart on game over; on
        // a result it means the next level or a score submit.
        if (CoverActivity.inside(x, y, 113, top, 254, 70)) {
            game.playSoundEffect(SoundEffectType.Click, 1.0f);
            if (game.isPause()) {
                game.setResumeRequested(true);
            } else if (game.isGameOver()) {
                game.requestRestart();
            } else if (prefs.getStage() < 4) {
                game.requestNextLevel();
            } else {
                submitScore();
            }
        } else if (CoverActivity.inside(x, y, 113, middle, 254, 70)) {
            game.playSoundEffect(SoundEffectType.Click, 1.0f);
            // The middle button opens the in-game shop from any of the three panels.
            game.setShopOpen(true);
        } else if (CoverActivity.inside(x, y, 113, bottom, 254, 70)) {
            game.playSoundEffect(SoundEffectType.Click, 1.0f);
            // On game over at stage 5 or later, in challenge mode, the last button submits the
            // score; everywhere else it returns to the menu.
            if (game.isGameOver() && prefs.getStage() >= 5) {
                submitScore();
            } else {
                game.setMenuChosen(true);
            }
        } else if (CoverActivity.inside(x, y, 132, toggles, 90, 60)) {
            game.playSoundEffect(SoundEffectType.Click, 1.0f);
            // Toggles the stored setting; it is not a one-way switch.
            DataPreferences.setMusicControl(this, !DataPreferences.isMusicControl(this));
        } else if (CoverActivity.inside(x, y, 258, toggles, 90, 60)) {
            game.playSoundEffect(SoundEffectType.Click, 1.0f);
            DataPreferences.setSoundControl(this, !DataPreferences.isSoundControl(this));
        }
    }

    /**
     * The in-game shop, fully open: down and up (40x40) under each item's count, buy (120x50) and
     * its confirmation, and close (44x44) at the upper reel.
     */
    private void touchShop(float x, float y) {
        // Counts and affordability are read once, before any change, so every branch works from
        // the same snapshot.
        int[] counts = {game.getFireStones(), game.getFireScreens(), game.getIceScreens()};
        boolean[] affordable = {game.isFireStoneAffordable(), game.isFireScreenAffordable(), game.isRetreating()};
        float[] downX = {GameConstants.DOWN_BUTTON_X1, GameConstants.DOWN_BUTTON_X2, GameConstants.DOWN_BUTTON_X3};
        float[] upX = {GameConstants.UP_BUTTON_X1, GameConstants.UP_BUTTON_X2, GameConstants.UP_BUTTON_X3};
        // Close spans 38..82 by 89..133. It is tested first, so it works even while the
        // confirmation is up.
        if (CoverActivity.inside(x, y, 38, 89, 44, 44)) {
            game.playSoundEffect(SoundEffectType.Click, 1.0f);
            game.setShopClosing(true);
        } else if (game.isConfirmationShown()) {//the confirmation is up: any tap dismisses it
            game.setConfirmationShown(false);
        } else if (CoverActivity.inside(x, y, GameConstants.BUY_BUTTON_X, GameConstants.BUY_BUTTON_Y, 120, 50)) {
            // Buys the snapshot counts, then subtracts each one to bring all three to 0.
            CoverActivity.buy(prefs, counts[0], counts[1], counts[2]);
            for (int i = 0; i < 3; i++) {
                shopCount(i, -counts[i]);
            }
            game.setConfirmationShown(true);
            game.playSoundEffect(SoundEffectType.buy, 1.0f);
        } else {
            // Each item's down button is tested before its up button. Down needs a count above 0,
            // and up needs the item to be affordable. All three rows sit at y 384, so the first
            // row's y serves for each.
            for (int i = 0; i < 3; i++) {
                if (CoverActivity.inside(x, y, downX[i], GameConstants.DOWN_BUTTON_Y1, 40, 40) && counts[i] > 0) {
                    game.playSoundEffect(SoundEffectType.Click, 1.0f);
                    shopCount(i, -1);
                } else if (CoverActivity.inside(x, y, upX[i], GameConstants.UP_BUTTON_Y1, 40, 40) && affordable[i]) {
                    game.playSoundEffect(SoundEffectType.Click, 1.0f);
                    shopCount(i, 1);
                }
            }
        }
    }

    /** Adds n to the count of shop item i: fire stone, fire rain (fire screen), ice screen. */
    private void shopCount(int i, int n) {
        if (i == 0) {
            game.addFireStones(n);
        } else if (i == 1) {
            game.addFireScreens(n);
        } else {
            game.addIceScreens(n);
        }
    }

    /** Opens the store's list of more games. */
    void showMoreGame() {
        showMoreGame(this);
    }

    /** Opens the store's list of more games from either activity. */
    static void showMoreGame(Activity activity) {
        // A missing store app raises ActivityNotFoundException, which is swallowed, so the tap
        // does nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:IxraRex")));
        } catch (ActivityNotFoundException e) {
        }
    }

    /** Shows the promoted game that RemoteConfig fetched. */
    void showConfigGame() {
        // The dialog reads RemoteConfig's static promo fields, so it shows whatever the last fetch
        // left there.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.more);
        ((ImageView) dialog.findViewById(R.id.r_icon)).setImageDrawable(RemoteConfig.promoIcon);
        ((TextView) dialog.findViewById(R.id.r_title)).setText(RemoteConfig.promoTitle);
        ((TextView) dialog.findViewById(R.id.r_desc)).setText(RemoteConfig.promoDescription);
        dialog.findViewById(R.id.r_download).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the link opens, so it is gone when the player
                // comes back.
                dialog.dismiss();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfig.promoUrl)));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        dialog.findViewById(R.id.r_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Records an achievement as unlocked, so that it isn't sent again, and hands it to the service. */
    void unLockAchievement(String id) {
        // The unlock is recorded in preferences before the service call.
        prefs.setUnlock(true, id);
        AchievementService.unlock(this, id);
    }

    /** Hands the score to the achievement service's leaderboard. */
    void submitScore() {
        AchievementService.submitScore(this, game.updateScore());//the total the result screens show
    }
}
