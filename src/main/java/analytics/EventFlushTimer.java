/*
 * Flushes the event queue on a background HandlerThread at an interval taken from the app config's
 * heart settings. start() reads that interval into duration, resets elapsed, starts the thread and
 * posts the first one-second tick to a TimerHandler, then flushes once straight away. TimerHandler
 * reads and writes elapsed, duration and handler through the static accessors.
 */
package analytics;

import android.os.Handler;
import android.os.HandlerThread;

import app.session.AppHelper;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class EventFlushTimer {

    public static EventFlushTimer instance = new EventFlushTimer();

    /**
     * Flush interval read in start(). It is compared against elapsed, which grows by 1000 per
     * tick, so a value of 5000 flushes about every fifth tick.
     */
    public long duration;

    public long elapsed;

    public Handler handler;

    public static long getElapsed(EventFlushTimer timer) {
        return timer.elapsed;
    }

    public static long getDuration(EventFlushTimer timer) {
        return timer.duration;
    }

    public static Handler getHandler(EventFlushTimer timer) {
        return timer.handler;
    }

    public static long setElapsed(EventFlushTimer timer, long elapsed) {
        timer.elapsed = elapsed;
        return elapsed;
    }

    public void start() {
        SysApplication.instance.logError("EventFlushQueueTimer", "initData() - begin");

        duration = AppHelper.appConfig.getHeart().getEventQueueFreq();

        Logger.FOREST.debug("initData - duration: " + duration, new Object[0]);

        HandlerThread thread = new HandlerThread("EventFlushQueueTimer");

        thread.start();

        // Reset so the first flush comes a full interval after start.
        elapsed = 0;

        // The handler is bound to the new thread's looper, so every tick and flush runs on that
        // thread rather than the caller's.
        handler = new TimerHandler(this, thread.getLooper());
        handler.sendEmptyMessageDelayed(1, 1000);

        EventQueue.instance.updateServer();

        SysApplication.instance.logError("EventFlushQueueTimer", "initData() - end");
    }

}
