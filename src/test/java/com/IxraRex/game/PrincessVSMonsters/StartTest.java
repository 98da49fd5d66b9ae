/*
 * Checks startup: the cover's main menu opens and draws within 20 frames, and a stage 1 game
 * spawns monsters within 120 frames. The second test also runs BasicGameView's own thread by
 * calling the surface callbacks directly, and checks that frames advance while the Player does not
 * step them.
 */
package com.IxraRex.game.PrincessVSMonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.IxraRex.game.basic.BasicGameView;
import com.IxraRex.game.basic.DataPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTest {

    @Test
    public void appStartsToItsUnrolledMainMenu() throws Exception {
        PlayExample.Player player = new PlayExample.Player();
        PrincessGame game = (PrincessGame) player.game();
        player.step(20);
        assertTrue("the menu's scroll is fully open", game.isMainMenuOpen());
        // the PLAY button's word is drawn where the menu puts it
        assertNotEquals(player.screen.getPixel(180, 380), player.screen.getPixel(20, 380));
    }

    @Test
    public void gameRunsItsFramesWithMonstersSpawning() throws Exception {
        DataPreferences.init(RuntimeEnvironment.getApplication());
        new DataPreferences().setStage(1);
        PlayExample.Player player = new PlayExample.Player().startGame();
        PrincessGame2 game = (PrincessGame2) player.game();
        // No monster before the first frame.
        assertEquals(0, game.getSpawnedCount());
        player.step(120);
        assertTrue(game.getSpawnedCount() > 0);
        // the display's own thread plays on while its surface has no canvas to give
        BasicGameView view = player.activity().findViewById(R.id.game_area);
        int frames = game.getFrameCount();
        // surfaceCreated starts the view's own loop; more than two frames must pass in the 300 ms
        // before surfaceDestroyed stops it.
        view.surfaceCreated(view.getHolder());
        Thread.sleep(300);
        view.surfaceDestroyed(view.getHolder());
        assertTrue(game.getFrameCount() > frames + 2);
    }
}
