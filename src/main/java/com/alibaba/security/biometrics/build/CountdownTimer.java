package com.alibaba.security.biometrics.build;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks once per second. With seconds = 3, onTick receives 3 at once from start(), then 2, 1 and 0
 * about one second apart. The timer cancels itself at 0.
 */
public class CountdownTimer {

    private int initialCount = 30;

    int remaining = 30;
    int delay = 1000;
    int period = 1000;
    Timer timer = null;

    TickListener listener;



    /**
     * @param seconds 初始倒计时时间，完成后timer自动回收
     */
    public CountdownTimer(int seconds){
        this.initialCount = seconds;
        this.remaining = initialCount;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * @return true 表示倒计时完成 false 表示尚未完成
     */
    public boolean isFinished() {
        if (remaining == 0) {
            return true;
        }
        return false;
    }

    /**
     * 重置倒计时
     */
    public void reset(){
        remaining = initialCount;
    }

    /**
     * 开始倒计时
     */
    public synchronized void start() {
        remaining = initialCount;
        if(listener!=null){
            listener.onTick(remaining);
        }
        // stop() also resets remaining, which is harmless here because it was just set to
        // initialCount.
        stop();
        final Timer thisTimer = new Timer();
        timer = thisTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so onTick is called from there and not from
                // the caller's thread. A tick of a timer already stopped or replaced does nothing.
                synchronized (CountdownTimer.this) {
                    if (timer != thisTimer) {
                        return;
                    }
                    remaining -= 1;
                    if(remaining<=0){
                        remaining = 0;
                        if(timer!=null){
                            timer.cancel();
                            timer = null;
                        }
                    }
                    if(listener!=null){
                        listener.onTick(remaining);
                    }
                }
            }
        }, delay, period);
    }

    /**
     * 停止倒计时
     */
    public synchronized void stop() {
        // Because remaining is reset, isFinished() returns false after stop().
        remaining = initialCount;
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TickListener {
        /**
         * 每秒调用timer回调
         * @param remaining 剩余秒数
         */
        void onTick(int remaining);
    }

}
