/*
 * Lets the user pick an arrival and a departure date on three linked year, month and day wheels,
 * shows two bed counts fetched for the "sm_id" extra, and validates the pair before opening
 * ApplyToDojoActivity. Tapping a date row points selectedTime at that row's text view and reveals
 * the picker. Wheel moves and the confirm button then write "yyyy-MM-dd" into that view's text and
 * tag. getMonths and getDays rebuild the shared years, months and days arrays, and onChanged puts
 * fresh adapters on the lower wheels when a higher one turns.
 */
package com.zalrofen.pray.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Bed;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.CityAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.IntegerUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class ApplyToTimeActivity extends BaseActivity implements OnWheelChangedListener {
    /**
     * Backing arrays for the three wheels; wheel positions index straight into them, so an array
     * must be replaced together with its wheel's adapter.
     */
    private String[] years;
    private String[] months;
    private String[] days;
    private CityAdapter yearAdapter;
    /**
     * These start as today's numbers, but each is overwritten with the padded array entries before
     * anything is displayed.
     */
    private String currentYear = DateUtil.getCurrentYear() + "";
    private String currentMonth = DateUtil.getCurrentMonth() + "";
    private String currentDay = DateUtil.getCurrentDay() + "";
    /**
     * The date row being edited, either time1 or time2; only a row tap sets it, and that same tap
     * makes the picker visible.
     */
    private TextView selectedTime;
    @ViewInject(R.id.bar_title)
    private TextView title;
    @ViewInject(R.id.bar_right)
    private TextView right;
    @ViewInject(R.id.applytotime_bedNum1)
    private TextView num1;
    @ViewInject(R.id.applytotime_bedNum2)
    private TextView num2;
    @ViewInject(R.id.applytotime_time1)
    private TextView time1;
    @ViewInject(R.id.applytotime_time2)
    private TextView time2;
    @ViewInject(R.id.applytotime_selectTime)
    private LinearLayout selectTime;
    @ViewInject(R.id.applytotime_year)
    private WheelView year;
    @ViewInject(R.id.applytotime_month)
    private WheelView month;
    @ViewInject(R.id.applytotime_day)
    private WheelView day;
    public static ApplyToTimeActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_applytotime, R.layout.bar_default, R.color.bg_main);
        initUI();
        // initTime must run before initData, because initData hands the years, months and days
        // arrays to the wheel adapters and they stay null until initTime fills them.
        initTime();
        initData();
    }
    /**
     * Makes the wheels' background and shadows transparent, sets the selection drawable and
     * registers this activity as change listener on all three wheels.
     */
    @SuppressLint("ResourceAsColor")
    private void initUI() {
        activity = this;
        /* 去掉阴影 */
        year.setWheelBackground(android.R.color.transparent);
        month.setWheelBackground(android.R.color.transparent);
        day.setWheelBackground(android.R.color.transparent);
        year.setWheelForeground(R.drawable.selected);
        month.setWheelForeground(R.drawable.selected);
        day.setWheelForeground(R.drawable.selected);
        year.setShadowColor(android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
        month.setShadowColor(android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
        day.setShadowColor(android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
        year.addChangingListener(this);
        month.addChangingListener(this);
        day.addChangingListener(this);
        // Hidden so that no wheel can be turned before a row tap has set selectedTime.
        selectTime.setVisibility(View.GONE);
    }
    private void initData() {
        title.setText("选择日期");
        right.setText("下一步");
        yearAdapter = new CityAdapter(this, years);
        year.setViewAdapter(yearAdapter);

        month.setViewAdapter(new CityAdapter(this, months));
        day.setViewAdapter(new CityAdapter(this, days));
        InfoSource.getInstance(context).getBedNum(getIntent().getStringExtra("sm_id"), new RequestListener<Bed>() {
            @Override
            public void onSuccess(Bed data) {
                // A null result or a missing count shows a failure toast; the two counts are
                // checked independently, so one can be shown while the other fails.
                if (null != data) {
                    if (!StringUtil.isNullOrEmpty(data.getBak_num()))
                        num1.setText(data.getBak_num());
                    else
                        MyToast.showToast(context, "查询失败");
                    if (!StringUtil.isNullOrEmpty(data.getLast_bak_num()))
                        num2.setText(data.getLast_bak_num());
                    else
                        MyToast.showToast(context, "查询失败");
                } else {
                    MyToast.showToast(context, "查询失败");
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // Without an exception the server message is shown, and an exception with code 0
                // is reported as a network error; any other exception shows the message only when
                // it is non-empty, otherwise nothing appears.
                if (error == null && !StringUtil.isNullOrEmpty(msg))
                    MyToast.showToast(context, msg);
                else if (error != null && error.getExceptionCode() == 0)
                    MyToast.showToast(context, "网络异常");
                else if (!StringUtil.isNullOrEmpty(msg))
                    MyToast.showToast(context, msg);
            }
        });
    }
    @OnClick({R.id.bar_back, R.id.bar_right, R.id.applytotime_layout1, R.id.applytotime_layout2, R.id.applytotime_submit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            // Both rows share the one picker; only the target view changes, the wheels keep their
            // positions, and the fade-in runs only when the picker was hidden.
            case R.id.applytotime_layout1:
                selectedTime = time1;
                if (selectTime.getVisibility() == View.GONE) {
                    selectTime.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                    selectTime.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.applytotime_layout2:
                selectedTime = time2;
                if (selectTime.getVisibility() == View.GONE) {
                    selectTime.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                    selectTime.setVisibility(View.VISIBLE);
                }
                break;
            // Reads the wheel positions rather than the current* fields, so confirming without
            // turning any wheel writes the first entries, which are today's date.
            case R.id.applytotime_submit:
                currentYear = years[year.getCurrentItem()];
                currentMonth = months[month.getCurrentItem()];
                currentDay = days[day.getCurrentItem()];
                // Month and day strings are already zero-padded, so the text matches the
                // "yyyy-MM-dd" format the next button checks.
                selectedTime.setText(currentYear + "-" + currentMonth + "-" + currentDay);
                selectedTime.setTag(currentYear + "-" + currentMonth + "-" + currentDay);
                selectTime.setVisibility(View.GONE);
                break;
            // Navigation happens only if every check passes; each rejection shows a toast and
            // breaks out of the switch.
            case R.id.bar_right:
                String strTime1 = time1.getText().toString().trim();
                String strTime2 = time2.getText().toString().trim();
                String strFormat = "yyyy-MM-dd";
                // Both bed counts must be positive; otherwise the no-beds toast is shown and the
                // dates are not checked.
                if (IntegerUtil.TextViewToInt(num1) > 0 && IntegerUtil.TextViewToInt(num2) > 0) {
                    if (InPutCheckUtil.checkTime(context, strTime1, strFormat) && InPutCheckUtil.checkTime(context, strTime2, strFormat)) {
                        Date date1 = DateUtil.stringToDate1(strTime1);
                        Date date2 = DateUtil.stringToDate1(strTime2);
                        int weeknumStart = DateUtil.dateToWeekToNum(date1);
                        int weeknumEnd = DateUtil.dateToWeekToNum(date2);
                        int df = DateUtil.dayDiff(date2, date1);
                        int df2 = DateUtil.dayDiff(date1, new Date());
                        // The arrival limit depends on today's weekday number: df2, the day gap
                        // between date1 and today, may be at most 13 minus that number. If
                        // dateToWeekToNum returns 3 for today, arrival may be up to 10 days away,
                        // and the toast names the date 10 days from today.
                        if (df2 > (13 - DateUtil.dateToWeekToNum(new Date()))) {
                            MyToast.showToast(context, "对不起，到寺日期不能超过" + DateUtil.dateToString2(DateUtil.addDayNum(new Date(), (13 - DateUtil.dateToWeekToNum(new Date())))));
                            break;
                        }
                        // The toasts treat df as days from arrival to departure, so a negative or
                        // zero gap is rejected.
                        if (df < 0) {
                            MyToast.showToast(context, "对不起，离寺日期不能比到寺日期早");
                            break;
                        } else if (df == 0) {
                            MyToast.showToast(context, "对不起，离寺日期和到寺日期不能同一天");
                            break;
                        } else if ((13 - weeknumStart) < df) {
                            MyToast.showToast(context, "对不起，离寺日期不能超过" + DateUtil.dateToString2(DateUtil.addDayNum(date1, (13 - weeknumStart))));
                            break;
                        }
                        // Forwards the caller's id and name together with both date strings as
                        // entered.
                        Intent intent = new Intent(this, ApplyToDojoActivity.class);
                        intent.putExtra("sm_id", getIntent().getStringExtra("sm_id"));
                        intent.putExtra("sm_name", getIntent().getStringExtra("sm_name"));
                        intent.putExtra("time_arrive", strTime1);
                        intent.putExtra("time_leave", strTime2);
                        startActivity(intent);
                    }
                } else {
                    MyToast.showToast(context, "对不起，没有床位了");
                }
                break;
        }
    }
    /**
     * Ten years starting at the current one; months and days are built for the current year and
     * month, so every wheel starts at today.
     */
    private void initTime() {
        years = new String[10];
        int i = 0;
        for (int year = DateUtil.getCurrentYear(); year < DateUtil.getCurrentYear() + 10; year++) {
            years[i++] = year + "";
        }
        getMonths(DateUtil.getCurrentYear() + "");
        getDays(DateUtil.getCurrentYear() + "", DateUtil.getCurrentMonth() + "");
    }
    /**
     * 功能描述： 获取天
     *
     * @param y
     * @param m
     * @return
     */
    public String[] getDays(String y, String m) {
        LogUtils.e(y + "-" + m);
        // s is the length of month m in year y; note the month-then-year argument order.
        int s = DateUtil.getMonthToDays(Integer.parseInt(m), Integer.parseInt(y));
        // In the current month the list starts at today: with s 31 and today's day number 20, days
        // gets 31 - 20 + 1 = 12 entries, "20" through "31". Other months list 1 to s, with a
        // leading zero below 10.
        if (Integer.parseInt(y) == DateUtil.getCurrentYear() && DateUtil.getCurrentMonth() == Integer.parseInt(m)) {
            int myday = DateUtil.getCurrentDay();
            days = new String[s - myday + 1];
            int i = 0;
            for (int d = myday; d <= s; d++) {
                if (d < 10) {
                    days[i++] = "0" + d;
                } else {
                    days[i++] = "" + d;
                }
            }
        } else {
            days = new String[s];
            int t = 0;
            for (int k = 0; k < s; k++) {
                if (k < 9) {
                    days[t++] = "0" + (k + 1);
                } else {
                    days[t++] = "" + (k + 1);
                }
            }
        }
        return days;
    }
    /**
     * 功能描述： 获取月
     *
     * @param y
     * @return
     */
    public String[] getMonths(String y) {
        // For the current year the list starts at the current month: with month 9 it holds "09" to
        // "12", 12 - 9 + 1 = 4 entries. Any other year gets all twelve.
        if (Integer.parseInt(y) == DateUtil.getCurrentYear()) {
            int mymonth = DateUtil.getCurrentMonth();
            months = new String[12 - mymonth + 1];
            int i = 0;
            for (int m = mymonth; m <= 12; m++) {
                if (m < 10) {
                    months[i++] = "0" + m;
                } else {
                    months[i++] = "" + m;
                }
            }
        } else {
            months = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        }
        return months;
    }
    /**
     * A higher wheel rebuilds the lists below it so no past month or day can be chosen. The result
     * is written to selectedTime at once, which relies on a row having been tapped first.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == year) {
            currentYear = years[year.getCurrentItem()];
            month.setViewAdapter(new CityAdapter(this, getMonths(currentYear)));
            // The lower wheels go back to position 0 because the new lists may be shorter than the
            // old position; index 0 is then the first allowed month and day.
            currentMonth = months[0];
            day.setViewAdapter(new CityAdapter(this, getDays(currentYear, currentMonth)));
            currentDay = days[0];
            month.setCurrentItem(0);
            day.setCurrentItem(0);
        } else if (wheel == month) {
            currentYear = years[year.getCurrentItem()];
            currentMonth = months[month.getCurrentItem()];
            day.setViewAdapter(new CityAdapter(this, getDays(currentYear, currentMonth)));
            currentDay = days[0];
            day.setCurrentItem(0);
        } else {
            currentYear = years[year.getCurrentItem()];
            currentMonth = months[month.getCurrentItem()];
            currentDay = days[day.getCurrentItem()];
        }
        selectedTime.setText(currentYear + "-" + currentMonth + "-" + currentDay);
        selectedTime.setTag(currentYear + "-" + currentMonth + "-" + currentDay);
    }
}
