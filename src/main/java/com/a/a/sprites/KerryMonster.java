/*
 * Runs one climbing enemy from spawn to removal. calc advances its state from the game's frame
 * counter, and draw renders the pose that state selects. draw also advances the jump counter that
 * calc reads at the wall. A new or just-hit monster holds the collision pose for nine draws and
 * then climbs in 23-pixel steps; setCollisionTimes feeds hits in and restarts that pause. The hit
 * count picks between an accelerating knockdown fall, an ice block, and shattered debris. The
 * saved stage sets the climb speed and the hits needed for a knockdown.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.a.a.prefs.GameConstants;

/**
 * Climbing monster. It climbs its lane from the bottom edge. Enough hits knock it down,
 * freezeHitCount hits encase it in ice, and one more hit shatters the ice. At the top of the lane it
 * reaches the wall and plays a jump animation.
 */
public final class 
KerryMonster implements Monster {

    /**
     * Four-step loop that returns to the middle image, so the poses run 1, 2, 3, 2. Leaving index
     * 1 or 3 is what moves the monster up in calc.
     */
    private static final int[] kerryFrames = {R.drawable.kerry_1, R.drawable.kerry_2, R.drawable.kerry_3, R.drawable.kerry_2};
    private Resources resources;
    private PrincessGame2 gameView;
    private Paint paint;

    private Bitmap hitBitmap;
    private Bitmap downBitmap;
    private Bitmap iceBitmap;
    private Bitmap axBitmap;
    /**
     * posY and axY start at 800, the value inScreen compares against, so a new monster is not yet
     * reported as gone. axDrift is a fixed sideways speed in [-8, 8) applied only while the
     * knocked-down ax falls.
     */
    private float posX, posY = 800.0f, axX, axY = 800.0f, axDrift = (float) (Math.random() * 16.0 - 8.0);

    private Bitmap debris1Bitmap;
    private Bitmap debris2Bitmap;
    private Bitmap debris3Bitmap;
    private Bitmap debris4Bitmap;
    private Bitmap debris5Bitmap;
    private float debris1X, debris1Y;
    private float debris2X, debris2Y;
    private float debris3X, debris3Y;
    private float debris4X, debris4Y;
    private float debris5X, debris5Y;


    /**
     * Random lane 0 to 3; GameConstants.laneY is indexed with lane + 1.
     */
    private int lane = (int) (Math.random() * 4.0);
    private Bitmap frameBitmap;
    private int collisionCount = 0;
    private boolean hit = false;
    private boolean landed = false;
    private boolean exploded = false;
    private int fallTicks = 0;
    /**
     * Counts draws spent in the collision pose; once it passes 8 the monster climbs, and
     * setCollisionTimes resets it to 0.
     */
    private int idleTicks = 0;
    private int lastFrameCount;
    private Bitmap[] kerryBitmaps = new Bitmap[kerryFrames.length];
    private int currentFrame = 0;
    private int frameDelta;
    /**
     * Replaced in every constructor branch, so this initial value is never used.
     */
    private int collisionThreshold = (int) (2.0 + Math.random() * 2.0);
    /**
     * Frames per animation step; a climb cycle is four steps, so a smaller value climbs faster.
     */
    private int framesPerStep = 8;
    private int cycleStart = 0;
    private int cycleTime;
    private Matrix matrix = new Matrix();
    /**
     * Limits the attack sound and hitPrincess to one call per monster.
     */
    private int attackPlayed = 0;

    private Bitmap jumpBitmap;
    private Bitmap[] jumpFrames = new Bitmap[9];
    /**
     * 0 until the first draw at the top of the lane, which shows the last climb pose before the
     * jump frames begin.
     */
    private int jumpStarted = 0;
    private int jumpTicks = 0;

    private float maxVelocity = 20.0f;
    private float elapsedTicks = 0.0f;
    /**
     * maxVelocity is declared above these fields, so it is already 20 when they initialise, giving
     * each ice piece a constant sideways speed in [-10, 10).
     */
    private float debrisVelX1 = (float) (Math.random() * maxVelocity) - (maxVelocity / 2.0f);
    private float debrisVelX2 = (float) (Math.random() * maxVelocity) - (maxVelocity / 2.0f);
    private float debrisVelX3 = (float) (Math.random() * maxVelocity) - (maxVelocity / 2.0f);
    private float debrisVelX4 = (float) (Math.random() * maxVelocity) - (maxVelocity / 2.0f);
    private float debrisVelX5 = (float) (Math.random() * maxVelocity) - (maxVelocity / 2.0f);

    private boolean achievementSet = false;
    private DataPreferences preferences = new DataPreferences();

    @Override
    public final synchronized void calc() {

        // frameDelta is the number of game frames since the previous calc, so falls and jumps keep
        // pace when frames are skipped.
        frameDelta = gameView.getFrameCount() - lastFrameCount;
        lastFrameCount = gameView.getFrameCount();
        cycleTime = gameView.getFrameCount() - cycleStart;
        // cycleTime wraps after four steps. With framesPerStep 5 it runs up to 19, and on reaching
        // 20 it restarts at 1 because cycleStart is set one frame back.
        if (cycleTime >= (framesPerStep * 4)) {
            cycleStart = gameView.getFrameCount() - 1;
            cycleTime = 1;
        }

        // While the game reports a monster at the wall, climbing, ax bobbing, falling and ice all
        // pause, and only the jump handling below runs.
        if (!gameView.isMonsterAtWall()) {
            // Climbs only after the collision pose has lasted more than 8 draws, or once the
            // knockdown count is reached, and never after a knockdown or freeze.
            if ((collisionCount >= collisionThreshold || idleTicks > 8) && !hit && !landed) {
                // The step happens when the pose changes away from index 1 or 3, which is twice
                // per cycle, so each full cycle lifts the monster 46 pixels.
                if (currentFrame != ((cycleTime / framesPerStep) % kerryFrames.length) && (currentFrame == 1 || currentFrame == 3)) {
                    posY -= 23;
                }
                currentFrame = (cycleTime / framesPerStep) % kerryFrames.length;
            }
            // frozen and hit again: the ice shatters into falling debris
            if (landed && collisionCount > GameConstants.freezeHitCount) {
                exploded = true;

                // elapsedTicks grows by frameDelta on every calc, so at one frame per call the
                // block drops 1, 2, 3 pixels and so on, speeding up.
                elapsedTicks += frameDelta;
                iceY += elapsedTicks;
                posY += elapsedTicks;

                debris1X += debrisVelX1;
                debris2X += debrisVelX2;
                debris3X += debrisVelX3;
                debris4X += debrisVelX4;
                debris5X += debrisVelX5;

                // The pieces keep fixed vertical offsets from the falling block while their x
                // positions spread apart.
                debris1Y = iceY + 40.0f;
                debris2Y = iceY + 50.0f;
                debris3Y = iceY + 60.0f;
                debris4Y = iceY + 70.0f;
                debris5Y = iceY + 80.0f;

            } else if (collisionCount >= GameConstants.freezeHitCount) {
                // enough hits: encase in ice
                iceX = posX - 25;
                // The freeze branch is tested before the knockdown branch, so a count that reaches
                // freezeHitCount freezes the monster instead of knocking it down. The block sits
                // 25 left of and 30 above the monster, with the five pieces laid out inside it.
                iceY = posY - 30;
                debris1X = iceX + 20;
                debris1Y = iceY + 40;
                debris2X = iceX + 50;
                debris2Y = iceY + 50;
                debris3X = iceX + 60;
                debris3Y = iceY + 60;
                debris4X = iceX + 70;
                debris4Y = iceY + 70;
                debris5X = iceX + 80;
                debris5Y = iceY + 80;
                // Clamping to freezeHitCount means any further hit raises the count above it, and
                // the next calc takes the shatter branch.
                collisionCount = GameConstants.freezeHitCount;
                landed = true;

            } else if (collisionCount >= collisionThreshold) {
                // The achievement is recorded once per monster, on the first calc of the
                // knockdown.
                if (!achievementSet) {
                    preferences.setAchievement(1, GameConstants.ACH_COM_KILL);
                    achievementSet = true;
                }
                hit = true;
                // This is the same accumulating fall as the shatter: the body and ax drop faster
                // each calc, and the ax also slides sideways by axDrift.
                fallTicks += frameDelta;
                posY = posY + fallTicks;
                axY = axY + fallTicks;
                axX = axX + axDrift;
            } else if ((cycleTime >= 0 && cycleTime < framesPerStep) || (cycleTime >= (framesPerStep * 2) && cycleTime < (framesPerStep * 3))) {
                axY = posY + 28;
            } else {
                axY = posY + 5;
            }
        } else {
            // jumpTicks is advanced only in draw. Once it covers five steps, meaning jump frame 5
            // is showing, the monster lands in the lane reported by the game.
            if ((jumpTicks / framesPerStep) >= 5) {
                // The lane becomes the one given by getLane, which is 1-based.
                lane = gameView.getLane() - 1;

                if ((jumpTicks / framesPerStep) >= 5 && attackPlayed == 0) {
                    // Sound and damage happen once, guarded by attackPlayed.
                    gameView.playSoundEffect(SoundEffectType.kerry_attack, 1.0f);
                    gameView.hitPrincess();
                    attackPlayed++;
                }

                // x is snapped to the column of the new lane; a lane outside 0 to 3 keeps the old
                // x.
                if (lane == 0) {
                    posX = 40;
                } else if (lane == 1) {
                    posX = 130;
                } else if (lane == 2) {
                    posX = 230;
                } else if (lane == 3) {
                    posX = 331;
                }
            }
        }

        // Checked every calc, so the wall keeps being reached while the monster is at the top
        // and not hit.
        if (posY < GameConstants.laneY[lane + 1] + 90 && !hit) {
            gameView.reachWall();
        }

    }

    @Override
    public final synchronized void draw(Canvas canvas) {

        // After the shatter, only the five debris pieces are drawn.
        if (!exploded) {
            // Same test calc uses before reachWall, so the jump plays exactly while the wall is
            // being reached.
            if (posY < GameConstants.laneY[lane + 1] + 90 && !hit) {

                // Each later draw at the top plays the jump.
                if (jumpStarted == 0) {
                    frameBitmap = BitmapRes.getBitmap(resources, kerryBitmaps, kerryFrames, currentFrame, true);
                    canvas.drawBitmap(frameBitmap, posX, posY, paint);
                    canvas.drawBitmap(axBitmap, axX, axY, paint);

                    jumpFrames = new Bitmap[9];
                    jumpStarted = 1;
                } else {
                    // Nine jump images are loaded by index from assets and drawn at twice size.
                    // Frames 0 to 4 are placed relative to the monster; frames 5 and on are placed
                    // 140 above the lane's top y, so the landing stays put.
                    int frameIndex = (jumpTicks / framesPerStep) % 9;

                    jumpBitmap = BitmapRes.getAssetBitmap(jumpFrames, "kerry_jump_", frameIndex, false);
                    if ((frameIndex) < 5) {
                        matrix.setTranslate(posX - 53, posY - 317);
                        matrix.preScale(2.0f, 2.0f, 0, 0);
                        canvas.drawBitmap(jumpBitmap, matrix, paint);
                    } else {
                        matrix.setTranslate(posX - 53, GameConstants.laneY[lane + 1] - 140);
                        matrix.preScale(2.0f, 2.0f, 0, 0);
                        canvas.drawBitmap(jumpBitmap, matrix, paint);
                    }

                    // The counter stops at framesPerStep * 8 - 1. With framesPerStep 5 and one
                    // frame per call it stops at 39, holding jump frame 7.
                    if (jumpTicks < ((framesPerStep * 8)) - 1) {
                        jumpTicks += frameDelta;
                    }
                }
            } else if (collisionCount < collisionThreshold && idleTicks <= 8) {
                // Collision pose, drawn at twice size.
                matrix.setTranslate(posX, posY);
                matrix.preScale(2.0f, 2.0f, 0, 0);
                canvas.drawBitmap(hitBitmap, matrix, paint);

                // On the first pose draw after a hit, a cycleTime sitting exactly on 0 or 2 *
                // framesPerStep is moved one frame on.
                if (idleTicks == 0 && (cycleTime == framesPerStep * 2 || cycleTime == 0)) {
                    cycleTime += 1;
                }

                // The pose counter is frozen while a monster is at the wall.
                if (!gameView.isMonsterAtWall()) {
                    idleTicks++;
                }
                // The ax is drawn only while the monster is still below the wall region, 140 under
                // the lane's top y.
                if (posY >= GameConstants.laneY[lane + 1] + 140) {
                    canvas.drawBitmap(axBitmap, axX, axY + 10, paint);
                }
            } else if (!hit) {
                // Climbing pose from the four-frame loop.
                frameBitmap = BitmapRes.getBitmap(resources, kerryBitmaps, kerryFrames, currentFrame, true);
                canvas.drawBitmap(frameBitmap, posX, posY, paint);
                if (posY >= GameConstants.laneY[lane + 1] + 140) {
                    canvas.drawBitmap(axBitmap, axX, axY, paint);
                }
            } else {
                // Knocked-down pose at twice size, with the ax where calc dropped it.
                matrix.setTranslate(posX, posY);
                matrix.preScale(2.0f, 2.0f, 0, 0);
                canvas.drawBitmap(downBitmap, matrix, paint);
                canvas.drawBitmap(axBitmap, axX, axY, paint);
            }
            // The ice block is drawn over whichever pose is showing.
            if (landed) {
                canvas.drawBitmap(iceBitmap, iceX, iceY, paint);
            }
        } else {
            canvas.drawBitmap(debris1Bitmap, debris1X, debris1Y, paint);
            canvas.drawBitmap(debris2Bitmap, debris2X, debris2Y, paint);
            canvas.drawBitmap(debris3Bitmap, debris3X, debris3Y, paint);
            canvas.drawBitmap(debris4Bitmap, debris4X, debris4Y, paint);
            canvas.drawBitmap(debris5Bitmap, debris5X, debris5Y, paint);
        }
    }

    @Override
    public final void getRect(RectF rectF) {
        // The hitbox follows the pose. The collision pose uses the unscaled bitmap size, and
        // climbing uses a fixed 100 by 183 box. Once knocked down, the rect is left as the caller
        // passed it.
        if (collisionCount < collisionThreshold && idleTicks <= 8) {
            rectF.left = posX;
            rectF.right = posX + hitBitmap.getWidth();
            rectF.top = posY;
            rectF.bottom = posY + hitBitmap.getHeight();
        } else if (!hit) {
            rectF.left = posX;
            rectF.right = (int) (posX + 100.0f);
            rectF.top = posY;
            rectF.bottom = (int) (posY + 183.0f);
        }
    }

    @Override
    public final void setCollisionTimes(int times) {
        // Hits accumulate across calls. landed tells the hit sound whether the monster is frozen.
        // Resetting idleTicks puts the monster back in the collision pose for another nine draws.
        collisionCount += times;
        gameView.playHitSound(times, landed);
        idleTicks = 0;
    }

    @Override
    public final int inScreen() {
        // posY starts at 800 and climbing only lowers it, so this becomes 1 only after a knockdown
        // or shatter carries the monster below 800.
        return posY > 800 ? 1 : 0;
    }

    @Override
    public final int getStone() {
        return 0;
    }

    private float iceX;
    private float iceY;

    @Override
    public final boolean isCollision() {
        // True only after a knockdown; a frozen monster reports false.
        return hit;
    }

    public KerryMonster(Resources resources, PrincessGame2 gameView) {
        this.resources = resources;
        this.gameView = gameView;
        paint = this.gameView.getPaint();
        lastFrameCount = this.gameView.getFrameCount();
        cycleStart = this.gameView.getFrameCount() - 1;
        // Stage tuning. Stages 1 and 5 always need exactly 1 and 2 hits, because the random part
        // is multiplied by 0. Stage 2 needs 2 or 3 hits, stages 3, 4 and 7 need 2 to 4, stage 8
        // needs 3 to 5, and any other stage needs 3 to 6.
        if (preferences.getStage() == 1) {
            framesPerStep = 6;
            collisionThreshold = (int) (1.0 + Math.random() * 0.0);
        } else if (preferences.getStage() == 2) {
            framesPerStep = 6;
            collisionThreshold = (int) (2.0 + Math.random() * 2.0);
        } else if (preferences.getStage() == 3) {
            framesPerStep = 5;
            collisionThreshold = (int) (2.0 + Math.random() * 3.0);
        } else if (preferences.getStage() == 4) {
            framesPerStep = 5;
            collisionThreshold = (int) (2.0 + Math.random() * 3.0);
        } else if (preferences.getStage() == 5) {
            framesPerStep = 5;
            collisionThreshold = (int) (2.0 + Math.random() * 0.0);
        } else if (preferences.getStage() == 6) {
            framesPerStep = 5;
            collisionThreshold = (int) (2.0 + Math.random() * 2.0);
        } else if (preferences.getStage() == 7) {
            framesPerStep = 5;
            collisionThreshold = (int) (2.0 + Math.random() * 3.0);
        } else if (preferences.getStage() == 8) {
            framesPerStep = 4;
            collisionThreshold = (int) (3.0 + Math.random() * 3.0);
        } else {
            framesPerStep = 4;
            collisionThreshold = (int) (3.0 + Math.random() * 4.0);
        }
        // Spawn x comes from the random lane.
        if (lane == 0) {
            posX = 45;
        } else if (lane == 1) {
            posX = 130;
        } else if (lane == 2) {
            posX = 230;
        } else if (lane == 3) {
            posX = 331;
        }
        // The ax starts level with the monster; calc sets its y on the first frame.
        axX = posX;
        hitBitmap = BitmapRes.load(resources, R.drawable.kerry_collision);
        downBitmap = BitmapRes.load(resources, R.drawable.kerry_down);
        axBitmap = BitmapRes.load(resources, R.drawable.ax_kerry);
        iceBitmap = BitmapRes.load(resources, R.drawable.ice);
        debris1Bitmap = BitmapRes.load(resources, R.drawable.icedebris_1);
        debris2Bitmap = BitmapRes.load(resources, R.drawable.icedebris_2);
        debris3Bitmap = BitmapRes.load(resources, R.drawable.icedebris_3);
        debris4Bitmap = BitmapRes.load(resources, R.drawable.icedebris_4);
        debris5Bitmap = BitmapRes.load(resources, R.drawable.icedebris_5);
    }
}
