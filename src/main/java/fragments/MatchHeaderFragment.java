/*
 * Drives the clock area of a match header, which shows either a countdown to kick-off, a running
 * match clock, or a fixed display for the interval or a penalty shootout. The same four counter
 * groups serve every mode: during the countdown they hold days, hours, minutes and seconds, while
 * in play the first group holds the period value and label and the other three hold minutes,
 * seconds and centiseconds. setMatchTimerClock runs an Android CountDownTimer, and
 * setMatchPeriodProgressClock schedules a MatchProgressTimerTask on the fragment's
 * java.util.Timer. The countdown (on its first tick), the progress clock and the penalty display
 * each cancel any running progress task, so only one of them writes the counters. onPause cancels
 * both clocks and nothing here restarts them on resume, so a mode must be set again after the
 * fragment comes back.
 */
package fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.MatchHeaderItem;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MatchHeaderFragment extends Fragment {

    private MatchHeaderItem item = null;
    /**
     * Countdown started by setMatchTimerClock; onPause cancels it and sets it back to null.
     */
    private CountDownTimer matchCountdownTimer = null;
    /**
     * One Timer is kept for the fragment's life: tasks are cancelled and purged but the Timer
     * itself stays, so a later setMatchPeriodProgressClock can schedule on it again.
     */
    private Timer matchProgressTimer = new Timer();
    /**
     * The progress task that may be scheduled; every place that replaces or stops it cancels it,
     * nulls it and purges the timer.
     */
    private MatchProgressTimerTask matchProgressTimerTask = null;

    public MatchHeaderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match_profile_header, container, false);
        return rootView;
    }

    @Override
    public void onPause(){
        super.onPause();

        // Cancelling stops further runs of the task; purge then drops cancelled tasks from the
        // timer's queue so they do not pile up over repeated pause and set calls.
        if(matchProgressTimerTask != null){
            matchProgressTimerTask.cancel();
        }
        matchProgressTimerTask = null;
        matchProgressTimer.purge();

        if(matchCountdownTimer != null){
            matchCountdownTimer.cancel();
            matchCountdownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void updateTextView(int viewId, String textValue){
        // The lookup searches the whole activity, not just this fragment's view, and an id that is
        // not found is skipped.
        TextView tv = (TextView)getActivity().findViewById(viewId);
        if(tv != null){
            tv.setText(textValue);
        }
    }

    public void setImageView(int viewId, Drawable drawable){
        ImageView iv = (ImageView)getActivity().findViewById(viewId);
        if(iv != null){
            iv.setImageDrawable(drawable);
        }
    }

    public void setItem(MatchHeaderItem item){
        this.item = item;
    }

    /**
     * matchTime is an absolute time in epoch milliseconds, and the countdown length is its
     * distance from now; a kick-off 90,061,000 ms away starts the count at 1 day, 1 hr, 1 min and
     * 1 s.
     */
    public void setMatchTimerClock(long matchTime){
        Calendar cal = Calendar.getInstance();
        long todayTime = cal.getTimeInMillis();
        long timer = matchTime - todayTime;

        // Ticks once a second; a time that is not in the future gives no ticks, since
        // CountDownTimer then goes straight to onFinish.
        matchCountdownTimer = new CountDownTimer(timer, 1000) {

            private boolean firstPass = true;

            public void onTick(long millisUntilFinished) {

                // The layout switch and the stop of the progress clock happen on the first tick
                // rather than at setup, so a running match clock stays on screen until the
                // countdown delivers a value.
                if(firstPass){
                    if(matchProgressTimerTask != null){
                        matchProgressTimerTask.cancel();
                    }
                    matchProgressTimerTask = null;
                    matchProgressTimer.purge();
                    setClockToMatchTimer();
                    firstPass = false;
                }

                // The division is long division, so the value is already whole before Math.floor.
                // Each unit is removed from the remainder before the next is taken: for 90,061,000
                // ms, days is 1 with 3,661,000 left, hrs 1 with 61,000 left, mins 1 and secs 1.
                int days = (int)Math.floor (millisUntilFinished / (1000 * 60 * 60 * 24) );
                setCounterText(R.id.counter_days_value_tv, days);

                // The L suffix makes the product long; days times 86,400,000 would overflow an int
                // from 25 days up.
                long timerValue = millisUntilFinished - (days * (1000L * 60 * 60 * 24));

                int hrs = (int)Math.floor (timerValue / (1000 * 60 * 60) );
                setCounterText(R.id.counter_hrs_value_tv, hrs);

                // hrs is below 24 here, so this int product stays in range.
                timerValue -= hrs * (1000 * 60 * 60);

                int mins = (int)Math.floor (timerValue / (1000 * 60) );
                setCounterText(R.id.counter_mins_value_tv, mins);

                timerValue -= mins * (1000 * 60);

                int secs = (int)Math.floor (timerValue / (1000) );

                setCounterText(R.id.counter_secs_value_tv, secs);
            }

            // Only the seconds are reset to 00 and the title changes to the start-soon text; the
            // other counters keep their last values.
            public void onFinish() {
                setCounterText(R.id.counter_secs_value_tv, 0);
                updateViewText(R.id.timer_title_tv, getResources().getString(R.string.start_soon));
                cancel();
            }
        }.start();
    }

    /**
     * startTime is the epoch time in ms at which the period clock began, so matchTime is the
     * elapsed time that seeds the task. The task's constructor changes views, so this must be
     * called on the UI thread.
     */
    public void setMatchPeriodProgressClock(long startTime, String periodValue, String periodLabel, int periodLength){
        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();
        long matchTime = currentTime - startTime;

        // The first run is scheduled for the current time, so the clock shows at once.
        Date date = cal.getTime();

        if(matchProgressTimerTask != null){
            matchProgressTimerTask.cancel();
        }
        matchProgressTimerTask = null;
        matchProgressTimer.purge();

        // ticks every 10 ms (one centisecond)
        matchProgressTimerTask = new MatchProgressTimerTask(this, matchTime, periodValue, periodLabel, periodLength);
        // At a fixed rate, runs held up by a busy timer thread are made up in quick succession
        // rather than skipped, which keeps the tick count close to the elapsed time.
        matchProgressTimer.scheduleAtFixedRate(matchProgressTimerTask, date, 10);
    }

    /**
     * Stops the running match clock and shows a static shootout display instead.
     */
    public void setMatchPeriodPenaltyClock(String periodLabel, String periodValue){
        if(matchProgressTimerTask != null){
            matchProgressTimerTask.cancel();
        }
        matchProgressTimerTask = null;
        matchProgressTimer.purge();

        setClockToMatchInPenaltyShootout(periodLabel, periodValue);
    }

    /**
     * Labels the four groups as days, hours, minutes and seconds and turns the last three blue for
     * the countdown.
     */
    private void setClockToMatchTimer(){
        updateViewVisibility(R.id.timer_title_tv, View.VISIBLE);
        updateViewText(R.id.timer_title_tv, getResources().getString(R.string.time_before_next_match));

        updateViewVisibility(R.id.counter_days_ll, View.VISIBLE);
        updateViewText(R.id.counter_days_label_tv, getResources().getString(R.string.day_label));

        updateViewVisibility(R.id.counter_hrs_ll, View.VISIBLE);
        setViewTextColor(R.id.counter_hrs_value_tv, getResources().getColor(R.color.blue));
        updateViewText(R.id.counter_hrs_label_tv, getResources().getString(R.string.hr_label));

        updateViewVisibility(R.id.counter_mins_ll, View.VISIBLE);
        setViewTextColor(R.id.counter_mins_value_tv, getResources().getColor(R.color.blue));
        updateViewText(R.id.counter_mins_label_tv, getResources().getString(R.string.min_label));

        updateViewVisibility(R.id.counter_secs_ll, View.VISIBLE);
        setViewTextColor(R.id.counter_secs_value_tv, getResources().getColor(R.color.blue));
        updateViewText(R.id.counter_secs_label_tv, getResources().getString(R.string.sec_label));

        updateViewVisibility(R.id.timer_div1_v, View.VISIBLE);
        updateViewVisibility(R.id.timer_div2_v, View.VISIBLE);
        updateViewVisibility(R.id.timer_div3_v, View.VISIBLE);
    }

    /**
     * In play the first group shows the period, and the hours, minutes and seconds groups are
     * relabelled as minutes, seconds and centiseconds.
     */
    private void setClockToMatchInProgress(String periodValue, String periodLabel){
        updateViewVisibility(R.id.timer_title_tv, View.VISIBLE);
        updateViewText(R.id.timer_title_tv, getResources().getString(R.string.now_playing));

        updateViewText(R.id.counter_days_value_tv, periodValue);
        updateViewText(R.id.counter_days_label_tv, periodLabel);

        updateViewVisibility(R.id.counter_hrs_ll, View.VISIBLE);
        updateViewText(R.id.counter_hrs_label_tv, getResources().getString(R.string.min_label));
        setViewTextColor(R.id.counter_hrs_value_tv, getResources().getColor(R.color.blue));

        updateViewVisibility(R.id.counter_mins_ll, View.VISIBLE);
        updateViewText(R.id.counter_mins_label_tv, getResources().getString(R.string.sec_label));
        setViewTextColor(R.id.counter_mins_value_tv, getResources().getColor(R.color.blue));

        updateViewVisibility(R.id.counter_secs_ll, View.VISIBLE);
        updateViewText(R.id.counter_secs_label_tv, getResources().getString(R.string.cs_label));
        setViewTextColor(R.id.counter_secs_value_tv, getResources().getColor(R.color.blue));

        updateViewVisibility(R.id.timer_div1_v, View.VISIBLE);
        updateViewVisibility(R.id.timer_div2_v, View.VISIBLE);
        updateViewVisibility(R.id.timer_div3_v, View.VISIBLE);
    }

    /**
     * Same labels as in play, but all three counters read 00 and the first divider is hidden,
     * since nothing counts during a shootout.
     */
    private void setClockToMatchInPenaltyShootout(String periodLabel, String periodValue){
        updateViewVisibility(R.id.timer_title_tv, View.VISIBLE);
        updateViewText(R.id.timer_title_tv, getResources().getString(R.string.now_playing));

        updateViewVisibility(R.id.counter_days_ll, View.VISIBLE);
        updateViewText(R.id.counter_days_value_tv, periodValue);
        updateViewText(R.id.counter_days_label_tv, periodLabel);

        updateViewVisibility(R.id.counter_hrs_ll, View.VISIBLE);
        updateViewText(R.id.counter_hrs_label_tv, getResources().getString(R.string.min_label));
        setViewTextColor(R.id.counter_hrs_value_tv, getResources().getColor(R.color.blue));
        setCounterText(R.id.counter_hrs_value_tv, 0);

        updateViewVisibility(R.id.counter_mins_ll, View.VISIBLE);
        updateViewText(R.id.counter_mins_label_tv, getResources().getString(R.string.sec_label));
        setViewTextColor(R.id.counter_mins_value_tv, getResources().getColor(R.color.blue));
        setCounterText(R.id.counter_mins_value_tv, 0);

        updateViewVisibility(R.id.counter_secs_ll, View.VISIBLE);
        updateViewText(R.id.counter_secs_label_tv, getResources().getString(R.string.cs_label));
        setViewTextColor(R.id.counter_secs_value_tv, getResources().getColor(R.color.blue));
        setCounterText(R.id.counter_secs_value_tv, 0);

        updateViewVisibility(R.id.timer_div1_v, View.INVISIBLE);
        updateViewVisibility(R.id.timer_div2_v, View.VISIBLE);
        updateViewVisibility(R.id.timer_div3_v, View.VISIBLE);
    }

    /**
     * Fixed interval display: the first group shows the half and time strings, and the three
     * counters read 00 with the first divider hidden.
     */
    public void setMatchIntervalClock(){
        updateViewVisibility(R.id.timer_title_tv, View.VISIBLE);
        updateViewText(R.id.timer_title_tv, getResources().getString(R.string.now_playing));

        updateViewVisibility(R.id.counter_days_ll, View.VISIBLE);
        updateViewText(R.id.counter_days_value_tv, getResources().getString(R.string.half));
        updateViewText(R.id.counter_days_label_tv, getResources().getString(R.string.time));
        setViewTextColor(R.id.counter_days_value_tv, getResources().getColor(R.color.blue));

        updateViewVisibility(R.id.counter_hrs_ll, View.VISIBLE);
        updateViewText(R.id.counter_hrs_label_tv, getResources().getString(R.string.min_label));
        setViewTextColor(R.id.counter_hrs_value_tv, getResources().getColor(R.color.blue));
        setCounterText(R.id.counter_hrs_value_tv, 0);

        updateViewVisibility(R.id.counter_mins_ll, View.VISIBLE);
        updateViewText(R.id.counter_mins_label_tv, getResources().getString(R.string.sec_label));
        setViewTextColor(R.id.counter_mins_value_tv, getResources().getColor(R.color.blue));
        setCounterText(R.id.counter_mins_value_tv, 0);

        updateViewVisibility(R.id.counter_secs_ll, View.VISIBLE);
        updateViewText(R.id.counter_secs_label_tv, getResources().getString(R.string.cs_label));
        setViewTextColor(R.id.counter_secs_value_tv, getResources().getColor(R.color.blue));
        setCounterText(R.id.counter_secs_value_tv, 0);

        updateViewVisibility(R.id.timer_div1_v, View.INVISIBLE);
        updateViewVisibility(R.id.timer_div2_v, View.VISIBLE);
        updateViewVisibility(R.id.timer_div3_v, View.VISIBLE);
    }

    /**
     * value is one of the View visibility constants, such as View.VISIBLE or View.INVISIBLE.
     */
    public void updateViewVisibility(int viewId, int value){
        View v = getActivity().findViewById(viewId);
        if(v != null){
            v.setVisibility(value);
        }
    }

    private void updateViewText(int viewId, String value){
        TextView tv = (TextView)getActivity().findViewById(viewId);
        if(tv != null){
            tv.setText(value);
        }
    }

    private void setViewTextColor(int viewId, int value){
        TextView tv = (TextView)getActivity().findViewById(viewId);
        if(tv != null){
            tv.setTextColor(value);
        }
    }

    public void setViewBackgroundColor(int viewId, int value){
        // The cast requires the id to belong to a TextView or a subclass of it.
        TextView tv = (TextView)getActivity().findViewById(viewId);
        if(tv != null){
            tv.setBackgroundColor(value);
        }
    }

    private void setCounterText(int viewId, int value){
        TextView tv = (TextView)getActivity().findViewById(viewId);
        if(tv != null){
            // Pads to two digits, so 7 shows as 07.
            tv.setText(intToString(value, 2));
        }
    }

    /**
     * Builds a pattern of digits zeros, so DecimalFormat pads to at least that many digits: with
     * 2, 7 gives 07 and 123 stays 123. The assert only fires when assertions are enabled.
     */
    private static String intToString(int num, int digits) {
        assert digits > 0 : "Invalid number of digits";

        char[] zeros = new char[digits];
        Arrays.fill(zeros, '0');
        DecimalFormat df = new DecimalFormat(String.valueOf(zeros));

        return df.format(num);
    }

    /**
     * Keeps the match clock by counting runs rather than rereading the clock: each run adds one
     * centisecond, and the carries into seconds and minutes are driven by time, a running count of
     * centiseconds.
     */
    private class MatchProgressTimerTask extends TimerTask {

        /**
         * Blocks the carries on the first run, because a seed time that is already a multiple of
         * 100 or 6000 is counted in the seeded seconds and minutes.
         */
        private boolean firstPass = true;
        /**
         * Period length in minutes; the counters turn red once timeMins reaches it.
         */
        private int periodLength;
        private long time;
        private int timeCs;
        private int timeSecs;
        private int timeMins;
        private MatchHeaderFragment fragment;

        protected MatchProgressTimerTask(MatchHeaderFragment fragment, long matchTime, String periodValue, String periodLabel, int periodLength) {
            super();

            this.periodLength = periodLength;
            this.fragment = fragment;

            // For example, 754,320 ms gives timeCs = 32, timeSecs = 34, timeMins = 12 and time =
            // 3432.
            double matchTimeCs = (double)matchTime / 10;
            double matchTimeSecs = (double)matchTime / 1000;
            double matchTimeMins = (double)matchTime / 60000;

            // The int casts truncate, and each % keeps a field within its unit's range.
            timeCs = (int)matchTimeCs % 100;
            timeSecs = (int)matchTimeSecs % 60;
            timeMins = (int)matchTimeMins % 60;
            // time starts at the elapsed centiseconds within the minute. This makes time % 100
            // reach 0 when timeCs wraps at 100 (one second) and time % 6000 when timeSecs wraps at
            // 60 (one minute).
            time = timeSecs * 100 + timeCs;

            // Switches the header to the in-play layout before the first run shows any values.
            fragment.setClockToMatchInProgress(periodValue, periodLabel);
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread, and views may only be
            // touched on the UI thread, so all the work is posted there; the counters are changed
            // only inside the posted Runnable.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Runs on the UI thread.
                    if((time % 6000 == 0) && !firstPass){
                        timeMins += 1;
                    }


                    // Once the minutes reach the period length, the counters turn red and stay red
                    // until a layout switch sets them blue again.
                    if(timeMins >= periodLength){
                        int color = getResources().getColor(R.color.red);
                        fragment.setViewTextColor(R.id.counter_hrs_value_tv, color);
                        fragment.setViewTextColor(R.id.counter_mins_value_tv, color);
                        fragment.setViewTextColor(R.id.counter_secs_value_tv, color);
                    }

                    // From the seed time 3432 and timeCs 32, after 68 runs time is 3500 and timeCs
                    // has reached 100, so this run adds a second (34 to 35) and the check below
                    // resets timeCs to 0.
                    if((time % 100 == 0) && !firstPass){
                        timeSecs += 1;
                    }

                    // This happens when time reaches a multiple of 6000; that same run has already
                    // added the minute above.
                    if(timeSecs >= 60){
                        timeSecs = 0;
                    }

                    if(timeCs >= 100){
                        timeCs = 0;
                    }


                    setCounterText(R.id.counter_hrs_value_tv, timeMins);
                    setCounterText(R.id.counter_mins_value_tv, timeSecs);
                    setCounterText(R.id.counter_secs_value_tv, timeCs);

                    // The counters are shown before they are advanced, so the first run displays
                    // the seed values unchanged.
                    firstPass = false;

                    time +=1;
                    timeCs += 1;
                }
            });
        }
    }
}
