/*
 * Shows the level-complete scroll over a darkening screen. calc opens or closes the scroll by
 * changing scrollOffset according to the game view's flags. It unrolls while the ad flag is set,
 * rolls up to advance the stage and request a reset, or rolls up to leave for the menu, and it
 * also fades in a black backdrop. draw turns scrollOffset into stacked paper strips between two
 * reels, clips the scores, buttons and audio toggles to the opened area, and starts or stops
 * background music from the saved setting. After the stage advance, inScreen releases images and
 * reports 1.
 */
package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.GameActivity;
import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundManager;

public final class ResultScreen implements Monster {
    private static final int[] backgroundFrames = {R.drawable.background_rain1, R.drawable.background_rain2, R.drawable.background_rain3};
    private Resources resources;
    private PrincessGame2 gameView;
    private Paint paint;
    private Bitmap frameBitmap;
    private Bitmap[] frameBitmaps = new Bitmap[backgroundFrames.length];
    private Bitmap nextLevelBitmap;
    private Bitmap shopBitmap;
    private Bitmap menuBitmap;
    private Bitmap submitBitmap;
    private Bitmap music1Bitmap;
    private Bitmap music2Bitmap;
    private Bitmap sound1Bitmap;
    private Bitmap sound2Bitmap;
    private Bitmap levelCompleteBitmap;
    private Bitmap newHighScoreBitmap;
    private Bitmap paperBitmap;
    private Bitmap buttonFrameBitmap;
    private Bitmap reelBitmap;
    private Bitmap musicButtonBitmap;
    private Bitmap backgroundLinesBitmap;

    private GameActivity activity;
    private int lastFrameCount1;
    private int frameDelta;

    /**
     * paperY is the seam the scroll opens from: strips stack upward and downward from it.
     */
    private float paperX = 55.5f;
    private float paperY = 418.0f;
    /**
     * Set in the constructor to the paper height minus 5, so neighbouring strips overlap by 5
     * pixels.
     */
    private float paperStep;
    /**
     * 0 means fully rolled up and 48 means fully open; each unit adds one paper strip.
     */
    private float scrollOffset = 0.0f;
    private float reelX = 18.0f;
    /**
     * Recomputed in every draw from scrollOffset; these initial values are only placeholders.
     */
    private float reelY = paperY - 66.0f;
    private float reelOffsetX = 18.0f;
    private float reelOffsetY = paperY - 66.0f;
    private float buttonX = 113.0f;
    private float topButtonY = 432.0f;
    private float middleButtonY = 505.0f;
    private float bottomButtonY = 578.0f;
    private float musicButtonX = 132.0f;
    private float soundButtonX = 258.0f;
    private float toggleButtonY = 645.0f;
    /**
     * 1 after this screen has started background music, 0 otherwise, so playBackground is not
     * repeated each frame.
     */
    private int musicPlaying = 0;
    private int soundPlaying = 0;
    private int scrollSpeed = 4;
    private boolean finished = false;

    private int backgroundAlpha = 0;
    private Paint backgroundPaint = new Paint();
    private Paint scorePaint = new Paint();
    private Paint shadowPaint = new Paint();

    private DataPreferences preferences = new DataPreferences();

    private int textX = 130;
    private int textY = 138;
    private Matrix matrix = new Matrix();
    /**
     * The new-high-score badge starts at three times size and shrinks in draw.
     */
    private float badgeScale = 3.0f;

    private int bestScore = 0;

