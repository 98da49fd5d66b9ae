/*
 * Tests each attacker's bounding rectangle against each target's and records hits on both sides of
 * any overlapping pair. An attacker or target already reporting a collision is skipped. The
 * attacker always gets one hit, and the target gets a count chosen by the attacker's stone.
 */
package com.IxraRex.game.PrincessVSMonsters;

import android.graphics.RectF;

import com.IxraRex.game.basic.Monster;
import com.a.a.prefs.GameConstants;

import java.util.ArrayList;

public final class MonsterCollisionChecker {
    private Monster attacker;
    private Monster target;
    /**
     * Scratch rectangles are refilled for every pair, so the nested loops allocate no new RectF.
     */
    private RectF attackerRect = new RectF();
    private RectF targetRect = new RectF();

    //检查怪物情况，以改变场景中怪物状态
    public final void checkCollisions(ArrayList attackers, ArrayList targets) {
        int attackerCount = attackers.size();
        for (int i = 0; i < attackerCount; i++) {
            this.attacker = (Monster) attackers.get(i);
            if (!this.attacker.isCollision()) {
                int targetCount = targets.size();
                for (int j = 0; j < targetCount; j++) {
                    this.target = (Monster) targets.get(j);
                    //判断怪物是否已被碰撞
                    if (!this.target.isCollision()) {
                        this.attacker.getRect(this.attackerRect);
                        this.target.getRect(this.targetRect);
                        //判断两个矩形是否分离（右侧、左侧、上方、下方）
                        RectF first = this.attackerRect;
                        RectF second = this.targetRect;
                        // Strict comparisons make rectangles that only share an edge count as
                        // touching. For example, an attacker spanning 10 to 20 against a target
                        // spanning 20 to 30 fails both horizontal clauses, so it is not separated.
                        boolean separated = (first.left > second.right && first.right > second.left)
                                || (first.left < second.right && first.right < second.left)
                                || (first.top < second.top && first.bottom < second.top)
                                || (first.top > second.bottom && first.bottom > second.bottom);
                        if (!separated) {
                            this.attacker.setCollisionTimes(1);
                            // A fire stone gives the target two hits and the ice type gives
                            // freezeHitCount. Any other stone gives one.
                            if (this.attacker.getStone() == GameConstants.fireStone) {
                                this.target.setCollisionTimes(2);
                            } else if (this.attacker.getStone() == GameConstants.iceType) {
                                this.target.setCollisionTimes(GameConstants.freezeHitCount);
                            } else {
                                this.target.setCollisionTimes(1);
                            }
                        }
                    }
                }
            }
        }
    }
}
