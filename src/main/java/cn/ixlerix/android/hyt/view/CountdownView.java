/*
 * A horizontal layout that shows the time until a conference starts. It shows either a label
 * followed by one view per digit and a unit label, or a single status message when the conference
 * has ended, is about to begin or is under way. The constructor resolves ids by name and adds the
 * initial label. showCountdown clears and rebuilds the children on each call, and resetView shows
 * the label in a transparent colour until the next showCountdown.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.Logger;

import java.util.Date;

/**
 * The label view is created once and re-added after each removeAllViews, so the same view is
 * reused for every state.
 */
public class CountdownView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private TextView countdownTextView;
    private ResourceIdLookup resourceIds;
    private int textViewResId;
    private int juliStrId;
    private int digitViewResId;
    private String dayLabel;
    private int dayStrId;
    private int juliEndedStrId;
    private int juliIngStrId;

    /**
     * This constructor is the one used when inflating from XML; dayLabel starts as the day unit.
     */
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resourceIds = ResourceProvider.getInstance(context);
        dayLabel = getResources().getString(resourceIds.getStringId("dayStr"));

        initResourceIds();
        addInitialView();
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    void initResourceIds() {
        textViewResId = resourceIds.getLayoutId("textview_cuntdown");
        juliStrId = resourceIds.getStringId("juliStr");
        digitViewResId = resourceIds.getLayoutId("main_countdown_textview");
        dayStrId = resourceIds.getStringId("dayStr");
        juliEndedStrId = resourceIds.getStringId("juliendStr");
        juliIngStrId = resourceIds.getStringId("juliingStr");
    }

    /**
     * Parses both times, using "yyyy-MM-dd" when beginTime is shorter than the 19-character full
     * pattern. It computes whole days and hours until the begin and whole days since the end, each
     * truncated toward zero. A begin 50 hours away gives 2 plus the day unit, and 5 hours away
     * gives 5 plus the hour unit. Between 0 and 1 hour away gives willBegin, and 3 hours past the
     * begin gives juliingStr.
     */
    public void showCountdown(String beginTime, String endTime) {
        if (TextUtils.isEmpty(beginTime) && TextUtils.isEmpty(beginTime)) {
            Logger.error("CountdownView", "time is null!");
            return;
        }
        removeAllViews();
        countdownTextView.setTextColor(0xFF333333); // textview_cuntdown's colour, which resetView clears
        long times = 0L;
        long times2 = 0L;
        long timeHor = 0L;
        String format = "yyyy-MM-dd HH:mm:ss";
        if (null != beginTime) {
            if (beginTime.length() < format.length()) {
                format = "yyyy-MM-dd";
            }
        }
        Logger.debug("CountdownView", "beginTime=" + beginTime + " format=" + format + " endTIme=" + endTime);
        Date beginTimeDate = DateUtils.parse(beginTime, format);
        Date endTimeDate = DateUtils.parse(endTime, format);
        Logger.debug("CountdownView", "currentDate=" + DateUtils.format(System.currentTimeMillis(), format));
        if (beginTimeDate != null) {
            // An unparseable begin leaves both counts at 0, which then falls into the willBegin
            // case unless the end has passed.
            times = (int) ((beginTimeDate.getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));
            timeHor = (int) ((beginTimeDate.getTime() - System.currentTimeMillis()) / (1000 * 60 * 60));
        }
        if (endTimeDate != null) {
            times2 = (int) ((System.currentTimeMillis() - endTimeDate.getTime()) / (1000 * 60 * 60 * 24));
        }
        Logger.debug("CountDownView", "cuntDown day =" + times + " endtime day1=" + times2);
        // A conference ended at least a full day ago takes priority over every other case; within
        // the first day after its end, the begin-based cases decide.
        if (times2 > 0) {
            // 会议已结束
            countdownTextView.setText(this.getResources().getString(
                    juliEndedStrId));
            this.addView(countdownTextView);
            return;
        }
        else if (times <= 0) {
            // 如果小于1天
            if (timeHor > 1) {
                // Switching the unit to hours changes dayLabel for this and later calls.
                dayLabel = this.getResources()
                        .getString(resourceIds.getStringId("hour"));
                times = timeHor;
            }
            else if (timeHor >= 0 && timeHor <= 1) {
                countdownTextView.setText(this.getResources().getString(
                        resourceIds.getStringId("willBegin")));
                this.addView(countdownTextView);
                return;
            }
            else if (timeHor < 0) {
                countdownTextView.setText(this.getResources().getString(
                        juliIngStrId));
                this.addView(countdownTextView);
                return;
            }

        }
        String str = String.valueOf(times);
        countdownTextView.setText(this.getResources().getString(juliStrId));
        this.addView(countdownTextView);
        setDefault(str);

    }

    /**
     * The layout is set horizontal so the label, digits and unit read left to right.
     */
    void addInitialView() {
        this.setOrientation(HORIZONTAL);
        countdownTextView = (TextView) inflater.inflate(textViewResId,
                null);
        countdownTextView.setTag("JISHUQIText");
        countdownTextView.setId(textViewResId);
        countdownTextView.setText(this.getResources().getString(juliStrId));
        this.addView(countdownTextView);
    }

    public void alignRight() {
        this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * The text is made transparent rather than removed, so the view keeps its space; showCountdown
     * restores the colour.
     */
    public void resetView() {
        this.removeAllViews();
        countdownTextView.setTextColor(this.getResources()
                .getColor(android.R.color.transparent));
        countdownTextView.setText(this.getResources().getString(juliStrId));
        this.addView(countdownTextView);
    }

    /**
     * 设置默认倒计时
     */
    public void setDefault(String num) {
        if (TextUtils.isEmpty(num))
            num = "0";
        int len = num.length();
        for (int i = 0; i < len; i++) {
            String numsing = num.substring(i, i + 1);
            TextView recodNumTextView = (TextView) inflater.inflate(
                    digitViewResId, null);
            recodNumTextView.setId(i + 1001);
            recodNumTextView.setText(numsing);
            this.addView(recodNumTextView);
        }
        TextView tianTextView = (TextView) inflater.inflate(textViewResId,
                null);
        tianTextView.setId(dayStrId);
        tianTextView.setText(dayLabel);
        this.addView(tianTextView);
    }

}
