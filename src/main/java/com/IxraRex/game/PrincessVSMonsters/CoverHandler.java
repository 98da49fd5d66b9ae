/*
 * Runs cover-screen requests on the thread whose Looper this Handler was built on. msg_game_start
 * opens GameActivity, and msg_show_earn_coin shows a short toast with the activity's earnedCoins
 * as read at handling time. Any other message is ignored.
 */
package com.IxraRex.game.PrincessVSMonsters;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CoverHandler extends Handler {
    final CoverActivity activity;

    CoverHandler(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case R.id.msg_game_start://There is the start message
                this.activity.startActivity(new Intent(this.activity, GameActivity.class));
                //Open the game activity
                return;
            case R.id.msg_show_earn_coin:
                //Display the earned coins
                Toast.makeText(this.activity.getApplicationContext(), "Congratulations! Earned " + this.activity.earnedCoins + " coins!", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
