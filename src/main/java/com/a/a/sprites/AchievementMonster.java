/*
 * Watches saved achievement counters and, when a counter first reaches one of its tier thresholds,
 * posts an unlock message carrying that achievement's ID string to the Handler it was given. It
 * implements Monster so it can be driven by the same calc calls as the game's sprites, but it
 * draws nothing, reports no rectangle, never collides and returns 0 from inScreen and getStone.
 * The constructor seeds nineteen flags from the saved counters and unlock state. Each later calc
 * compares every flag that is still false with its threshold. It sets the flag before posting, so
 * each ID is posted at most once per instance.
 */
package com.a.a.sprites;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;

import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.a.a.prefs.GameConstants;

/**
 * 게임의 몬스터가 아닌, 업적과 관련된 클래스로 화면에 그리는 것은 없고 
 * 업적 달성 여부를 확인하여 핸들러로 업적 해제 메시지를 보내는 Class이다.
 * 
 */
public final class AchievementMonster implements Monster {

	/**
	 * Source of both the counters and the unlock state; calc rereads the counters through it on
	 * every call rather than caching them.
	 */
	private DataPreferences preferences = new DataPreferences();
	
	// 업적 달성여부를 담고있는 변수
	private boolean achievementUnlocked01 = false;
	/**
	 * Flags 01-03, 04-06, 07-09, 10-12, 14-16 and 17-19 are the three tiers of one counter each,
	 * and flag 13 is the single boss tier; each flag pairs with one ID string that is used both
	 * here and in calc.
	 */
	private boolean achievementUnlocked02 = false;
	private boolean achievementUnlocked03 = false;
	private boolean achievementUnlocked04 = false;
	private boolean achievementUnlocked05 = false;
	private boolean achievementUnlocked06 = false;
	private boolean achievementUnlocked07 = false;
	private boolean achievementUnlocked08 = false;
	private boolean achievementUnlocked09 = false;
	private boolean achievementUnlocked10 = false;
	private boolean achievementUnlocked11 = false;
	private boolean achievementUnlocked12 = false;
	private boolean achievementUnlocked13 = false;
	private boolean achievementUnlocked14 = false;
	private boolean achievementUnlocked15 = false;
	private boolean achievementUnlocked16 = false;
	private boolean achievementUnlocked17 = false;
	private boolean achievementUnlocked18 = false;
	private boolean achievementUnlocked19 = false;
	
	/**
	 * Receives messages whose what is R.id.msg_unlock_achevement and whose obj is the achievement
	 * ID String; sendMessage queues them to the Handler's own thread rather than handling them
	 * inside calc.
	 */
	private Handler messageHandler;
	
	/**
	 * A flag starts true only when both conditions hold. A counter already past its threshold
	 * whose ID is not reported unlocked leaves the flag false, so the first calc posts that unlock
	 * again; for example, a counter of 5 with tier threshold 3 and isUnlock false gives a flag of
	 * false here and a message on the next calc.
	 */
	public AchievementMonster(Handler messageHandler) {
		this.messageHandler = messageHandler;
		
		// 이미 달성값을 넘었고 해제된 업적은 달성된 것으로 표시해 다시 보내지 않도록 한다.
		if(preferences.getAchievement(GameConstants.ACH_COM_KILL) >= GameConstants.ACH_COM_KILL_01
				&& preferences.isUnlock("1170832")){
			achievementUnlocked01 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_COM_KILL) >= GameConstants.ACH_COM_KILL_02
				&& preferences.isUnlock("1170962")){
			achievementUnlocked02 = true;
		}