    @Override
    public final synchronized void calc() {
        // Uses getFrameCountIncludingPauses, a counter separate from the sprites' getFrameCount.
        frameDelta = gameView.getFrameCountIncludingPauses() - lastFrameCount1;
        lastFrameCount1 = gameView.getFrameCountIncludingPauses();

        // A pending win takes priority and rolls the scroll up at scrollSpeed per frame; from 48
        // at 4 per frame, that takes 12 frames.
        if (gameView.isClearWinPending()) {
            // roll the scroll up, then move on to the next stage
            if (scrollOffset >= 0.0f) {
                scrollOffset -= (float) (scrollSpeed * frameDelta);
            }
            // Closing counts as done at 2 or below. Stage 4 is left unchanged here, while every
            // other stage advances by one.
            if (scrollOffset <= 2.0f) {
                if (preferences.getStage() < 4) {
                    preferences.setStage(preferences.getStage() + 1);
                } else if (preferences.getStage() > 4) {
                    preferences.setStage(preferences.getStage() + 1);
                }
                // Clearing the pending flag keeps this branch from running again, and finished
                // makes inScreen report 1.
                gameView.clearWinPending(false);
                gameView.setGameOverDone(false);
                gameView.requestReset(true);
                finished = true;
            }
        } else if (!gameView.isMenuChosen()) {
            // Unrolls only while the ad flag is set, clamping at exactly 48 and then marking
            // game-over as done. From 0 at 4 per frame, it opens in 12 frames.
            if (gameView.isAdShownFlag()) {
                if (scrollOffset + scrollSpeed * frameDelta <= 48.0f) {
                    scrollOffset += scrollSpeed * frameDelta;
                } else {
                    scrollOffset = 48.0f;
                    gameView.setGameOverDone(true);
                }
            }
        } else {
            // After a menu choice the scroll rolls up the same way, and once closed the game is
            // told to leave.
            if (scrollOffset >= 0.0f) {
                scrollOffset -= (float) (scrollSpeed * frameDelta);
            }
            if (scrollOffset <= 2.0f) {
                gameView.setLeaving(true);
            }
        }

        // Backdrop alpha rises 2 per frame but never past 150, reaching it after 75 frames at one
        // frame per call; a step that would overshoot is skipped.
        if (backgroundAlpha + frameDelta * 2 <= 150) {
            backgroundAlpha += frameDelta * 2;
            backgroundPaint.setAlpha(backgroundAlpha);
        }
    }

