/*
 * Applies game-screen messages to GameActivity on the Handler's thread. It toggles the ad view,
 * shows a level toast, counts game overs to decide on a promotion, and unlocks achievements named
 * by the message.
 */
package com.IxraRex.game.PrincessVSMonsters;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.a.a.prefs.AppPrefs;

final class GameHandler extends Handler {
    final GameActivity activity;

    GameHandler(GameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what)
        {
            case    R.id.msg_ad_show://msg_ad_show message
            {
                this.activity.adView.setVisibility(View.VISIBLE);
                break;
            }
            case    R.id.msg_ad_unshow://msg_ad_unshow message
            {
                // GONE also removes the view from layout, so it takes no space.
                this.activity.adView.setVisibility(View.GONE);
                break;
            }
            case    R.id.msg_next_level:
                Toast.makeText(activity, "Next Level", Toast.LENGTH_SHORT).show();
                //Display level
                break;
            case R.id.msg_game_over://msg_game_over message
            {
                // The check below uses the count read before this increment. With a stored count
                // of 4, nextInt(4) is 0 one time in four, and then showMoreGame runs. For other
                // counts, apart from 7 and 12, the remote promotion shows only if ConfigLoader
                // left recommendEnabled true.
                this.activity.recommend = AppPrefs.getRecommend(this.activity.context);
                AppPrefs.setRecommend(this.activity.recommend + 1);//one more game over
                if(this.activity.random.nextInt(this.activity.recommend) == 0) {
                    if((this.activity.recommend == 4) || (this.activity.recommend == 7) || (this.activity.recommend == 12)) {
                        this.activity.showMoreGame();
                    } else if(RemoteConfig.recommendEnabled) {
                        this.activity.showConfigGame();//Remote configuration
                    }
                }
                break;
            }
            case R.id.msg_unlock_achevement: {
                // Senders must put the achievement name as a String in obj.
                this.activity.unLockAchievement((String)msg.obj);
                break;
            }
            default:
                break;

        }
    }
}
