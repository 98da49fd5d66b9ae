/*
 * Gives the tests a display without a device. Player keeps a stack of Robolectric activity
 * controllers, with the foreground activity on top. It takes the CalcDrawable out of that
 * activity's BasicGameView by reflection and steps it by calling calc and then draw onto its own
 * bitmap. After each frame it drains the main looper and follows one started or finishing
 * activity, so game code that opens or closes a screen changes which game the next step drives.
 * The play test reads taps and frame numbers from system properties, interleaves them with steps
 * and saves the chosen frames as PNG files.
 */
package com.IxraRex.game.PrincessVSMonsters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.IxraRex.game.basic.BasicGameView;
import com.IxraRex.game.basic.CalcDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app in its host here, Robolectric, doing the display's part and no more: it launches
 * CoverActivity, steps the game that the foreground activity's BasicGameView shows (calc, then draw
 * onto a 480x800 bitmap, 30 ms apart), gives it taps as a finger would, follows the activities
 * that the app starts and finishes, and writes the frames asked for as PNG files.
 *
 * <pre>mvn -q test -Dtest=PlayExample -Dtaps=20:240,400,30:200,300 -Dframes=15,60 -Dout=target/frames</pre>
 * taps: frames to wait, then x,y in 480x800 space, for each tap in turn; frames: the frame numbers
 * to write (frame-N.png in out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PlayExample {

    /** The display and the finger. */
    public static class Player {
        /**
         * The top is the foreground activity. A start pushes a new entry and a finish pops back to
         * the one below.
         */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /**
         * Every frame is drawn into this bitmap, and tests read their pixels from it, so it always
         * holds the latest draw.
         */
        public final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        private final Canvas canvas = new Canvas(screen);
        /**
         * Wall-clock time of the last frame; it starts at 0, so the first frame never waits.
         */
        private long lastFrame;
        /**
         * Frames stepped so far, counted across activity changes.
         */
        public int frames;

        public Player() {
            // Every MediaPlayer source is given a 1000 ms duration, so the music the app loads can
            // be prepared.
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            // setup takes the cover through create, start and resume, so it is in the foreground
            // from construction.
            stack.push(Robolectric.buildActivity(CoverActivity.class).setup());
        }

        /** Opens GameActivity over the cover, as the cover's own start message does. */
        public Player startGame() {
            stack.peek().pause();
            stack.push(Robolectric.buildActivity(GameActivity.class).setup());
            return this;
        }

        public Activity activity() {
            return stack.peek().get();
        }

        public CalcDrawable game() throws Exception {
            // The game activity's view id is tried first; any other activity is looked up by the
            // cover's id.
            View view = activity().findViewById(R.id.game_area);
            if (view == null) {
                view = activity().findViewById(R.id.cover_area);
            }
            // The drawable sits in a private field of BasicGameView, hence reflection; if neither
            // view exists, field.get on null throws.
            Field field = BasicGameView.class.getDeclaredField("calcDrawable");
            field.setAccessible(true);
            return (CalcDrawable) field.get(view);
        }

        /** Shows n frames, each 30 ms after the one before. */
        public Player step(int n) throws Exception {
            for (int i = 0; i < n; i++) {
                // Sleeps only for the rest of the 30 ms, so the time spent in calc and draw counts
                // toward the gap.
                long wait = lastFrame + 30 - System.currentTimeMillis();
                if (wait > 0) {
                    Thread.sleep(wait);
                }
                lastFrame = System.currentTimeMillis();
                // Looked up every frame, because follow may have changed the foreground activity.
                CalcDrawable game = game();
                game.calc();
                game.draw(canvas);
                frames++;
                // Runs the work this frame posted to the main thread before follow looks for
                // started activities.
                shadowOf(Looper.getMainLooper()).idle();
                follow();
            }
            return this;
        }

        private void follow() {
            // Takes one started intent per frame, and taking it removes it from what tests later
            // read; an intent with no component is never followed.
            Intent started = shadowOf(activity()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                stack.peek().pause();
                // Any class name other than GameActivity's is opened as CoverActivity.
                Class<? extends Activity> next = GameActivity.class.getName().equals(started.getComponent().getClassName())
                        ? GameActivity.class : CoverActivity.class;
                stack.push(Robolectric.buildActivity(next, started).setup());
            } else if (activity().isFinishing() && stack.size() > 1) {
                // The finishing top is torn down, and the one below is brought back through
                // restart, start and resume; the last activity is never popped.
                stack.pop().pause().stop().destroy();
                stack.peek().restart().start().resume();
            }
        }

        /** A finger's tap at x,y of the 480x800 screen. */
        public Player tap(float x, float y) {
            View decor = activity().getWindow().getDecorView();
            // Maps 480x800 space onto the decor view's real size. Example: x 240 on a 960-wide
            // decor becomes 480.
            float sx = x * decor.getWidth() / 480f;
            float sy = y * decor.getHeight() / 800f;
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0);
            // The up comes 50 ms after the down, at the same point, so it reads as a tap rather
            // than a drag.
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0);
            activity().dispatchTouchEvent(down);
            activity().dispatchTouchEvent(up);
            // The tap's posted work is done before the caller's next step.
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }

        public void save(File file) throws Exception {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void play() throws Exception {
        // Splitting on both commas and colons flattens "20:240,400" into triples of wait, x and y.
        String[] taps = System.getProperty("taps", "").split("[,:]");
        String[] frames = System.getProperty("frames", "30").split(",");
        File out = new File(System.getProperty("out", "target/frames"));
        // The run lasts at least until the highest frame number asked for.
        int last = 0;
        for (String frame : frames) {
            last = Math.max(last, Integer.parseInt(frame.trim()));
        }
        Player player = new Player();
        int tap = 0;
        // MAX_VALUE marks that no tap is pending; fewer than three tokens give no taps.
        int nextTap = taps.length >= 3 ? Integer.parseInt(taps[0]) : Integer.MAX_VALUE;
        while (player.frames < last || nextTap != Integer.MAX_VALUE) {
            // A tap is given without a frame, so the next tap, if its wait is 0, lands on the same
            // frame.
            if (nextTap == 0) {
                player.tap(Float.parseFloat(taps[tap + 1]), Float.parseFloat(taps[tap + 2]));
                tap += 3;
                // Trailing tokens that do not make a full triple are ignored.
                nextTap = taps.length >= tap + 3 ? Integer.parseInt(taps[tap]) : Integer.MAX_VALUE;
                continue;
            }
            player.step(1);
            if (nextTap != Integer.MAX_VALUE) {
                nextTap--;
            }
            // Each listed number is compared with the count just reached; a number listed twice
            // writes the same file twice.
            for (String frame : frames) {
                if (Integer.parseInt(frame.trim()) == player.frames) {
                    player.save(new File(out, "frame-" + player.frames + ".png"));
                }
            }
        }
    }
}
