/*
 * Holds the numbers every screen and sprite share: lane positions, stone types, the stage table,
 * frame timings, HUD and shop layout, prices, stage map icons and achievement keys. Most are
 * final, but laneY's entries, numButtonY, NUM_BUTTON_Y and the run-time ints are plain statics
 * that some code writes and other code reads, so they carry state across games within a process.
 * The stage table is filled once by the static block when the class loads. Several shop values
 * exist under two names with equal values: CoverActivity reads the camelCase names and
 * GameActivity the upper-case ones.
 */
package com.a.a.prefs;

/**
 * Shared game constants. Coordinates are for the unscaled 480x800 screen. Frame counts are
 * compared with getFrameCount(), one frame every 30 ms.
 */
public final class GameConstants {
  // ---- Lanes and rows. Lanes are 1..4; the princess stands 10 right of her lane's x. ----
  public static final float[] laneX = { 0, 37, 127, 223, 316 };
  /**
   * Top y of each lane 1..4: the princess is drawn here, thrown stones start 175 below it (her
   * feet) and a monster climbing up from y 800 attacks once it is within 90 of it. StakeSprite
   * moves an entry down 45 (one stake) per stake lost; a new game and resetGame put 1..4 back to
   * 70. StakeSprite also draws stake row i at index i: index
   * 0, never reset, puts row 0 one stake under row 1, so the top stake goes first and stays clear
   * of the 56-high top bar.
   */
  public static final float[] laneY = { 115, 70, 70, 70, 70 };

  // ---- Stones. A stone's type is also the number of hits it deals (MonsterCollisionChecker),
  // which playHitSound then reads as the sound type. ----
  public static final int defaultStoneValue = 1;
  /**
   * A fire stone deals 2 hits; the default stone deals 1.
   */
  public static final int fireStone = 2;
  /**
   * Hits that freeze a monster. Above the most a monster can take and still be alive, so only an
   * ice stone reaches it: Eson's threshold goes up to 7, and 6 hits plus a fire stone's 2 is 8.
   */
  public static final int freezeHitCount = 10;
  /**
   * The ice stone's type is the freeze count itself, so its single hit reaches 10 and freezes.
   */
  public static final int iceType = freezeHitCount;

  // ---- Stages. Row = stage number (row 0 is never a stage and repeats stage 1). Columns: monster
  // kinds (1..4: Beagle, Holly, Kerry, Eson), monsters per wave, wave-3 coin limit, spawn gap in
  // frames. ----
  /**
   * Last stage with a row. Challenge mode (stage 5 on) goes up one stage a clear and a retry keeps
   * the stage reached, so the table runs far past stage 35, where monsters per wave and the spawn
   * gap stop changing.
   * The challenge running best is kept under this same number (GameOverScreen reads it here).
   */
  public static final int lastStage = 999;
  /**
   * Sized lastStage + 1 so a stage number indexes it directly; every row is built in the static
   * block.
   */
  public static final int[][] stageTable = new int[lastStage + 1][];

  static {
    // Row 0 repeats stage 1, so an index of 0 still finds a row.
    stageTable[0] = new int[] { 1, 8, 10, 90 };
    stageTable[1] = new int[] { 1, 8, 10, 90 };
    stageTable[2] = new int[] { 2, 10, 12, 80 };
    stageTable[3] = new int[] { 3, 12, 15, 70 };
    stageTable[4] = new int[] { 4, 14, 20, 60 };
    for (int stage = 5; stage <= lastStage; stage++) {
      // Challenge rows count n from 0 at stage 5, so stage 5 gets {4, 10, 15, 75}, with fewer
      // monsters and a longer gap than stage 4. Each stage adds a monster and half a coin (integer
      // division) and takes 2 frames off the gap. The gap reaches its floor of 25 at stage 30 and
      // monsters per wave their cap of 40 at stage 35, while the coin limit reaches 40 only at
      // stage 55.
      int n = stage - 5;
      stageTable[stage] = new int[] { 4, Math.min(40, 10 + n), Math.min(40, 15 + n / 2), Math.max(25, 75 - 2 * n) };
    }
  }

