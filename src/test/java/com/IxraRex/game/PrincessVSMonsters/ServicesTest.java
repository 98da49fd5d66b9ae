package com.IxraRex.game.PrincessVSMonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The outside services through their stand-ins. The main menu's buttons and Submit are touch
 * handling written elsewhere, so those tests call the activity's method that the button calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ServicesTest {

    @Test
    public void moreGamesOpensTheStoreList() throws Exception {
        PlayExample.Player player = new PlayExample.Player();
        ((CoverActivity) player.activity()).showMoreGame(); // the main menu's More games button
        Intent store = shadowOf(player.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:IxraRex", store.getDataString());
    }

    @Test
    public void bannerShowsAtGameOverAndHidesForANewGame() throws Exception {
        PlayExample.Player player = new PlayExample.Player().startGame();
        GameActivity activity = (GameActivity) player.activity();
        PrincessGame2 game = (PrincessGame2) player.game();
        assertTrue(((ViewGroup) activity.adView).getChildAt(0) instanceof AdView);
        game.requestRedraw(true); // a new game
        player.step(1);
        assertEquals(View.GONE, activity.adView.getVisibility());
        game.requestGameOver();
        player.step(1);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
    }
}
