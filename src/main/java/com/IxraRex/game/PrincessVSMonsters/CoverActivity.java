package com.IxraRex.game.PrincessVSMonsters;

import android.app.Activity;
import android.os.Bundle;

import com.IxraRex.game.basic.BasicGameView;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.a.a.prefs.AppStarter;
import com.service.achievement.AchievementService;
import com.service.offerwall.OfferWall;

/**
 * The launcher: the cover screens (main menu, mode select, stage map and shop).
 */
public final class CoverActivity extends Activity {
    int earnedCoins = 0;
    PrincessGame game;
    private CoverHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStarter.initialize(this);
        BitmapRes.register(this);
        DataPreferences.init(this);
        setContentView(R.layout.cover);
        handler = new CoverHandler(this);
        game = new PrincessGame(this, handler);
        ((BasicGameView) findViewById(R.id.cover_area)).bindCalcDrawable(game);
        game.startCover();
    }

    /** Opens the store's list of more games. */
    void showMoreGame() {
        GameActivity.showMoreGame(this);
    }

    /** Opens the offer wall, where coins are earned. */
    void earnCoins() {
        OfferWall.showOffers(this, new OfferWall.PointsListener() {
            public void onPoints(int points) {
                if (points > 0) {
                    earnedCoins = points;
                    new DataPreferences().setGold(points);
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
