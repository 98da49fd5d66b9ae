/*
 * Checks the app's links to outside services: the store, server promotions, the ad banner,
 * achievements and the leaderboard, the offer wall and crash mail. It works through the activities
 * that PlayExample.Player drives. Tests set activity fields such as random and remoteConfig
 * directly to fix what would otherwise be left to chance. Shared static state is set at the start
 * of each test that relies on it: RemoteConfig.recommendEnabled, AppPrefs's recommend count and
 * the crash handler's install flags. The local promotion server runs only where a fetch should
 * succeed, and finally blocks always stop it.
 */
package com.IxraRex.game.PrincessVSMonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxraRex.game.basic.DataPreferences;
import com.a.a.feedback.CrashReporter;
import com.a.a.prefs.AppPrefs;
import com.a.a.prefs.AppStarter;
import com.a.a.prefs.GameConstants;
import com.google.ads.AdView;
import com.service.offerwall.OfferWall;
import com.service.promo.PromoServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The outside services through their stand-ins. Submit's test calls the activity's method that the
 * button calls; the main menu's buttons are tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ServicesTest {

    /** GameHandler's draw at a game over, made to be the one that shows a promotion. */
    private static final Random promotionDrawn = new Random() {
        @Override
        public int nextInt(int bound) {
            // Gives 0 for every bound, 1 included; Random's other methods keep their normal
            // behaviour.
            return 0;
        }
    };

    /**
     * Starts a game whose promotion comes from file n of the promotion server. The activity's own
     * fetch runs one time in three (RemoteConfig's random), so once it is over the same loader is
     * run again here for file n, from recommendEnabled as a new process has it.
     */
    private static PlayExample.Player gameWithPromotion(int n) throws Exception {
        // Set before the activity starts, so its own fetch begins with promotions on.
        RemoteConfig.recommendEnabled = true;
        PlayExample.Player player = new PlayExample.Player().startGame();
        GameActivity activity = (GameActivity) player.activity();
        // join returns at once if the loader thread was never started.
        activity.remoteConfig.loader.join();
        // the activity's fetch either ran the loader or, two times in three, turned promotions off
        assertTrue(activity.remoteConfig.loader.getState() != Thread.State.NEW || !RemoteConfig.recommendEnabled);
        RemoteConfig.recommendEnabled = true;
        activity.remoteConfig.index = n;
        // run, not start, so the fetch for file n finishes on this thread before the method
        // returns.
        activity.remoteConfig.loader.run();
        activity.random = promotionDrawn;
        return player;
    }

    /** Leaves the game for the main menu and opens the achievement service's dashboard there. */
    private static String dashboard(PlayExample.Player player) throws Exception {
        // Finishing the game lets the next step pop back to the cover.
        player.activity().finish();
        menu(player).tap(379, 675); // the main menu's achievements button
        // The dashboard's content is the latest alert dialog's message.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Steps the cover until its main menu is open. */
    private static PlayExample.Player menu(PlayExample.Player player) throws Exception {
        // Steps one frame per pass until the cover's game reports its menu open; there is no frame
        // limit.
        while (!((PrincessGame) player.step(1).game()).isMainMenuOpen()) {
        }
        return player;
    }

    private static HttpServer promoServer() throws Exception {
        // Serves the files under src/test/resources/promo on port 80; every caller stops it.
        return PromoServer.start(new File("src/test/resources/promo"), 80);
    }

    @Test
    public void moreGamesOpensTheStoreList() throws Exception {
        PlayExample.Player player = new PlayExample.Player();
        menu(player).tap(240, 613); // More games
        Intent store = shadowOf(player.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:IxraRex", store.getDataString());

        // and after the fourth game over, the game over's turn of the count
        player.startGame();
        ((GameActivity) player.activity()).random = promotionDrawn;
        // A count of 4 makes this game over the one that opens the store, and it moves the count
        // to 5.
        AppPrefs.setRecommend(4);
        ((PrincessGame2) player.game()).requestGameOver();
        // calc, then draining the looper, delivers the game over to the activity without a draw.
        player.game().calc();
        shadowOf(Looper.getMainLooper()).idle();
        // Compared as URI strings, because Intent does not override equals.
        assertEquals(store.toUri(0), shadowOf(player.activity()).getNextStartedActivity().toUri(0));
        assertEquals(5, AppPrefs.getRecommend(player.activity()));
    }

    @Test
    public void promotionFromTheServerShowsAtGameOverAndDownloadOpensItsLink() throws Exception {
        HttpServer server = promoServer();
        try {
            PlayExample.Player player = gameWithPromotion(1);
            // A count of 2 makes this game over show the promotion, and it raises the count to 3.
            AppPrefs.setRecommend(2);
            ((PrincessGame2) player.game()).requestGameOver();
            player.step(1);
            Dialog more = ShadowDialog.getLatestDialog();
            assertEquals("Castle Keeper", ((TextView) more.findViewById(R.id.r_title)).getText().toString());
            assertEquals("Hold the gate until dawn.", ((TextView) more.findViewById(R.id.r_desc)).getText().toString());
            assertNotNull(((ImageView) more.findViewById(R.id.r_icon)).getDrawable());
            assertEquals(3, AppPrefs.getRecommend(player.activity()));
            more.findViewById(R.id.r_download).performClick();
            // Download closes the dialog as well as starting the link.
            assertFalse(more.isShowing());
            Intent download = shadowOf(player.activity()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("market://details?id=com.example.castlekeeper", download.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverDownOrMalformedFileShowsNoPromotion() throws Exception {
        // No server runs yet, so the fetch fails and promotions are switched off.
        PlayExample.Player player = gameWithPromotion(1);
        assertFalse(RemoteConfig.recommendEnabled);
        AppPrefs.setRecommend(2);
        ((PrincessGame2) player.game()).requestGameOver();
        player.step(1);
        assertNull(ShadowDialog.getLatestDialog());

        HttpServer server = promoServer();
        try {
            // A file with only a title and a package leaves promotions off.
            gameWithPromotion(2); // title and package alone
            assertFalse(RemoteConfig.recommendEnabled);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void bannerShowsAtGameOverAndHidesForANewGame() throws Exception {
        PlayExample.Player player = new PlayExample.Player().startGame();
        GameActivity activity = (GameActivity) player.activity();
        PrincessGame2 game = (PrincessGame2) player.game();
        // adView is a container, and the banner is its first child.
        assertTrue(((ViewGroup) activity.adView).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.adView.getVisibility()); // not during play
        game.requestGameOver();
        player.step(1);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        game.requestReset(true); // a new game
        player.step(1);
        assertEquals(View.GONE, activity.adView.getVisibility());
    }

    @Test
    public void achievementIsUnlockedOnceAndListed() throws Exception {
        PlayExample.Player player = new PlayExample.Player();
        DataPreferences prefs = new DataPreferences();
        // The game-play counter is set to its first tier, and the first game frame must unlock the
        // id checked next.
        prefs.setAchievement(GameConstants.ACH_GAME_PLAY_01, GameConstants.ACH_GAME_PLAY);
        player.startGame().step(1);
        assertTrue(prefs.isUnlock("1177112"));
        ((PrincessGame2) player.game()).requestReset(true); // a new game reads what is unlocked
        player.step(2);
        // The unlock is listed exactly once after three frames and a reset.
        assertEquals("Achievement 1177112 unlocked\n", dashboard(player));
    }

    @Test
    public void submitHandsTheStoryTotalToTheLeaderboard() throws Exception {
        PlayExample.Player player = new PlayExample.Player();
        DataPreferences prefs = new DataPreferences();
        prefs.setStage(4);
        // 100 + 200 + 300 from stages 1-3, plus stage 4's combo of 5, gives the 605 that is
        // submitted.
        prefs.setScore(100, "1" + GameConstants.scoreKeySuffix);
        prefs.setScore(200, "2" + GameConstants.scoreKeySuffix);
        prefs.setScore(300, "3" + GameConstants.scoreKeySuffix);
        player.startGame();
        ((PrincessGame2) player.game()).addCombo(5);
        ((GameActivity) player.activity()).submitScore(); // Submit on stage 4's result
        assertEquals("Score 605 submitted\n", dashboard(player));
    }

    @Test
    public void coinsEarnedOnTheOfferWallAreAddedToTheGold() throws Exception {
        PlayExample.Player player = new PlayExample.Player();
        DataPreferences prefs = new DataPreferences();
        // y 540 is Get coins. With nothing earned, the tap changes no gold and shows no toast.
        menu(player).tap(240, 540); // Get coins, with nothing earned
        player.step(1);
        assertEquals(DataPreferences.defaultGold, prefs.getGold());
        assertNull(ShadowToast.getLatestToast());

        // 30 points are awarded, then collected by the next Get coins tap and announced in a
        // toast.
        OfferWall.awardPoints(30);
        player.tap(240, 540);
        player.step(1);
        assertEquals(DataPreferences.defaultGold + 30, prefs.getGold());
        assertEquals("Congratulations! Earned 30 coins!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashBecomesTheBugReportMailThenGoesOn() throws Exception {
        // All tests share one process here, so the handler was installed for the first app that
        // started; the install flags are set back to a new process's, for this app to install it.
        Field initialized = AppStarter.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        Field installed = CrashReporter.class.getDeclaredField("installed");
        installed.setAccessible(true);
        installed.set(null, false);
        // The previous default handler is saved and restored in finally, so later tests keep it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e); // as the system's
        try {
            PlayExample.Player player = new PlayExample.Player();
            final RuntimeException crash = new IllegalStateException("stone out of bounds");
            Thread crashing = new Thread(() -> {
                throw crash;
            });
            crashing.start();
            // join returns only after the handler has run on the crashing thread.
            crashing.join();
            Intent mail = shadowOf(player.activity()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:bug-report@reports.example", mail.getDataString());
            assertEquals(player.activity().getString(R.string.title_bug_report), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String text = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("Device model: " + Build.MODEL + ",Firmware version: " + Build.VERSION.RELEASE
                    + ",Brand: " + Build.BRAND + ",App version:1.0\njava.lang.IllegalStateException: stone out of bounds\n\tat "));
            // After starting the mail, the app's handler hands the same exception on to the
            // handler that was default before it.
            assertSame(crash, handedOn[0]);

            // with no mail app, a crash on the main thread shows the toast instead
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            // Called on the test thread, which is the main thread here.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(player.activity().getString(R.string.send_email_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