    @Override
    public final synchronized void draw(Canvas canvas) {
        // Full-screen black at the alpha built up in calc.
        canvas.drawRect(0.0f, 0.0f, 480.0f, 800.0f, backgroundPaint);
        // Upper half: strips 0 to floor(scrollOffset / 2) stack upward from paperY. At 48 that is
        // 25 strips, the highest 24 steps above paperY.
        for (int i = 0; i <= (int) (scrollOffset / 2.0f); i++) {
            canvas.drawBitmap(paperBitmap, paperX, paperY - paperStep * i, paint);
        }
        // Lower half: i runs from floor(s / 2) + 1 to s, and each strip sits (i - s / 2) steps
        // below paperY. At 48 that is 1 to 24 steps below.
        for (int i = (int) (scrollOffset / 2.0f) + 1; i <= scrollOffset; i++) {
            canvas.drawBitmap(paperBitmap, paperX, paperY + paperStep * (i - scrollOffset / 2.0f), paint);
        }
        // The top reel rides the upper edge of the strips and the bottom reel rides the lower
        // edge, so both move apart as scrollOffset grows.
        reelY = paperY - paperStep * scrollOffset / 2.0f - reelBitmap.getHeight() + 72.0f;
        reelOffsetY = paperY + paperStep * scrollOffset / 2.0f - 40.0f;
        canvas.save();
        // Content is clipped between the two reels' midlines, so scores and buttons appear only
        // where the paper is open; restore removes the clip before the reels are drawn.
        canvas.clipRect(0.0f, reelY + reelBitmap.getHeight() / 2, 480.0f, reelOffsetY + reelBitmap.getHeight() / 2);
        canvas.drawBitmap(backgroundLinesBitmap, 57.0f, 100.0f, paint);
        // The rain background changes frame every 3 frames of getFrameCountIncludingPauses.
        frameBitmap = BitmapRes.getBitmap(resources, frameBitmaps, backgroundFrames, gameView.getFrameCountIncludingPauses() / 3, true);
        canvas.drawBitmap(frameBitmap, 54.0f, 145.0f, paint);
        canvas.drawBitmap(levelCompleteBitmap, 60.0f, 148.0f, paint);
        // Each score line is drawn in white, then in black one pixel up and to the left.
        canvas.drawText("YOUR SCORE :  " + String.valueOf(gameView.getCurrentScore()), textX, textY + 32 + levelCompleteBitmap.getHeight(), scorePaint);
        canvas.drawText("YOUR SCORE :  " + String.valueOf(gameView.getCurrentScore()), textX - 1, textY + 31 + levelCompleteBitmap.getHeight(), shadowPaint);
        canvas.drawText("BEST SCORE :  " + String.valueOf(bestScore), textX, textY + 69 + levelCompleteBitmap.getHeight(), scorePaint);
        canvas.drawText("BEST SCORE :  " + String.valueOf(bestScore), textX - 1, textY + 68 + levelCompleteBitmap.getHeight(), shadowPaint);
        canvas.drawText("TOTAL SCORE :  " + String.valueOf(gameView.updateScore()), textX, textY + 106 + levelCompleteBitmap.getHeight(), scorePaint);
        canvas.drawText("TOTAL SCORE :  " + String.valueOf(gameView.updateScore()), textX - 1, textY + 105 + levelCompleteBitmap.getHeight(), shadowPaint);
        // The badge shows only when both game flags are set. It shrinks by 0.2 per frame until its
        // scale drops below 1, scaling about its own centre, which sits at textX and at textY plus
        // the level-complete height.
        if (gameView.isNewRecordPending() && gameView.isRetreating()) {
            if (badgeScale >= 1.0f) {
                badgeScale = (float) (badgeScale - 0.2 * frameDelta);
            }
            matrix.setTranslate(textX - newHighScoreBitmap.getWidth() / 2, textY + levelCompleteBitmap.getHeight() - newHighScoreBitmap.getHeight() / 2);
            matrix.preScale(badgeScale, badgeScale, newHighScoreBitmap.getWidth() / 2, newHighScoreBitmap.getHeight() / 2);
            canvas.drawBitmap(newHighScoreBitmap, matrix, paint);
        }
        canvas.drawBitmap(buttonFrameBitmap, buttonX, topButtonY, paint);
        // On stage 4 the top button shows the submit image in place of next level.
        if (preferences.getStage() == 4) {
            canvas.drawBitmap(submitBitmap, buttonX + 30, topButtonY + 15, paint);
        } else {
            canvas.drawBitmap(nextLevelBitmap, buttonX + 30, topButtonY + 15, paint);
        }
        canvas.drawBitmap(buttonFrameBitmap, buttonX, middleButtonY, paint);
        canvas.drawBitmap(shopBitmap, buttonX + 30, middleButtonY + 15, paint);
        canvas.drawBitmap(buttonFrameBitmap, buttonX, bottomButtonY, paint);
        canvas.drawBitmap(menuBitmap, buttonX + 30, bottomButtonY + 15, paint);
        canvas.drawBitmap(musicButtonBitmap, musicButtonX, toggleButtonY, paint);

        // The icon reflects the saved music setting. Background music is started once when the
        // setting is on, and stopped only if this screen had started it.
        if (DataPreferences.isMusicControl(activity)) {
            canvas.drawBitmap(music1Bitmap, musicButtonX + 27, toggleButtonY + 16, paint);
            if (musicPlaying == 0) {
                SoundManager.getInstance(activity.getBaseContext()).playBackground();
                musicPlaying++;
            }
        } else {
            if (musicPlaying == 1) {
                SoundManager.getInstance(activity.getBaseContext()).stopBackground();
            }
            canvas.drawBitmap(music2Bitmap, musicButtonX + 27, toggleButtonY + 16, paint);
            musicPlaying = 0;
        }

        canvas.drawBitmap(musicButtonBitmap, soundButtonX, toggleButtonY, paint);

        // The icon reflects the saved sound setting; soundPlaying limits the call below to once
        // while the setting stays on.
        if (DataPreferences.isSoundControl(activity)) {
            canvas.drawBitmap(sound1Bitmap, soundButtonX + 27, toggleButtonY + 16, paint);
            if (soundPlaying == 0) {
                SoundManager.getInstance(activity.getBaseContext()).playBackground();
                soundPlaying++;
            }
        } else {
            canvas.drawBitmap(sound2Bitmap, soundButtonX + 27, toggleButtonY + 16, paint);
            soundPlaying = 0;
        }

        canvas.restore();
        canvas.drawBitmap(reelBitmap, reelX, reelY, paint);
        // mirrored reel on the lower edge of the scroll
        Matrix matrix = new Matrix();
        matrix.setScale(-1.0f, 1.0f);
        matrix.postTranslate(reelOffsetX + reelBitmap.getWidth(), reelOffsetY);
        canvas.drawBitmap(reelBitmap, matrix, paint);
    }

