/*
 * Tracks a playback position in milliseconds that advances with wall time scaled by a speed
 * factor. A ClockTicker posted to the Handler every interval milliseconds adds elapsed time to
 * segmentTime and reports the total to a TimeListener. stop folds the segment into
 * accumulatedTime, so getPosition stays continuous across stops.
 */
package ralraro.sad30secstatus.statussong;

import android.os.Handler;
import android.os.HandlerThread;

public class PlaybackClock {
    protected HandlerThread thread;
    protected volatile boolean running = false;
    protected PlaybackClock.ClockTicker ticker;
    protected int interval = 33;
    protected long startTime = 0L;
    protected long segmentTime = 0L;
    protected long accumulatedTime = 0L;
    protected float speed = 1.0F;
    protected PlaybackClock.TimeListener listener;
    protected Handler handler;

    public PlaybackClock() {
        this(true);
    }

    public long getPosition() {
        return this.segmentTime + this.accumulatedTime;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void stop() {
        if (this.isRunning()) {
            this.handler.removeCallbacksAndMessages(null);
            if (this.thread != null) {
                this.thread.quit();
            }

            this.accumulatedTime += this.segmentTime;
            this.running = false;
            this.segmentTime = 0L;
        }
    }

    /**
     * Handler() binds to the calling thread's Looper. With false, handler stays null and must be
     * assigned before the ticker is scheduled, or before stop runs while the clock is running.
     */
    public PlaybackClock(boolean createHandler) {
        this.ticker = new PlaybackClock.ClockTicker();
        if (createHandler) {
            this.handler = new Handler();
        }

    }

    protected class ClockTicker implements Runnable {
        protected long previousTime = -1L;
        protected long lastTime = 0L;

        public void schedule() {
            PlaybackClock.this.handler.postDelayed(PlaybackClock.this.ticker, PlaybackClock.this.interval);
        }

        @Override
        public void run() {
            // On the first tick, the elapsed time is measured from startTime.
            if (this.previousTime == -1L) {
                this.previousTime = PlaybackClock.this.startTime;
            }

            this.lastTime = System.currentTimeMillis();
            long elapsed = this.lastTime - this.previousTime;
            // Elapsed wall time is scaled by the playback speed
            PlaybackClock.this.segmentTime = (long)(PlaybackClock.this.segmentTime + elapsed * PlaybackClock.this.speed);
            this.previousTime = this.lastTime;
            // Rescheduling stops once running is false, which stop sets after removing pending
            // callbacks.
            if (PlaybackClock.this.running) {
                this.schedule();
            }

            if (PlaybackClock.this.listener != null) {
                PlaybackClock.this.listener.onTimeUpdate(PlaybackClock.this.accumulatedTime + PlaybackClock.this.segmentTime);
            }

        }
    }

    public interface TimeListener {
        void onTimeUpdate(long position);
    }
}
