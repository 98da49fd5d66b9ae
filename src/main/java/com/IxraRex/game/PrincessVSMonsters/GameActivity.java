package com.IxraRex.game.PrincessVSMonsters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxraRex.game.basic.BasicGameView;
import com.IxraRex.game.basic.DataPreferences;
import com.service.achievement.AchievementService;

import java.util.Random;

/**
 * The game screen: the castle wall, the HUD and the panels, with the banner ad area.
 */
public final class GameActivity extends Activity {
    Context context;
    Random random = new Random();
    int recommend;
    View adView;
    RemoteConfig remoteConfig = new RemoteConfig();
    PrincessGame2 game;
    private GameHandler handler;
    private DataPreferences prefs = new DataPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.game);
        new AdBanner().showAd(this);
        adView = findViewById(R.id.score);
        remoteConfig.fetchRecommendation();
        handler = new GameHandler(this);
        game = new PrincessGame2(this, handler);
        ((BasicGameView) findViewById(R.id.game_area)).bindCalcDrawable(game);
        game.startGame();
    }

    /** Opens the store's list of more games. */
    void showMoreGame() {
        showMoreGame(this);
    }

    /** Opens the store's list of more games from either activity. */
    static void showMoreGame(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:IxraRex")));
        } catch (ActivityNotFoundException e) {
        }
    }

    /** Shows the promoted game that RemoteConfig fetched. */
    void showConfigGame() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.more);
        ((ImageView) dialog.findViewById(R.id.r_icon)).setImageDrawable(RemoteConfig.promoIcon);
        ((TextView) dialog.findViewById(R.id.r_title)).setText(RemoteConfig.promoTitle);
        ((TextView) dialog.findViewById(R.id.r_desc)).setText(RemoteConfig.promoDescription);
        dialog.findViewById(R.id.r_download).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
        prefs.setUnlock(true, id);
        AchievementService.unlock(this, id);
    }

    /** Hands the score to the achievement service's leaderboard. */
    void submitScore() {
        AchievementService.submitScore(this, game.updateScore());//the total the result screens show
    }
}
