/*
 * Drives a three-wheel year/month/day picker laid out in the host Activity and hands the chosen
 * date back as a yyyy-MM-dd string through the abstract setResultData. The constructor binds the
 * wheels and the submit button once. show() seeds the year, month and day fields from a given date
 * or from today, fills the wheels and fades the panel in. Wheel changes update those fields,
 * rebuild the day list when the year or month moves, and recompose currentTime, which submit
 * delivers before fading the panel out.
 */
package com.zalrofen.pray.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.adapter.CityAdapter;
import com.lidroid.xutils.myutils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

@SuppressLint({"SimpleDateFormat", "ResourceAsColor"})
public abstract class SetDate implements OnWheelChangedListener {

	// Its pattern fixes the dash-separated layout that show() and initDay split into three parts.
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Activity context;
	private LinearLayout parent;
	private WheelView wvYear, wvMonth, wvDay;
	private String[] dataYear, dataMonth, dataDay;
	private CityAdapter adapterYear, adapterMonth, adapterDay;
	// The three parts are kept as zero-padded strings taken from the wheel data; currentTime is
	// their join and is the exact value passed to setResultData.
	private String currentYear, currentMonth, currentDay, currentTime;

	public SetDate(Activity context) {
		this.context = context;
		initUI();
	}

	// Views are looked up in the Activity's own layout, so the date panel and its wheels must
	// already be in the content view when the constructor runs.
	private void initUI() {
		parent = (LinearLayout) context.findViewById(R.id.date_selectDate);
		wvYear = (WheelView) context.findViewById(R.id.date_year);
		wvMonth = (WheelView) context.findViewById(R.id.date_month);
		wvDay = (WheelView) context.findViewById(R.id.date_day);
		wvYear.setWheelBackground(android.R.color.transparent);
		wvDay.setWheelBackground(android.R.color.transparent);
		wvMonth.setWheelBackground(android.R.color.transparent);
		wvYear.setWheelForeground(R.drawable.selected);
		wvDay.setWheelForeground(R.drawable.selected);
		wvMonth.setWheelForeground(R.drawable.selected);
		wvYear.setShadowColor(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);
		wvMonth.setShadowColor(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);
		wvDay.setShadowColor(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);
		// One listener serves all three wheels, and onChanged tells them apart by reference.
		wvYear.addChangingListener(this);
		wvMonth.addChangingListener(this);
		wvDay.addChangingListener(this);
		context.findViewById(R.id.date_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The result goes out before the panel is hidden, and it is whatever show
						// or onChanged last stored.
						setResultData(currentTime);
						parent.setAnimation(AnimationUtils.loadAnimation(
								context, android.R.anim.fade_out));
						parent.setVisibility(View.GONE);
					}
				});
	}

	// Only the first argument is read; with none, null or empty, today's date is used. Year, month
	// and day must be set before the init calls, because initDay reads them to size the day list.
	public void show(String... time) {
		if (time != null && time.length > 0 && !StringUtil.isNullOrEmpty(time[0])) {
			currentTime = time[0];
		} else {
			currentTime = sdf.format(new Date());
		}
		currentYear = currentTime.split("-")[0];
		currentMonth = currentTime.split("-")[1];
		currentDay = currentTime.split("-")[2];
		initYear();
		initMonth();
		initDay();
		wvYear.setVisibleItems(5);
		wvMonth.setVisibleItems(5);
		wvDay.setVisibleItems(5);
		// Year data starts at 1900 and month and day at 1, so 2024-02-15 selects items 124, 1 and
		// 14.
		wvYear.setCurrentItem(Integer.parseInt(currentYear) - 1900);
		wvMonth.setCurrentItem(Integer.parseInt(currentMonth) - 1);
		wvDay.setCurrentItem(Integer.parseInt(currentDay) - 1);
		parent.setAnimation(AnimationUtils.loadAnimation(context,
				android.R.anim.fade_in));
		parent.setVisibility(View.VISIBLE);
	}

	// Builds the day list for currentYear and currentMonth; if either fails to parse, all fields
	// fall back to today before the length is chosen.
	private void initDay() {
		int num = 30;
		int year = 0, month = 0;
		try {
			year = Integer.parseInt(currentYear);
			month = Integer.parseInt(currentMonth);
		} catch (Exception e) {
			currentTime = sdf.format(new Date());
			currentYear = currentTime.split("-")[0];
			currentMonth = currentTime.split("-")[1];
			currentDay = currentTime.split("-")[2];
			year = Integer.parseInt(currentYear);
			month = Integer.parseInt(currentMonth);
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			num = 31;
			break;
		case 2:
			// Gregorian leap rule: 2024 gives 29, 1900 (divisible by 100 but not 400) gives 28,
			// and 2000 gives 29.
			if (((year % 400) == 0) || ((year % 4 == 0) && (year % 100 != 0))) {
				num = 29;
			} else {
				num = 28;
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			num = 30;
			break;
		// Only reached for a month outside 1 to 12, which gets 31 days.
		default:
			num = 31;
			break;
		}
		dataDay = new String[num];
		for (int i = 0; i < num; i++) {
			dataDay[i] = (i + 1 < 10 ? "0" : "") + (i + 1);
		}
		// Keeps the stored day valid when the month gets shorter: day 31 moving to April (30 days)
		// becomes "30".
		if (Integer.parseInt(currentDay) > num) {
			currentDay = dataDay[num - 1];
		}
		adapterDay = new CityAdapter(context, dataDay);
		wvDay.setViewAdapter(adapterDay);
	}

	private void initYear() {
		dataYear = new String[150];
		// index 0 holds 1900, matching setCurrentItem(year - 1900)
		for (int i = 1900; i < 2050; i++) {
			dataYear[i - 1900] = i + "";
		}
		adapterYear = new CityAdapter(context, dataYear);
		wvYear.setViewAdapter(adapterYear);
	}

	private void initMonth() {
		dataMonth = new String[12];
		for (int i = 0; i < 12; i++) {
			dataMonth[i] = (i + 1 < 10 ? "0" : "") + (i + 1);
		}
		adapterMonth = new CityAdapter(context, dataMonth);
		wvMonth.setViewAdapter(adapterMonth);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wvYear) {
			// Reads the wheel's current item rather than newValue, then rebuilds the day list
			// because the month length may change.
			currentYear = dataYear[wvYear.getCurrentItem()];
			initDay();
		} else if (wheel == wvMonth) {
			currentMonth = dataMonth[wvMonth.getCurrentItem()];
			initDay();
		} else if (wheel == wvDay) {
			currentDay = dataDay[wvDay.getCurrentItem()];
		}
		// Recomposed after every change, so 2024, 04 and 30 give 2024-04-30.
		currentTime = currentYear + "-" + currentMonth + "-" + currentDay;
	}

	// Subclasses receive the selected date here when submit is pressed.
	public abstract void setResultData(String dateStr);

}
