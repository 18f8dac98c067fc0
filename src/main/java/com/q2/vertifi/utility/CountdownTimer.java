/*
 * Counts down on a background Timer that starts at construction and decrements once per period ms.
 * When the count reaches zero it calls the completion handler on the timer thread.
 */
package com.q2.vertifi.utility;

import com.q2.vertifi.model.DepositModel;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    private Timer timer;
    /**
     * Volatile so getCount sees the decrements made on the timer thread.
     */
    private volatile int timerCount;
    DepositModel.CompletionHandler handler;

    public CountdownTimer(int timerCount, long period, DepositModel.CompletionHandler handler) {
        this.handler = handler;
        this.timerCount = timerCount;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                CountdownTimer.this.timerCount--;
                if (CountdownTimer.this.timerCount == 0) {
                    timer.cancel();
                    handler.completion();
                }
            }
        }, period, period);
    }

    public int getCount() {
        return timerCount;
    }

    public void stop() {
        timer.cancel();
    }
}