  /** LevelSelect opens challenge mode from this level, the highest one PrincessGame2 sets. */
  public static final int unlockLevel = 4;

  // ---- Written at run time. ----
  public static int bonusIndex = 0;
  /**
   * These are mutable statics that live as long as the process, like laneY.
   */
  public static int activeStage = 0;
  public static int backgroundStage = 0;
  public static int backgroundIndex = 0;

  // ---- Score keys (DataPreferences). Per-stage bests use "" + stage for stages 1..4. ----
  public static final String scoreKeySuffix = "score";
  /**
   * The challenge best is stored under key 999, the same number as lastStage, apart from the
   * per-stage keys 1..4.
   */
  public static final int bonusScoreKey = lastStage;

  // ---- Frame counts. ----
  public static final int FIRE_ACTIVE_TIME = 150;
  /**
   * At 30 ms a frame, 150 frames last 4.5 seconds.
   */
  public static final int FIRE_SCREEN_ACTIVE_TIME = 150;
  public static final int ICE_ACTIVE_TIME = 150;
  /** Wait after an effect before its icon is usable again. */
  public static final int FIRE_BLINK_TIME = 100;
  /**
   * Blink waits of 100, 150 and 200 frames last 3, 4.5 and 6 seconds.
   */
  public static final int ICE_BLINK_TIME = 150;
  public static final int FIRE_SCREEN_BLINK_TIME = 200;
  /**
   * Compared with frame counts, so 60 frames last 1.8 seconds.
   */
  public static final int comboThreshold = 60;
  public static final int newRecordDisplayFrames = 100;

  // ---- HUD. Score and gold on the top bar (0,0, 56 high), the three 60x60 skill icons down the
  // right panel (410,150, 70 wide), the wave bar on the bottom panel (0,615) above the combo text
  // and the pause button. ----
  public static final float SCORE_X = 8, SCORE_Y = 3;
  public static final float GOLD_X = 240, GOLD_Y = 4;
  /**
   * Icons sit 5 in from the right panel's edge at 410 and 100 apart. Each ends at 415 + 60 = 475,
   * inside the 480 width.
   */
  public static final float FIRE_X = 415, FIRE_Y = 190;
  public static final float ICE_X = 415, ICE_Y = 290;
  public static final float FIRE_SCREEN_X = 415, FIRE_SCREEN_Y = 390;
  /**
   * The wave bar spans 60..420 by 630..650.
   */
  public static final float BAR_LEFT = 60, BAR_TOP = 630, BAR_RIGHT = 420, BAR_BOTTOM = 650;

  // ---- Shop, on the paper (x 55.5..425) under the three items of the title image (92,178, 296
  // wide) and above the doll (92,486). A count plate under each item, down and up buttons side by
  // side under the plate, the buy button below them. numButtonY is 322 while the confirmation
  // (136,359) shows; ShopScreen writes numButtonY and ShopMonster NUM_BUTTON_Y, each before it
  // draws. ----
  public static final float numButton1X = 110, numButton2X = 209, numButton3X = 308;
  /**
   * These are aliases holding the same values under the other naming style.
   */
  public static final float NUM_BUTTON_X1 = numButton1X, NUM_BUTTON_X2 = numButton2X, NUM_BUTTON_X3 = numButton3X;
  /**
   * numButtonY and NUM_BUTTON_Y are two separate statics, so writing one never changes the other.
   */
  public static float numButtonY = 342;
  public static float NUM_BUTTON_Y = 342;
  /**
   * Up buttons sit 33 right of each plate and down buttons 11 left, giving 143, 242, 341 and 99,
   * 198, 297, all 40x40 at y 384.
   */
  public static final float upButton1X = numButton1X + 33, upButton2X = numButton2X + 33, upButton3X = numButton3X + 33;
  public static final float upButton1Y = 384, upButton2Y = 384, upButton3Y = 384;
  public static final float downButton1X = numButton1X - 11, downButton2X = numButton2X - 11, downButton3X = numButton3X - 11;
  public static final float downButton1Y = 384, downButton2Y = 384, downButton3Y = 384;
  /**
   * The buy button is 120x50, spanning 180..300 by 432..482.
   */
  public static final float buyButtonX = 180, buyButtonY = 432;
  public static final float UP_BUTTON_X1 = upButton1X, UP_BUTTON_X2 = upButton2X, UP_BUTTON_X3 = upButton3X;
  public static final float UP_BUTTON_Y1 = upButton1Y, UP_BUTTON_Y2 = upButton2Y, UP_BUTTON_Y3 = upButton3Y;
  public static final float DOWN_BUTTON_X1 = downButton1X, DOWN_BUTTON_X2 = downButton2X, DOWN_BUTTON_X3 = downButton3X;
  public static final float DOWN_BUTTON_Y1 = downButton1Y, DOWN_BUTTON_Y2 = downButton2Y, DOWN_BUTTON_Y3 = downButton3Y;
  public static final float BUY_BUTTON_X = buyButtonX, BUY_BUTTON_Y = buyButtonY;