    @Override
    public final void getRect(RectF rectF) {
    }

    public ResultScreen(Resources resources, PrincessGame2 gameView, GameActivity activity) {
        this.resources = resources;
        this.gameView = gameView;
        paint = this.gameView.getPaint();
        this.activity = activity;
        // Reads the same counter calc uses, so the first frameDelta covers only frames since
        // construction.
        lastFrameCount1 = this.gameView.getFrameCountIncludingPauses();
        nextLevelBitmap = BitmapRes.loadImage("nextlevel.png");
        submitBitmap = BitmapRes.loadImage("submit.png");
        music1Bitmap = BitmapRes.loadImage("music_1.png");
        music2Bitmap = BitmapRes.loadImage("music_2.png");
        sound1Bitmap = BitmapRes.loadImage("sound_1.png");
        sound2Bitmap = BitmapRes.loadImage("sound_2.png");
        levelCompleteBitmap = BitmapRes.loadImage("level_complete.png");
        newHighScoreBitmap = BitmapRes.loadImage("new_high_score.png");
        paperBitmap = BitmapRes.loadImage("paper.png");
        buttonFrameBitmap = BitmapRes.loadImage("btn_frame.png");
        reelBitmap = BitmapRes.loadImage("reel.png");
        shopBitmap = BitmapRes.loadImage("shop.png");
        menuBitmap = BitmapRes.loadImage("menu.png");
        musicButtonBitmap = BitmapRes.loadImage("music_btn.png");
        backgroundLinesBitmap = BitmapRes.loadImage("background_lines.png");
        // The 5-pixel overlap keeps the stacked strips free of gaps.
        paperStep = paperBitmap.getHeight() - 5;
        if (preferences.getStage() <= 4) {
            // The best score is read only for stages up to 4, keyed by the stage number as text;
            // for other stages it stays 0.
            bestScore += preferences.getScore("" + preferences.getStage());
        }

        // -16777216 is opaque black and -1 is white as ARGB ints; calc later lowers the backdrop's
        // alpha to 0 and fades it in.
        backgroundPaint.setColor(-16777216);
        scorePaint.setTextSize(30.0f);
        scorePaint.setColor(-1);
        scorePaint.setAntiAlias(true);
        scorePaint.setFakeBoldText(true);

        shadowPaint.setTextSize(30.0f);
        shadowPaint.setColor(-16777216);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setFakeBoldText(true);
    }

    @Override
    public final void setCollisionTimes(int times) {
    }

    @Override
    public final int inScreen() {
        // Once the stage advance has run, the images are released and 1 is returned; until then
        // the result is 0.
        if (finished) {
            BitmapRes.removeImage("nextlevel.png");
            BitmapRes.removeImage("submit.png");
            BitmapRes.removeImage("music_1.png");
            BitmapRes.removeImage("music_2.png");
            BitmapRes.removeImage("sound_1.png");
            BitmapRes.removeImage("sound_2.png");
            BitmapRes.removeImage("level_complete.png");
            BitmapRes.removeImage("new_high_score.png");
            BitmapRes.removeImage("btn_frame.png");
            BitmapRes.removeImage("retry.png");
            BitmapRes.removeImage("shop.png");
            BitmapRes.removeImage("menu.png");
            BitmapRes.removeImage("music_btn.png");
            return 1;
        }
        return 0;
    }

    @Override
    public final int getStone() {
        return 0;
    }

    @Override
    public final boolean isCollision() {
        // The result screen never reports a collision and never takes hits.
        return false;
    }
}
