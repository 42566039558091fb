/*
 * Holds a TicketItemView and runs a once-per-second countdown on it through a Handler. startTimer
 * cancels any running countdown and starts a new one. Each tick shows the view, writes the
 * remaining days, hours, minutes and seconds, and reposts itself a second later. When the count
 * reaches zero the view is hidden and the Handler's queue is cleared. stopTimer cancels the
 * pending tick so a reused holder does not keep counting for an old item.
 */
package com.pelvonia.ui;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

public class TicketItemViewHolder extends RecyclerView.ViewHolder {
    public TicketItemView ItemView;

    public TicketItemViewHolder(TicketItemView itemView) {
        super(itemView);
        ItemView = itemView;
    }

    public void startTimer(int endTime) {
        stopTimer();
        // endTime is a number of seconds left, not a clock time. new Handler() binds to the
        // calling thread's Looper and throws on a thread that has none.
        mTimerRunnable = new TimerRunnable(endTime, new Handler());
    }

    public void stopTimer() {
        if (mTimerRunnable != null) {
            mTimerRunnable.stopTimer();
        }
        mTimerRunnable = null;
    }

    TimerRunnable mTimerRunnable = null;

    private class TimerRunnable implements Runnable {
        private int seconds;
        private Handler handler;

        private TimerRunnable(int seconds, Handler handler) {
            this.seconds = seconds;
            this.handler = handler;
            // Posting from the constructor schedules the first tick right away, with no separate
            // start call.
            handler.post(this);
        }

        @Override
        public void run() {
            if (seconds > 0) {
                ItemView.setVisibility(View.VISIBLE);
                setTime(seconds);
                // The value is shown before it is decremented, so a start of 3 shows 3, 2 and 1
                // one second apart, and the fourth tick hides the view.
                seconds--;
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            } else {
                ItemView.setVisibility(View.GONE);
                // Clears everything queued on this Handler. Each timer creates its own Handler, so
                // timers in other holders are not affected.
                handler.removeCallbacksAndMessages(null);
            }
        }

        public void stopTimer() {
            if (handler != null) {
                handler.removeCallbacks(this);
            }
        }

    }

    public void setTime(int time) {
        long day = TimeUnit.SECONDS.toDays(time);
        long hours = TimeUnit.SECONDS.toHours(time) - (day * 24);
        // Each unit is the total in that unit minus the part covered by the next larger unit. For
        // example, 90061 seconds give 1 day, 1 hour, 1 minute and 1 second.
        long minute = TimeUnit.SECONDS.toMinutes(time) - (TimeUnit.SECONDS.toHours(time) * 60);
        long second = TimeUnit.SECONDS.toSeconds(time) - (TimeUnit.SECONDS.toMinutes(time) * 60);
        // The text fields are assigned only after inflation, so a failure here, such as a null
        // field, is printed and swallowed instead of stopping the countdown.
        try {
            ItemView.txt_day.setText(String.valueOf(day));
            ItemView.txt_hour.setText(String.valueOf(hours));
            ItemView.txt_min.setText(String.valueOf(minute));
            ItemView.txt_sec.setText(String.valueOf(second));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
