/*
 * Keeps the game clock and status that each frame's calc() advances. Elapsed milliseconds are
 * added to gameTime and statusTime, a scheduled status change is applied once gameTime reaches it,
 * and frame counts are derived at 30 ms per frame. pause() blocks the draw thread inside calc()
 * until resume(), while setPause() only records paused game time for getFrameCount(). endGame()
 * reports the score to the handler as msg_game_over.
 */
package com.IxraRex.game.basic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;

import com.IxraRex.game.PrincessVSMonsters.R;

/**
 * AbstractGame provides the methods to pause, resume, restart a game
 * It also provides elements about game time and paint
 */
public abstract class AbstractGame implements CalcDrawable {

    private boolean paused;
    private long gameTime;
    private long statusTime;
    //game time in this status
    private long lastTime;
    private Paint paint;
    protected GameStatus status;
    private long statusStart;
    private long pausedElapsed = 0;
    //the game time elapsed before the game is paused
    private long totalPaused = 0;
    //paused time in total
    private long pauseAt = 0;
    //the time the game starts to pause
    private long resumeAt = 0;
    //the time the game resumes
    private boolean pausedFlag = false;

    private long scheduledAt = Long.MAX_VALUE;
    //the game time at which the status is scheduled to change
    private GameStatus pendingStatus;
    protected Resources resources;
    protected Handler handler;

    public AbstractGame(Context context, Handler handler) {
        resources = context.getResources();
        this.handler = handler;

        paint = new Paint();
        paint.setTextSize(26);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
    }

    /**
     * pause the game
     */
    public synchronized void pause() {
        paused = true;
    }

    /**
     * resume the game
     */
    public synchronized void resume() {
        paused = false;
        // Restarting both clocks from now keeps the time spent paused out of gameTime and
        // statusTime.
        statusStart = lastTime = System.currentTimeMillis();
        notifyAll();
    }


    public void startGame() {
        lastTime = statusStart = System.currentTimeMillis();
        statusTime = 0;
        gameTime = 0;
    }

    public void startCover() {
        lastTime = statusStart = System.currentTimeMillis();
        statusTime = 0;
        gameTime = 0;
    }

    public synchronized boolean calc() throws InterruptedException {
        if (status == null)
            return false;

        // wait() gives up this lock until resume() calls notifyAll(); an interrupt here ends the
        // draw thread's loop.
        if (paused) {
            wait();
        }

        // Checked before this frame's time is added, so the change lands on the first frame where
        // gameTime has already reached scheduledAt.
        if (gameTime >= scheduledAt) {
            changeStatus(pendingStatus);
            scheduledAt = Long.MAX_VALUE;
        }

        long currentTime = System.currentTimeMillis();
        gameTime += currentTime - lastTime;
        statusTime += currentTime - statusStart;

        lastTime = currentTime;
        statusStart = currentTime;
        return true;
    }

    protected boolean changeStatus(GameStatus newStatus) {
        // Returns true only when the status differs, and only then resets statusTime and its
        // start.
        if (status != newStatus) {
            status = newStatus;
            statusTime = 0;
            statusStart = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void endGame(int score) {
        handler.sendMessage(handler.obtainMessage(R.id.msg_game_over, score, 0));
    }

    /**
     * get the count of frames that are shown in this game
     */
    public int getFrameCount() {
        // While paused by setPause, the count stays frozen at the value taken at that moment.
        if (pausedFlag)
            return (int) (pausedElapsed / 30);
        else
            return (int) ((gameTime - totalPaused) / 30);
    }


    /**
     * get the count of frames shown in this game, the paused time included
     */
    public int getFrameCountIncludingPauses() {
        return (int) (gameTime / 30);
    }


    public int getFrameCountInThisStatus() {
        return (int) (statusTime / 30);
    }

    public long getGameTime() {
        return gameTime;
    }


    public Paint getPaint() {
        return paint;
    }

    public GameStatus getStatus() {
        return status;
    }

    public long getTimeInThisStatus() {
        return statusTime;
    }

    public boolean isPause() {
        return pausedFlag;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /**
     * schedule an event to occur after delayTime for the game status
     * will be changed to newStatus
     *
     * @param delayTime the unit is millisecond
     */
    public void postChangeStatus(GameStatus newStatus, int delayTime) {
        assert (delayTime > 0);
        // For gameTime 1000 and delay 500, the change fires on the first calc() at or after
        // gameTime 1500; a second post replaces the first.
        scheduledAt = gameTime + delayTime;
        pendingStatus = newStatus;
    }

    public void setPause(boolean pausedFlag) {
        if (pausedFlag) {
            // Pausing at gameTime 3000 with nothing paused before freezes the count at 100 frames.
            // Resuming at 4500 adds 1500 to totalPaused, so at 6000 getFrameCount() gives 150.
            pausedElapsed = gameTime - totalPaused;
            pauseAt = gameTime;
        } else {
            resumeAt = gameTime;
            totalPaused += (resumeAt - pauseAt);
        }
        this.pausedFlag = pausedFlag;
    }
}
