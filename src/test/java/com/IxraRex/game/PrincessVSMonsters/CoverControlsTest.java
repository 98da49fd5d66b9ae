/*
 * Drives the cover screens with taps in Robolectric and checks the flags, preferences and activity
 * changes that follow. Each test sets the level, starts PlayExample.Player and waits for the main
 * menu. The until helper steps frames until a scroll finishes opening, since screens take taps
 * only when fully open. Taps use the 480x800 points the screens draw in, usually a button's
 * centre. The tests cover the menu, mode select, stage map, shop and toggles, including the ways
 * back through each close button and on into GameActivity.
 */
package com.IxraRex.game.PrincessVSMonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.IxraRex.game.basic.DataPreferences;
import com.a.a.prefs.GameConstants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cover screens answer a player's taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CoverControlsTest {
    /**
     * Reads and writes the same preferences the game uses, once start has initialised them.
     */
    private final DataPreferences prefs = new DataPreferences();
    private PlayExample.Player player;
    private PrincessGame game;

    /** Opens the main menu with the player at level (stages up to it open). */
    private void start(int level) throws Exception {
        // Preferences are initialised before the level is set, so the cover built next sees that
        // level.
        DataPreferences.init(RuntimeEnvironment.getApplication());
        prefs.setLevel(level);
        player = new PlayExample.Player();
        game = (PrincessGame) player.game();
        until(() -> game.isMainMenuOpen());
    }

    /** Steps frames until the condition holds, as many as a scroll needs. */
    private void until(Callable<Boolean> condition) throws Exception {
        // Steps at most 40 frames and then asserts, so a screen that never opens fails the test
        // instead of hanging it.
        for (int i = 0; i < 40 && !condition.call(); i++) {
            player.step(1);
        }
        assertTrue(condition.call());
    }

    private void toStageMap() throws Exception {
        // Play spans 113..367 by 356..426, so 240,390 hits it; 240,295 is the centre of story,
        // which spans 205..385.
        player.tap(240, 390);
        until(() -> game.isModeSelectOpen());
        player.tap(240, 295);
        until(() -> game.isStageMapOpen());
    }

    @Test
    public void playOpensModeSelect() throws Exception {
        start(1);
        player.tap(240, 390);
        // The menu flag clears on the tap itself, before any frame runs.
        assertFalse(game.isMainMenuOpen());
        until(() -> game.isModeSelectOpen());
    }

    @Test
    public void storyOpensStageMap() throws Exception {
        start(1);
        toStageMap();
        assertTrue(game.isStageMapRequested());
    }

    @Test
    public void stageOpensGameOnItAndMapOpensAgainAfter() throws Exception {
        start(2);
        toStageMap();
        // Stage 2's icon spans 214..334 by 167..287, and 274,227 is its centre; level 2 unlocks
        // it.
        player.tap(274, 227);
        until(() -> player.activity() instanceof GameActivity);
        assertEquals(2, prefs.getStage());
        // the first game's stakes come down two rows in each lane, as its second wave takes them
        for (int lane = 1; lane <= 4; lane++) {
            // 160 is 70 plus two stakes of 45.
            GameConstants.laneY[lane] = 160;
        }
        // Finishing the game resumes the cover, whose onResume clears stageChosen so the map can
        // open again.
        player.activity().finish();
        player.step(1);
        assertTrue(player.activity() instanceof CoverActivity);
        until(() -> game.isStageMapOpen());
        // 312,526 is the centre of stage 1's icon at 252,466.
        player.tap(312, 526);
        until(() -> player.activity() instanceof GameActivity);
        assertEquals(1, prefs.getStage());
        // and the next game starts from the lanes of a first one
        for (int lane = 1; lane <= 4; lane++) {
            assertEquals(70, GameConstants.laneY[lane], 0);
        }
    }

    @Test
    public void lockedStageAndLockedChallengeDoNothing() throws Exception {
        start(1);
        player.tap(240, 390);
        until(() -> game.isModeSelectOpen());
        // Level 1 is below unlockLevel, so the challenge tap at 240,525 is ignored and mode select
        // stays open.
        player.tap(240, 525);
        assertTrue(game.isModeSelectOpen());
        assertFalse(game.isChallengeChosen());
        player.tap(240, 295);
        until(() -> game.isStageMapOpen());
        // Stage 2 lies past level 1, so its icon is never hit-tested and the map stays open.
        player.tap(274, 227);
        assertTrue(game.isStageMapOpen());
        assertFalse(game.isStageChosen());
    }

    @Test
    public void unlockedChallengeStartsAtStageFive() throws Exception {
        start(GameConstants.unlockLevel);
        player.tap(240, 390);
        until(() -> game.isModeSelectOpen());
        player.tap(240, 525);
        until(() -> player.activity() instanceof GameActivity);
        // Challenge always starts at stage 5.
        assertEquals(5, prefs.getStage());
        player.activity().finish();
        player.step(1);
        // onResume clears the challenge flag, so mode select opens again after the game.
        until(() -> game.isModeSelectOpen());
    }

    @Test
    public void closesLeadBackAndEveryPathGoesOn() throws Exception {
        start(1);
        player.tap(240, 390);
        until(() -> game.isModeSelectOpen());
        // 60,751 lies inside close, which spans 38..82 by 729..773.
        player.tap(60, 751);
        until(() -> game.isMainMenuOpen());
        // 240,467 hits shop, which spans 432..502.
        player.tap(240, 467);
        until(() -> game.isShopOpen());
        // Taps up on the first item, then buy, then any point to dismiss the confirmation before
        // closing.
        player.tap(163, 404);
        player.tap(240, 457);
        player.tap(240, 400);
        player.tap(60, 751);
        until(() -> game.isMainMenuOpen());
        toStageMap();
        player.tap(60, 751);
        until(() -> game.isModeSelectOpen());
        player.tap(240, 295);
        until(() -> game.isStageMapOpen());
        player.tap(312, 526);
        until(() -> player.activity() instanceof GameActivity);
        assertEquals(1, prefs.getStage());
    }

    @Test
    public void shopBuysByThePricesAndRefusesPastTheGold() throws Exception {
        start(1);
        // setGold adds, so the 10 gold held at start becomes 30, as the expected gold below
        // assumes.
        prefs.setGold(20);
        player.tap(240, 467);
        until(() -> game.isShopOpen());
        // The three up buttons, at 143, 242 and 341, are hit at their centres.
        player.tap(163, 404);
        player.step(1);
        player.tap(262, 404);
        player.step(1);
        player.tap(361, 404);
        player.step(1);
        player.tap(240, 457);
        // One of each item costs 5 + 10 + 8 = 23, leaving 7 gold.
        assertEquals(30 - 5 - 10 - 8, prefs.getGold());
        assertEquals(2, prefs.getPropFireStone());
        assertEquals(2, prefs.getPropFireScreen());
        assertEquals(2, prefs.getPropIceScreen());
        assertTrue(game.isConfirmationShown());
        player.tap(240, 400);
        assertFalse(game.isConfirmationShown());
        player.step(1);
        // With 7 gold, an ice screen (8) is refused, the first fire stone (5) is allowed, and a
        // second, making 10 in all, is refused.
        player.tap(361, 404);
        player.tap(163, 404);
        player.step(1);
        player.tap(163, 404);
        assertEquals(0, game.getIceScreens());
        assertEquals(1, game.getFireStones());
        // The first down button spans 99..139; the second tap finds the count at 0 and is refused.
        player.tap(119, 404);
        player.tap(119, 404);
        assertEquals(0, game.getFireStones());
    }

    @Test
    public void togglesFlipMusicAndSound() throws Exception {
        start(1);
        // The music toggle spans 132..222 and the sound toggle 258..348, both at y 645..705.
        player.tap(177, 675);
        player.tap(303, 675);
        assertFalse(DataPreferences.isMusicControl(player.activity()));
        assertFalse(DataPreferences.isSoundControl(player.activity()));
        // A third tap flips music back, so the toggle isn't one-way.
        player.tap(177, 675);
        assertTrue(DataPreferences.isMusicControl(player.activity()));
    }
}
