/*
 * Maps each game sound effect to its raw resource and carries the pool sound ID that
 * SoundManager's constructor stores after loading it. Enum constants are single shared instances,
 * so that ID is global and stays 0 until a SoundManager is built.
 */
package com.IxraRex.game.basic.sound;

import com.IxraRex.game.PrincessVSMonsters.R;

/**
 * Various effects sounds that can be played in the game
 */
public enum SoundEffectType {
    
    /**
     * Declaration order matters: SoundManager passes each constant's ordinal as its load priority.
     */
    ThrowRock_0       (R.raw.throw2),    
    ThrowRock_1       (R.raw.throw1),
    Click             (R.raw.click),
    Click_scroll      (R.raw.click_scroll),
    buy               (R.raw.buy),
    Archery1          (R.raw.archery1),
    Archery2          (R.raw.archery2),
    Holly_attack      (R.raw.holly_attack),
    beag_attack       (R.raw.beag_attack),
    kerry_attack      (R.raw.kerry_attack),
    eson_attack       (R.raw.eson_attack),
    fly               (R.raw.fly),
    congratulation    (R.raw.congratulation),
    sawyere           (R.raw.sawyere),
    stone_hit1        (R.raw.stone1),
    stone_hit2        (R.raw.stone2),
    stone_hit3        (R.raw.stone3),
    fire_hit1         (R.raw.fire_hit1),
    fire_hit2         (R.raw.fire_hit2),
    ice_hit           (R.raw.ice_hit),
    ice               (R.raw.ice),
    skill             (R.raw.skill),
    diamond           (R.raw.diamond),
    upgrade           (R.raw.upgrade);

    private final int resourceId;
    /**
     * Set by setSoundId; playSoundEffect hands it to the pool, so playing before loading passes 0.
     */
    private int soundId;

    SoundEffectType(int resourceId) {
        this.resourceId = resourceId;
    }

    public final int getResourceId() {
        return resourceId;
    }

    public final int getSoundId() {
        return soundId;
    }

    public final void setSoundId(int soundId) {
        this.soundId = soundId;
    }
}
