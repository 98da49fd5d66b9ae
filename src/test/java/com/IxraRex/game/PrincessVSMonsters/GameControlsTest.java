/*
 * Drives the game screen end to end through PlayExample.Player. Each test writes a stage into the
 * shared preferences, opens GameActivity, then alternates taps at panel coordinates with single
 * frames until a condition on PrincessGame2 holds. stepUntil is the common loop. playIntoGameOver
 * and playIntoClear reach the two end states without a tap, the second by writing the game's
 * public wave field. coin() finds a coin by scanning the rendered bitmap. One test calls
 * MonsterCollisionChecker directly with fixed 40x40 boxes.
 */
package com.IxraRex.game.PrincessVSMonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.a.a.prefs.GameConstants;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The in-game controls, played through GameActivity by taps on the 480x800 screen and the game's
 * own frames. Panel buttons: the pause menu's at y 256, 332, 405 (toggles 478), game over's and
 * the stage result's at y 432, 505, 578, each 254x70 from x 113.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameControlsTest {
    /**
     * A single handle used for the whole test; the stage, gold, stock and achievement values the
     * tests write and assert all go through it.
     */
    private final DataPreferences prefs = new DataPreferences();
    private PlayExample.Player player;
    private PrincessGame2 game;

    /**
     * The stage is written before startGame so the new PrincessGame2 begins on it; game is read
     * from the view once, right after the activity is set up.
     */
    private void play(int stage) throws Exception {
        DataPreferences.init(RuntimeEnvironment.getApplication());
        prefs.setStage(stage);
        player = new PlayExample.Player().startGame();
        game = (PrincessGame2) player.game();
    }

    /**
     * The condition is checked before each frame, so one that already holds costs no frame; after
     * most frames the final assertTrue fails the test with it still false. At the Player's 30 ms
     * pacing, a budget of 900 is about 27 s.
     */
    private void stepUntil(BooleanSupplier done, int most) throws Exception {
        for (int i = 0; i < most && !done.getAsBoolean(); i++) {
            player.step(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Plays a stage 1 game until a monster reaches the top and game over is open. */
    private void playIntoGameOver() throws Exception {
        play(1);
        // 900 frames is the time a stage 1 monster gets to climb; the test fails if isRetreating
        // never turns true.
        stepUntil(game::isRetreating, 900);
    }

    /**
     * Plays into the stage's clear: the public wave field skips the three waves of monsters (a
     * minute and more of frames) to wave 3, the coin rain, which the game's frames play out.
     */
    private void playIntoClear(int stage) throws Exception {
        play(stage);
        // Written before any frame, so the first calc already runs at wave 3.
        game.wave = 3;
    }

    /** The game's handler has shown the "Next Level" toast, and no other toast, once. */
    private void assertNextLevelShownOnce() {
        // Both values come from ShadowToast, so any other toast shown earlier in the test breaks
        // the count or the text.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Next Level", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laneTapMovesThePrincessThereAndHerStoneHitsAMonster() throws Exception {
        play(1);
        // Waits for the first spawn so there is a monster to hit.
        stepUntil(() -> game.getSpawnedCount() > 0, 150);
        // the monster climbs in a lane the test doesn't know: a stone down each lane
        for (int lane = 1; lane <= 4; lane++) {
            // A tap 40 px right of the lane's x at mid-screen, then 16 frames to move and throw.
            player.tap(GameConstants.laneX[lane] + 40, 400).step(16);
            assertEquals(lane, game.getLane());
            // A delta of 0 requires the princess's x to be exactly laneX + 10.
            assertEquals(GameConstants.laneX[lane] + 10, game.getPlayerX(), 0);
        }
        // Any score within 40 more frames shows that one of the four stones hit.
        stepUntil(() -> game.getCurrentScore() > 0, 40);
    }

    /** A 40x40 box in the lists that the collision checker is given. */
    private static class Box implements Monster {
        private final RectF rect;
        private int times;

        Box(float left, float top) {
            rect = new RectF(left, top, left + 40, top + 40);
        }

        public void getRect(RectF r) { r.set(rect); }
        public void setCollisionTimes(int collisionTimes) { times = collisionTimes; }
        /**
         * Reads back whatever count the checker set; any count above 0 is a collision.
         */
        public boolean isCollision() { return times > 0; }
        public int getStone() { return 0; }
        public int inScreen() { return 0; }
        public void calc() {}
        public void draw(Canvas canvas) {}
    }

    @Test
    public void stoneHitsTheMonsterItOverlapsAndNoneItHasPassed() {
        // This box spans x 100-140 and y 300-340.
        Box stone = new Box(100, 300);
        // y 200-240 lies wholly above the stone, so the two never overlap even though their x
        // ranges do (110-150 against 100-140).
        Box passed = new Box(110, 200);
        // y 320-360 overlaps the stone's lower 20 px.
        Box overlapped = new Box(110, 320);
        // Both lists are mutable ArrayList copies, because List.of gives an immutable list.
        new MonsterCollisionChecker().checkCollisions(
                new java.util.ArrayList<>(java.util.List.of(stone)),
                new java.util.ArrayList<>(java.util.List.of(passed, overlapped)));
        // times keeps its default 0 only if the checker never called setCollisionTimes on this
        // box.
        assertEquals(0, passed.times);
        assertTrue(overlapped.isCollision() && stone.isCollision());
    }

    /**
     * Where a gold coin shows, by its gold, in the field above the bottom panel and left of the
     * skill icons; null while none does.
     */
    private int[] coin() {
        // Copies the last drawn frame into one array, row-major with a stride of 480.
        int[] pixels = new int[480 * 800];
        player.screen.getPixels(pixels, 0, 480, 0, 0, 480, 800);
        int found = 0;
        int sumX = 0;
        int sumY = 0;
        // Rows 56-614 and columns 0-409 bound the scan, so gold drawn in the bottom panel or the
        // skill column is never counted.
        for (int y = 56; y < 615; y++) {
            for (int x = 0; x < 410; x++) {
                // Alpha is masked off, so only the RGB has to match the coin's gold exactly.
                if ((pixels[y * 480 + x] & 0xffffff) == 0xfec928) {
                    found++;
                    sumX += x;
                    sumY += y;
                }
            }
        }
        // Returns the centroid, using integer division. Example: gold pixels at (10,100) and
        // (13,101) give (23/2, 201/2) = (11,100).
        return found == 0 ? null : new int[] {sumX / found, sumY / found};
    }

    @Test
    public void tappedCoinIsCollected() throws Exception {
        // gold earned before, and spent: this coin makes the first gold tier's 100
        DataPreferences.init(RuntimeEnvironment.getApplication());
        prefs.setAchievement(GameConstants.ACH_GOLD_EARN_01 - 1, GameConstants.ACH_GOLD_EARN);
        play(1);
        // coin() rescans the whole frame after each of up to 250 steps.
        stepUntil(() -> coin() != null, 250);
        int[] at = coin();
        // No frame runs between coin() and the tap, so the tap lands where the coin was last
        // drawn.
        player.tap(at[0], at[1]);
        stepUntil(() -> prefs.getGold() == 11, 40);
        // The unlock is checked one frame after the gold is seen to change.
        player.step(1);
        assertTrue(prefs.isUnlock("1177072"));
    }

    @Test
    public void eachSkillTakesOneFromItsStockAndStartsItsEffect() throws Exception {
        play(1);
        player.step(2);
        // Taps at x 445 hit the skill column: fire stones at y 220, ice at 320 and fire rain at
        // 420. Each tap gets two frames to register.
        player.tap(445, 220).step(2);
        player.tap(445, 320).step(2);
        player.tap(445, 420).step(2);
        assertEquals(0, prefs.getPropFireStone());
        assertEquals(0, prefs.getPropIceScreen());
        assertEquals(0, prefs.getPropFireScreen());
        assertTrue(game.isFireStoneRequested() && game.isIceRequested() && game.isFireRainRequested());
        // after their intros: fire stones, ice stones and the fire rain
        player.step(40);
        assertTrue(game.isFireStonesActive() && game.isIceActive() && game.isFireActive());
        // the rain and the ice fade out when they end, and let their images go
        Bitmap rain = BitmapRes.loadImage("fr_tricksdown1.png");
        Bitmap ice = BitmapRes.loadImage("i_tricks_down.png");
        // 160 frames, about 4.8 s at 30 ms, for the rain and the ice to run out.
        player.step(160);
        player.tap(GameConstants.laneX[1] + 40, 400).step(30); // a stone ends the ice's window
        assertTrue(rain.isRecycled() && ice.isRecycled());
        // fire stones used as the rain fades out keep the intro images that both show
        play(1);
        player.step(2);
        player.tap(445, 420).step(170);
        player.tap(445, 220).step(40);
        // The fire stone request is no longer pending 40 frames after its tap.
        assertFalse(game.isFireStoneRequested());
    }

    @Test
    public void pauseOpensTheMenuAndResumePlaysOnEveryTime() throws Exception {
        play(1);
        // Runs twice, so a second pause after a resume must open the menu again.
        for (int i = 0; i < 2; i++) {
            // The pause button at the bottom centre.
            player.tap(240, 760);
            stepUntil(game::isPauseMenuReady, 20);
            long frame = game.getFrameCount();
            boolean music = DataPreferences.isMusicControl(player.activity());
            // y 508 lies in the toggles' 478-548 band. The three frames stepped while paused must
            // leave the game's frame count where it was.
            player.tap(177, 508).step(3);
            assertEquals(frame, game.getFrameCount());
            assertEquals(!music, DataPreferences.isMusicControl(player.activity()));
            // y 290 lies in the first pause button's 256-326 band.
            player.tap(240, 290);
            stepUntil(() -> !game.isPause(), 20);
            player.step(3);
            assertTrue(game.getFrameCount() > frame);
        }
    }

    @Test
    public void inGameShopBuysWhatWasChosenAndClosesBackToThePauseMenu() throws Exception {
        play(1);
        player.tap(240, 760);
        stepUntil(game::isPauseMenuReady, 20);
        // y 367 lies in the second pause button's 332-402 band.
        player.tap(240, 367);
        stepUntil(game::isShopReady, 20);
        // gold 10 buys two fire stones at 5, not three
        for (int i = 0; i < 3; i++) {
            // All three taps land on one point. With 10 gold and a price of 5, the third tap has
            // nothing left to pay with.
            player.tap(163, 404).step(1);
        }
        assertEquals(2, game.getFireStones());
        player.tap(119, 404).step(1);
        // After the buy at y 457, gold is 10 - 2 x 5 = 5, the stored stock is 2 and the in-shop
        // count returns to 0.
        player.tap(240, 457).step(1);
        assertEquals(5, prefs.getGold());
        assertEquals(2, prefs.getPropFireStone());
        assertEquals(0, game.getFireStones());
        assertTrue(game.isConfirmationShown());
        player.tap(240, 399).step(1);
        assertFalse(game.isConfirmationShown());
        // The close control at the top left; the shop must stop reporting ready within 20 frames.
        player.tap(60, 111);
        stepUntil(() -> !game.isShopReady(), 20);
        player.step(20);
        assertTrue(game.isPause() && game.isPauseMenuReady() && !game.isShopOpen());
    }

    @Test
    public void gameOverRetryStartsTheSameStageAgain() throws Exception {
        playIntoGameOver();
        // y 467 lies in game over's first button band, 432-502.
        player.tap(240, 467);
        stepUntil(() -> !game.isGameOver(), 20);
        assertEquals(1, prefs.getStage());
        // A retried stage restarts with no spawns and no monster at the wall, then must spawn
        // again within 100 frames.
        assertEquals(0, game.getSpawnedCount());
        assertFalse(game.isMonsterAtWall());
        stepUntil(() -> game.getSpawnedCount() > 0, 100);
    }

    @Test
    public void stageClearNextLevelStartsTheNextStageOnce() throws Exception {
        playIntoClear(1);
        player.step(1);
        // The pause button's pixel in a normal frame; comparing it once stage 2 runs shows that no
        // dim is left over it.
        int pauseButton = player.screen.getPixel(210, 730);
        stepUntil(game::isGameOverDone, 500);
        // The level rises to 2 before any result button is tapped.
        assertEquals(2, prefs.getLevel());
        player.tap(240, 467);
        stepUntil(() -> prefs.getStage() == 2, 20);
        assertEquals(0, game.wave);
        assertFalse(game.isClearWinPending());
        // stage 2 spawns 80 frames apart, stage 1 90
        long start = game.getFrameCount();
        // 85 frames lies between the two spawn gaps, so exactly one spawn by then matches stage
        // 2's pacing.
        stepUntil(() -> game.getFrameCount() - start >= 85, 100);
        assertEquals(1, game.getSpawnedCount());
        assertEquals(2, prefs.getStage());
        // and isn't left under a dimming fade, and its coins come again
        assertEquals(pauseButton, player.screen.getPixel(210, 730));
        stepUntil(() -> coin() != null, 200);
        assertNextLevelShownOnce();
    }

    @Test
    public void challengeClearFadesIntoTheNextStage() throws Exception {
        playIntoClear(5);
        // A combo of 5 on stage 5; this is the 5 that the score total is later checked against.
        game.addCombo(5);
        // No tap here: the challenge stage passes to stage 6 on its own within 700 frames.
        stepUntil(() -> prefs.getStage() == 6, 700);
        assertEquals(0, game.wave);
        stepUntil(() -> game.getSpawnedCount() > 0, 100);
        assertEquals(6, prefs.getStage());
        stepUntil(() -> !game.isClearWinPending(), 200);
        // Five more frames after the pending win clears, before the toast is checked.
        player.step(5);
        assertNextLevelShownOnce();
        // stage 6 runs on from stage 5's score, and so does a game built anew on it
        int total = game.updateScore();
        assertEquals(5, total);
        // startGame pushes a second GameActivity, whose new game must report the same total.
        player.startGame();
        assertEquals(total, ((PrincessGame2) player.game()).updateScore());
    }

    @Test
    public void menuInThePauseMenuGoesBackToTheCover() throws Exception {
        play(1);
        player.tap(240, 760);
        stepUntil(game::isPauseMenuReady, 20);
        player.tap(240, 440);
        stepUntil(() -> player.activity() instanceof CoverActivity, 30);
    }

    @Test
    public void menuAtGameOverGoesBackToTheCover() throws Exception {
        playIntoGameOver();
        player.tap(240, 613);
        stepUntil(() -> player.activity() instanceof CoverActivity, 30);
    }

    @Test
    public void stageFourClearCountsItsAchievementAndMenuGoesBackToTheCover() throws Exception {
        playIntoClear(4);
        stepUntil(game::isGameOverDone, 700);
        // Stage 4's clear adds one to the boss-kill achievement count.
        assertEquals(1, prefs.getAchievement(GameConstants.ACH_BOSS_KILL));
        player.tap(240, 613);
        stepUntil(() -> player.activity() instanceof CoverActivity, 30);
    }
}