		if(preferences.getAchievement(GameConstants.ACH_COM_KILL) >= GameConstants.ACH_COM_KILL_03
				&& preferences.isUnlock("1176972")){
			achievementUnlocked03 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_GAME_KILL) >= GameConstants.ACH_GAME_KILL_01
				&& preferences.isUnlock("1176982")){
			achievementUnlocked04 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_GAME_KILL) >= GameConstants.ACH_GAME_KILL_02
				&& preferences.isUnlock("1176992")){
			achievementUnlocked05 = true;
		}

		if(preferences.getAchievement(GameConstants.ACH_GAME_KILL) >= GameConstants.ACH_GAME_KILL_03
				&& preferences.isUnlock("1177002")){
			achievementUnlocked06 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_COW_KILL) >= GameConstants.ACH_COW_KILL_01
				&& preferences.isUnlock("1177042")){
			achievementUnlocked07 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_COW_KILL) >= GameConstants.ACH_COW_KILL_02
				&& preferences.isUnlock("1177052")){
			achievementUnlocked08 = true;
		}

		if(preferences.getAchievement(GameConstants.ACH_COW_KILL) >= GameConstants.ACH_COW_KILL_03
				&& preferences.isUnlock("1177062")){
			achievementUnlocked09 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_BEAG_KILL) >= GameConstants.ACH_BEAG_KILL_01
				&& preferences.isUnlock("1177012")){
			achievementUnlocked10 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_BEAG_KILL) >= GameConstants.ACH_BEAG_KILL_02
				&& preferences.isUnlock("1177022")){
			achievementUnlocked11 = true;
		}

		if(preferences.getAchievement(GameConstants.ACH_BEAG_KILL) >= GameConstants.ACH_BEAG_KILL_03
				&& preferences.isUnlock("1177032")){
			achievementUnlocked12 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_BOSS_KILL) >= GameConstants.ACH_BOSS_KILL_01
				&& preferences.isUnlock("1177142")){
			achievementUnlocked13 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_GOLD_EARN) >= GameConstants.ACH_GOLD_EARN_01
				&& preferences.isUnlock("1177072")){
			achievementUnlocked14 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_GOLD_EARN) >= GameConstants.ACH_GOLD_EARN_02
				&& preferences.isUnlock("1177092")){
			achievementUnlocked15 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_GOLD_EARN) >= GameConstants.ACH_GOLD_EARN_03
				&& preferences.isUnlock("1177102")){
			achievementUnlocked16 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_GAME_PLAY) >= GameConstants.ACH_GAME_PLAY_01
				&& preferences.isUnlock("1177112")){
			achievementUnlocked17 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_GAME_PLAY) >= GameConstants.ACH_GAME_PLAY_02
				&& preferences.isUnlock("1177122")){
			achievementUnlocked18 = true;
		}
		
		if(preferences.getAchievement(GameConstants.ACH_GAME_PLAY) >= GameConstants.ACH_GAME_PLAY_03
				&& preferences.isUnlock("1177132")){
			achievementUnlocked19 = true;
		}
	}
	
	/**
	 * Synchronized so that the test of a flag and its setting happen together, and two overlapping
	 * calls cannot both post the same ID. The blocks are independent of one another, so a counter
	 * that jumps past two tiers between calls posts two messages in a single call.
	 */
	@Override
	public final synchronized void calc() {
		

		// The flag is set before sendMessage, so the next calc skips this tier even though the
		// counter stays at or above the threshold.
		if((!achievementUnlocked01) && (preferences.getAchievement(GameConstants.ACH_COM_KILL) >= GameConstants.ACH_COM_KILL_01)){
			achievementUnlocked01 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1170832"));
		}
		
		if((!achievementUnlocked02) && (preferences.getAchievement(GameConstants.ACH_COM_KILL) >= GameConstants.ACH_COM_KILL_02)){
			achievementUnlocked02 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1170962"));
		}
		
		if((!achievementUnlocked03) && (preferences.getAchievement(GameConstants.ACH_COM_KILL) >= GameConstants.ACH_COM_KILL_03)){
			achievementUnlocked03 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1176972"));
		}
		
		if((!achievementUnlocked04) && (preferences.getAchievement(GameConstants.ACH_GAME_KILL) >= GameConstants.ACH_GAME_KILL_01)){
			achievementUnlocked04 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1176982"));
		}
		
		if((!achievementUnlocked05) && (preferences.getAchievement(GameConstants.ACH_GAME_KILL) >= GameConstants.ACH_GAME_KILL_02)){
			achievementUnlocked05 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1176992"));
		}
		
		if((!achievementUnlocked06) && (preferences.getAchievement(GameConstants.ACH_GAME_KILL) >= GameConstants.ACH_GAME_KILL_03)){
			achievementUnlocked06 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177002"));
		}
		
		if((!achievementUnlocked07) && (preferences.getAchievement(GameConstants.ACH_COW_KILL) >= GameConstants.ACH_COW_KILL_01)){
			achievementUnlocked07 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177042"));
		}
		
		if((!achievementUnlocked08) && (preferences.getAchievement(GameConstants.ACH_COW_KILL) >= GameConstants.ACH_COW_KILL_02)){
			achievementUnlocked08 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177052"));
		}
		
		if((!achievementUnlocked09) && (preferences.getAchievement(GameConstants.ACH_COW_KILL) >= GameConstants.ACH_COW_KILL_03)){
			achievementUnlocked09 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177062"));
		}
		
		if((!achievementUnlocked10) && (preferences.getAchievement(GameConstants.ACH_BEAG_KILL) >= GameConstants.ACH_BEAG_KILL_01)){
			achievementUnlocked10 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177012"));
		}
		
		if((!achievementUnlocked11) && (preferences.getAchievement(GameConstants.ACH_BEAG_KILL) >= GameConstants.ACH_BEAG_KILL_02)){
			achievementUnlocked11 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177022"));
		}
		
		if((!achievementUnlocked12) && (preferences.getAchievement(GameConstants.ACH_BEAG_KILL) >= GameConstants.ACH_BEAG_KILL_03)){
			achievementUnlocked12 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177032"));
		}
		
		// The boss counter has only this one tier, so there is no second or third threshold for
		// it.
		if((!achievementUnlocked13) && (preferences.getAchievement(GameConstants.ACH_BOSS_KILL) >= GameConstants.ACH_BOSS_KILL_01)){
			achievementUnlocked13 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177142"));
		}
		
		// The gold tiers count the gold earned (ACH_GOLD_EARN), not the gold left after spending.
		if((!achievementUnlocked14) && (preferences.getAchievement(GameConstants.ACH_GOLD_EARN) >= GameConstants.ACH_GOLD_EARN_01)){
			achievementUnlocked14 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177072"));
		}
		
		if((!achievementUnlocked15) && (preferences.getAchievement(GameConstants.ACH_GOLD_EARN) >= GameConstants.ACH_GOLD_EARN_02)){
			achievementUnlocked15 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177092"));
		}
		
		if((!achievementUnlocked16) && (preferences.getAchievement(GameConstants.ACH_GOLD_EARN) >= GameConstants.ACH_GOLD_EARN_03)){
			achievementUnlocked16 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177102"));
		}
		
		// The play-count tiers follow the same pattern as the kill tiers, reading ACH_GAME_PLAY
		// through the same preferences object.
		if((!achievementUnlocked17) && (preferences.getAchievement(GameConstants.ACH_GAME_PLAY) >= GameConstants.ACH_GAME_PLAY_01)){
			achievementUnlocked17 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177112"));
		}
		
		if((!achievementUnlocked18) && (preferences.getAchievement(GameConstants.ACH_GAME_PLAY) >= GameConstants.ACH_GAME_PLAY_02)){
			achievementUnlocked18 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177122"));
		}
		
		if((!achievementUnlocked19) && (preferences.getAchievement(GameConstants.ACH_GAME_PLAY) >= GameConstants.ACH_GAME_PLAY_03)){
			achievementUnlocked19 = true;
			messageHandler.sendMessage(messageHandler.obtainMessage(R.id.msg_unlock_achevement, "1177132"));
		}
	}

	/**
	 * Has nothing to draw; it only satisfies the Monster interface.
	 */
	@Override
	public final synchronized void draw(Canvas canvas) {
		
	}

	/**
	 * Leaves r exactly as the caller passed it, so any collision test that uses r sees whatever
	 * values it held before the call.
	 */
	@Override
	public final void getRect(RectF r) {
		
		
	}

	/**
	 * Returns the constant 0 on every call, whatever state the flags are in.
	 */
	@Override
	public final int inScreen() {
		
		return 0;
	}

	/**
	 * Always reports no collision, so nothing in the game reacts to this object being hit.
	 */
	@Override
	public final boolean isCollision() {
		return false;
	}

	/**
	 * Ignores the hit count, so hits never change its state.
	 */
	@Override
	public final void setCollisionTimes(int times) {
		
	}

	/**
	 * Always reports 0 stones.
	 */
	@Override
	public final int getStone() {
		return 0;
	}
}