  // ---- Prices in gold (one gold a coin, 10 to start). ----
  public static final int fireStonePrice = 5;
  /**
   * buy charges count times price for each item, so 2 fire stones and 1 ice screen cost 2 * 5 + 8
   * = 18.
   */
  public static final int iceScreenPrice = 8;
  public static final int fireScreenPrice = 10;

  // ---- Stage map icons, at the places of the masks StageMapScreen draws; stage 1 has no mask. ----
  public static final float stage1IconX = 252, stage1IconY = 466;
  /**
   * Each icon is hit-tested as a 120x120 square from this corner. CoverActivity copies them in
   * stage order into STAGE_ICONS.
   */
  public static final float stage2IconX = 214, stage2IconY = 167;
  public static final float stage3IconX = 83, stage3IconY = 168;
  public static final float stage4IconX = 111, stage4IconY = 466;

  // ---- Achievement counters (DataPreferences keys) and their thresholds. ----
  /** Kill counters, one per monster kind: Beagle, Holly, Kerry, Eson. */
  public static final String ACH_BEAG_KILL = "ACH_BEAG_KILL";
  /**
   * These keys are shared with DataPreferences, so renaming one loses the counts already stored
   * under it.
   */
  public static final String ACH_COW_KILL = "ACH_COW_KILL";
  public static final String ACH_COM_KILL = "ACH_COM_KILL";
  public static final String ACH_GAME_KILL = "ACH_GAME_KILL";
  /** Counted when stage 4, the last story stage, is cleared. */
  public static final String ACH_BOSS_KILL = "ACH_BOSS_KILL";
  public static final String ACH_GOLD_EARN = "ACH_GOLD_EARN";
  public static final String ACH_GAME_PLAY = "ACH_GAME_PLAY";
  /**
   * Each counter has three tiers, for example 50, 300 and 1000 kills.
   */
  public static final int ACH_BEAG_KILL_01 = 50, ACH_BEAG_KILL_02 = 300, ACH_BEAG_KILL_03 = 1000;
  public static final int ACH_COW_KILL_01 = 50, ACH_COW_KILL_02 = 300, ACH_COW_KILL_03 = 1000;
  public static final int ACH_COM_KILL_01 = 50, ACH_COM_KILL_02 = 300, ACH_COM_KILL_03 = 1000;
  public static final int ACH_GAME_KILL_01 = 50, ACH_GAME_KILL_02 = 300, ACH_GAME_KILL_03 = 1000;
  /**
   * A single clear of stage 4 is enough.
   */
  public static final int ACH_BOSS_KILL_01 = 1;
  public static final int ACH_GOLD_EARN_01 = 100, ACH_GOLD_EARN_02 = 500, ACH_GOLD_EARN_03 = 1000;
  public static final int ACH_GAME_PLAY_01 = 10, ACH_GAME_PLAY_02 = 50, ACH_GAME_PLAY_03 = 100;

  /**
   * The private constructor allows no instances; everything here is static.
   */
  private GameConstants() {
  }
}
