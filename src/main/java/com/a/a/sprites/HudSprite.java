/*
 * Draws the in-game HUD: frame art, the three skill icons with their stock counts, score, upgrade
 * level, gold, combo text and a wave progress bar. calc only measures the frames since the last
 * call and adds them to the engine's combo counter. draw reads engine and preference state. Each
 * frame it also writes back every skill's usable flag. For a skill that is inactive and outside
 * its turn, it can advance that skill's counter, and for ice and fire rain it also clears the
 * request and effect count. These flags stay in step with the icons only while draw runs each
 * frame.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Sprite;
import com.a.a.prefs.GameConstants;

public final class HudSprite implements Sprite {
    /**
     * Text paints come in white and black pairs at three sizes. Each label is drawn twice, one or
     * two pixels apart, to give it a shadow.
     */
    private Paint smallLightPaint;
    private Paint mediumDarkPaint;
    private Paint smallDarkPaint;
    private Paint largeLightPaint;
    private Paint largeDarkPaint;
    /**
     * Shared paint taken from the engine, used for every bitmap draw.
     */
    private Paint scenePaint;
    private Paint mediumLightPaint;
    /**
     * Holds the prop stock counts and gold. stageData below is a separate instance, used only for
     * the stage number.
     */
    private DataPreferences preferences;

    private Bitmap managerLeftBitmap;
    private Bitmap managerRightBitmap;
    private Bitmap managerDownBitmap;
    private Bitmap pauseBitmap;
    private Bitmap fireBitmap;
    private Bitmap fireRainBitmap;
    private Bitmap iceBitmap;
    private Bitmap fireBlinkBitmap;
    private Bitmap fireRainBlinkBitmap;
    private Bitmap iceBlinkBitmap;
    private Bitmap scoreBitmap;
    private Bitmap roundRectBitmap;
    private Bitmap goldBitmap;

    private PrincessGame2 engine;
    private int frameDelta;
    private int lastFrameCount;

    /**
     * These positions are copied from GameConstants once, when the sprite is built.
     */
    private float fireX = GameConstants.FIRE_X;
    private float fireY = GameConstants.FIRE_Y;
    private float iceX = GameConstants.ICE_X;
    private float iceY = GameConstants.ICE_Y;
    private float fireScreenX = GameConstants.FIRE_SCREEN_X;
    private float fireScreenY = GameConstants.FIRE_SCREEN_Y;
    private float scoreX = GameConstants.SCORE_X;
    private float scoreY = GameConstants.SCORE_Y;
    private float goldX = GameConstants.GOLD_X;
    private float goldY = GameConstants.GOLD_Y;
    private DataPreferences stageData;

    public HudSprite(Resources resources, PrincessGame2 engine) {
        stageData = new DataPreferences();
        preferences = new DataPreferences();
        this.engine = engine;
        scenePaint = engine.getPaint();
        managerLeftBitmap = BitmapRes.load(resources, R.drawable.manager_left);
        managerRightBitmap = BitmapRes.load(resources, R.drawable.manager_right);
        managerDownBitmap = BitmapRes.load(resources, R.drawable.manager_down);
        pauseBitmap = BitmapRes.load(resources, R.drawable.pause_1);
        fireBitmap = BitmapRes.load(resources, R.drawable.fireicon);
        fireRainBitmap = BitmapRes.load(resources, R.drawable.firerainicon);
        iceBitmap = BitmapRes.load(resources, R.drawable.iceicon);
        fireBlinkBitmap = BitmapRes.load(resources, R.drawable.fireicon1);
        fireRainBlinkBitmap = BitmapRes.load(resources, R.drawable.firerainicon1);
        iceBlinkBitmap = BitmapRes.load(resources, R.drawable.iceicon1);
        scoreBitmap = BitmapRes.load(resources, R.drawable.princess_scoreicon);
        roundRectBitmap = BitmapRes.load(resources, R.drawable.roundrecticon);
        goldBitmap = BitmapRes.load(resources, R.drawable.goldicon);

        largeLightPaint = new Paint();
        largeLightPaint.setTextSize(40);
        largeLightPaint.setColor(Color.WHITE);
        largeLightPaint.setAntiAlias(true);
        largeLightPaint.setFakeBoldText(true);

        largeDarkPaint = new Paint();
        largeDarkPaint.setTextSize(40);
        largeDarkPaint.setColor(Color.BLACK);
        largeDarkPaint.setAntiAlias(true);
        largeDarkPaint.setFakeBoldText(true);

        mediumLightPaint = new Paint();
        mediumLightPaint.setTextSize(30);
        mediumLightPaint.setColor(Color.WHITE);
        mediumLightPaint.setAntiAlias(true);
        mediumLightPaint.setFakeBoldText(true);

        mediumDarkPaint = new Paint();
        mediumDarkPaint.setTextSize(30);
        mediumDarkPaint.setColor(Color.BLACK);
        mediumDarkPaint.setAntiAlias(true);
        mediumDarkPaint.setFakeBoldText(true);

        smallLightPaint = new Paint();
        smallLightPaint.setTextSize(18);
        smallLightPaint.setColor(Color.WHITE);
        smallLightPaint.setAntiAlias(true);
        smallLightPaint.setFakeBoldText(true);

        smallDarkPaint = new Paint();
        smallDarkPaint.setTextSize(18);
        smallDarkPaint.setColor(Color.BLACK);
        smallDarkPaint.setAntiAlias(true);
        smallDarkPaint.setFakeBoldText(true);

        // Seeding with the current count keeps the first frameDelta from covering every frame
        // since the game began.
        lastFrameCount = this.engine.getFrameCount();
    }

    @Override
    public final void getRect(RectF rect) {
    }

    /**
     * Bar end x for the spawns left in three waves of n = stageTable[stage][1] each. Example: n =
     * 10, wave 1, 4 spawned gives (10 + 10 - 4) / 30 = 16/30 of the width. From wave 3 on the bar
     * is empty.
     */
    private float getBarEnd() {
        float BarEnd;
        // The usable width is BAR_RIGHT - 2 - BAR_LEFT, so a full bar ends at BAR_RIGHT - 2 and
        // matches the inner rectangle's 2 px inset. Wave 0 with nothing spawned gives 3n/3n, a
        // full bar. Wave 2 with n spawned gives 0, so the bar ends at BAR_LEFT.
        if (engine.getWave() < 3) {
            BarEnd = GameConstants.BAR_LEFT + (GameConstants.BAR_RIGHT - 2 - GameConstants.BAR_LEFT) / (float) (GameConstants.stageTable[(int) stageData.getStage()][1] * 3) * (float) (GameConstants.stageTable[(int) stageData.getStage()][1] * (2 - engine.getWave()) + GameConstants.stageTable[(int) stageData.getStage()][1] - engine.getSpawnedCount());
        } else {
            BarEnd = GameConstants.BAR_LEFT;
        }
        return BarEnd;
    }

    @Override
    public final synchronized void calc() {
        // frameDelta is not clamped here, so a long gap between calls adds the whole gap to the
        // combo counter.
        frameDelta = engine.getFrameCount() - lastFrameCount;
        lastFrameCount = engine.getFrameCount();
        engine.addComboCounter(frameDelta);
    }

    @Override
    public final synchronized void draw(Canvas canvas) {//맵 정보와 오브젝트 아이콘들을 그린다.
        // Fixed pixel positions on a 480 by 800 layout.
        canvas.drawBitmap(managerLeftBitmap, 0, 0, scenePaint);
        canvas.drawBitmap(managerRightBitmap, 410, 150, scenePaint);
        canvas.drawBitmap(managerDownBitmap, 0, 615, scenePaint);
        canvas.drawBitmap(pauseBitmap, 204, 723, scenePaint);

        // While the skill is active, the icon alternates every five frames. Frames 0 to 4 show the
        // normal art, frames 5 to 9 the blink art. The blink art is offset by (10, 7).
        if(engine.isFireStonesActive()){
                if (engine.getFrameCount() / 5 % 2 == 0){
                    canvas.drawBitmap(fireBitmap, fireX, fireY, scenePaint);
                } else {
                    canvas.drawBitmap(fireBlinkBitmap, fireX+10, fireY+7, scenePaint);
                }
            // An active skill cannot be started again, so usable stays false for as long as it
            // runs.
            engine.setFireStoneUsable(false);
        } else {
            if(preferences.getPropFireStone() <= 0 && engine.isFireTurn()){ //턴은 되었지만 stone이 0이어서 스킬 사용을 못할 경우는 fireBlinkBitmap으로 보여준다.
                canvas.drawBitmap(fireBlinkBitmap, fireX + 10, fireY + 7, scenePaint);
                engine.setFireStoneUsable(false);
            } else if(engine.isFireTurn()){ //스킬을 사용할수 있는 turn도 되고 stone도 0이상일때 정상 아이콘으로 보여준다.
                canvas.drawBitmap(fireBitmap, fireX, fireY, scenePaint);
                engine.setFireStoneUsable(true);
            } else { //나머지는 사용 불가능하다.
                canvas.drawBitmap(fireBlinkBitmap, fireX + 10, fireY + 7, scenePaint);
                engine.setFireStoneUsable(false);
                // Outside its turn, the counter advances once the frames since the fire stones
                // started exceed the active time plus the blink time. It is called again on every
                // drawn frame while that holds.
                if (engine.getFrameCount() - engine.getFireStonesStartFrame() > GameConstants.FIRE_ACTIVE_TIME + GameConstants.FIRE_BLINK_TIME) {
                    engine.advanceFireCounter();
                }
            }
        }
        // The stock count is drawn as a shadowed label, black first and then white one pixel up
        // and left.
        canvas.drawText("" + preferences.getPropFireStone(), fireX + 43, fireY + 45, smallDarkPaint);
        canvas.drawText("" + preferences.getPropFireStone(), fireX + 42, fireY + 44, smallLightPaint);

        if(engine.isIceActive()){
            if (engine.getFrameCount() / 5 % 2 == 0){
                canvas.drawBitmap(iceBitmap, iceX, iceY, scenePaint);
            } else {
                canvas.drawBitmap(iceBlinkBitmap, iceX+10, iceY+7, scenePaint);
            }
            engine.setIceUsable(false);
        } else {
            // Same rule as the fire icon, with the ice turn and the ice screen count as the
            // stock.
            if(preferences.getPropIceScreen() <= 0 && engine.isIceTurn()){
                canvas.drawBitmap(iceBlinkBitmap, iceX + 10, iceY + 7, scenePaint);
                engine.setIceUsable(false);
            } else if(engine.isIceTurn()){
                canvas.drawBitmap(iceBitmap, iceX, iceY, scenePaint);
                engine.setIceUsable(true);
            } else {
                canvas.drawBitmap(iceBlinkBitmap, iceX + 10, iceY + 7, scenePaint);
                engine.setIceUsable(false);
                // Unlike the fire stone branch, this one also clears the ice request and its
                // effect count on every frame spent outside the ice turn.
                engine.setIceRequested(false);
                engine.resetIceEffectCount();
                if (engine.getFrameCount() - engine.getIceStartFrame() > GameConstants.ICE_ACTIVE_TIME + GameConstants.ICE_BLINK_TIME) {
                    engine.advanceIceCounter();
                }
            }
        }
        canvas.drawText("" + preferences.getPropIceScreen(), iceX + 43, iceY + 45, smallDarkPaint);
        canvas.drawText("" + preferences.getPropIceScreen(), iceX + 42, iceY + 44, smallLightPaint);

        if(engine.isFireActive()){
            if (engine.getFrameCount() / 5 % 2 == 0){
                canvas.drawBitmap(fireRainBitmap, fireScreenX, fireScreenY, scenePaint);
            } else {
                canvas.drawBitmap(fireRainBlinkBitmap, fireScreenX + 10, fireScreenY + 7, scenePaint);
            }
             engine.setFireRainUsable(false);
        } else {
            // Same rule again for the fire screen, using the fire rain turn and the fire screen count.
            if(preferences.getPropFireScreen() <= 0 && engine.isFireRainTurn()){
                canvas.drawBitmap(fireRainBlinkBitmap, fireScreenX + 10, fireScreenY + 7, scenePaint);
                engine.setFireRainUsable(false);
            } else if(engine.isFireRainTurn()){
                canvas.drawBitmap(fireRainBitmap, fireScreenX, fireScreenY, scenePaint);
                engine.setFireRainUsable(true);
            } else {
                canvas.drawBitmap(fireRainBlinkBitmap, fireScreenX + 10, fireScreenY + 7, scenePaint);
                engine.setFireRainUsable(false);
                engine.setFireRainRequested(false);
                engine.resetFireRainEffectCount();
                // Timing here is measured from getLastFireFrame, not from a fire-rain-specific
                // start frame.
                if (engine.getFrameCount() - engine.getLastFireFrame() > GameConstants.FIRE_SCREEN_ACTIVE_TIME + GameConstants.FIRE_SCREEN_BLINK_TIME) {
                    engine.advanceFireRainCounter();
                }
            }
        }

        canvas.drawText("" + preferences.getPropFireScreen(), fireScreenX + 43, fireScreenY + 45, smallDarkPaint);
        canvas.drawText("" + preferences.getPropFireScreen(), fireScreenX + 42, fireScreenY + 44, smallLightPaint);

        //SCORE icon 그려주는 부분
        canvas.drawBitmap(scoreBitmap, scoreX, scoreY ,scenePaint);
        // updateScore is called twice per frame, once for each text layer.
        canvas.drawText("" + engine.updateScore(), scoreX + 58, scoreY + 40, mediumLightPaint);
        canvas.drawText("" + engine.updateScore(), scoreX + 56, scoreY + 38, mediumDarkPaint);
        canvas.drawText("" + engine.getUpgradeLevel(), scoreX + 45, scoreY + 48, smallDarkPaint);
        canvas.drawText("" + engine.getUpgradeLevel(), scoreX + 44, scoreY + 47, smallLightPaint);

        //GOLD icon 그려주는 부분
        canvas.drawBitmap(goldBitmap, goldX, goldY ,scenePaint);
        canvas.drawText("" + preferences.getGold(), goldX + 55, goldY + 40, mediumLightPaint);
        canvas.drawText("" + preferences.getGold(), goldX + 53, goldY + 38, mediumDarkPaint);

        // The combo text shows only while the combo window is at or below comboThreshold.
        if (engine.getComboWindow() <= GameConstants.comboThreshold) {
            canvas.drawText(""+engine.getComboText(), 50, 700, largeLightPaint);
            canvas.drawText(""+engine.getComboText(), 48, 698, largeDarkPaint);
        }

        // The outer white rounded rectangle is the bar frame. The black inner one is inset 2 px
        // and ends at getBarEnd, and it uses the large text paints' default fill style.
        canvas.drawRoundRect(new RectF(GameConstants.BAR_LEFT, GameConstants.BAR_TOP, GameConstants.BAR_RIGHT, GameConstants.BAR_BOTTOM), 7, 7, largeLightPaint);
        canvas.drawRoundRect(new RectF(2 + GameConstants.BAR_LEFT, 2 + GameConstants.BAR_TOP, getBarEnd(), GameConstants.BAR_BOTTOM - 2), 7, 7, largeDarkPaint);
        // The marker is centred horizontally on the bar end, and its vertical centre sits 10 px
        // below BAR_TOP.
        canvas.drawBitmap(roundRectBitmap,getBarEnd() - roundRectBitmap.getWidth()/2, GameConstants.BAR_TOP  - roundRectBitmap.getHeight()/2 + 10, scenePaint);
    }
}
