/*
 * Lets the user pick one calendar month between two timestamps passed in the fragment arguments,
 * listed newest first in a NumberPicker inside an AlertDialog. onCreateDialog counts the months
 * with getDifferMonth, then walks back from the end date one month at a time. The walk fills a
 * label array and a parallel list of timestamps whose indexes match the picker values. Scrolling
 * updates the title, the selected time and the position, and OK passes them to the MonthCallback
 * if one is set.
 */
package com.eltetra.archerfish.ui.components.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearMonthDialog extends DialogFragment {

    private long startTime, endTime;//开始、结束时间
    private String[] mContentArray;
    /**
     * Parallel to mContentArray: index i holds the millis of the label at picker value i, and
     * index 0 is the end month.
     */
    private List<Long> mMonthTimeList = new ArrayList<>();
    private MonthCallback monthCallback;
    /**
     * Stays -1 until onCreateDialog sets it to the newest month, and gets a new value whenever the
     * picker scrolls.
     */
    private long mSelectedTime = -1L;
    private int mSelectedPosition = 0;

    public static YearMonthDialog getInstance(long startTime, long endTime) {
        YearMonthDialog yearMonthDialog = new YearMonthDialog();
        // 设置开始和结束时间
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        yearMonthDialog.setArguments(bundle);

        return yearMonthDialog;
    }

    public YearMonthDialog setMonthCallback(MonthCallback monthCallback) {
        this.monthCallback = monthCallback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 获取开始和结束时间
        startTime = getArguments().getLong("startTime");
        endTime = getArguments().getLong("endTime");

        // 初始化开始和结束日历
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        // Clearing the time of day makes each stored timestamp midnight of the end date's day in
        // its month; for example, an end of 15 Jun 14:30 gives 15 Jun 00:00, then 15 May 00:00,
        // and so on.
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

        // 生成内容数组
        List<String> temList = new ArrayList<>();
        //获取开始和结束的月份相差的月数
        int mDifferMonth = getDifferMonth(startCalendar, endCalendar);

        // This yields one entry per month, newest first; for example, a start in Mar and an end in
        // Jun of the same year give Jun, May, Apr, Mar.
        for (int i = 0; i < mDifferMonth; i++) {
            temList.add(TimeUtils.getBestYear4MonthBySystem(endCalendar.getTimeInMillis()));
            mMonthTimeList.add(endCalendar.getTimeInMillis());
            endCalendar.add(Calendar.MONTH, -1);
        }

        //设置自定义View
        LayoutInflater layoutInflater = (LayoutInflater) new ContextThemeWrapper(getActivity(), R.style.DatePickerSpinner).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 向NumberPicker传递参数
        NumberPicker numberPicker = (NumberPicker) layoutInflater.inflate(R.layout.item_number_picker_year_month, null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(temList.size() - 1);
        // With wrapping off, the wheel stops at the newest and the oldest month instead of
        // cycling.
        numberPicker.setWrapSelectorWheel(false);
        mContentArray = new String[temList.size()];
        temList.toArray(mContentArray);
        numberPicker.setDisplayedValues(mContentArray);
        numberPicker.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        System.out.println("===" + newVal);
                        // The title follows the scrolled label, just as it starts at
                        // mContentArray[0].
                        getDialog().setTitle(mContentArray[newVal]);
                        mSelectedTime = mMonthTimeList.get(newVal);
                        mSelectedPosition = newVal;
                    }
                });
        // 默认选中最近的月份
        mSelectedTime = mMonthTimeList.get(0);

        return new AlertDialog.Builder(getActivity())
                .setView(numberPicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(monthCallback != null){
                            // The position is the picker index, so the caller can map it back onto
                            // the same newest-first order.
                            monthCallback.onMonthValueSelected(mSelectedTime, mSelectedPosition);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setTitle(mContentArray[0])
                .create();
    }

    /**
     * 获取开始和结束日历之间相差的月数
     *
     * @param startCalendar 开始日历
     * @param endCalendar   结束日历
     * @return 月数
     */
    public int getDifferMonth(Calendar startCalendar, Calendar endCalendar) {
        // Counts calendar months including both ends. Across years it adds the end year's months
        // up to the end month, the start year's months from the start month through December
        // (getActualMaximum of MONTH is 11 in the Gregorian calendar), and 12 for each full year
        // between. For example, start Mar 2022 and end Feb 2024 give (1+1) + (11-2+1) + 12 = 24.
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);

        if (endYear != startYear) {
            return endCalendar.get(Calendar.MONTH) + 1 + (startCalendar.getActualMaximum(Calendar.MONTH) - startCalendar.get(Calendar.MONTH) + 1) + 12 * (endYear - startYear - 1);
        } else {
            return endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH) + 1;
        }
    }

    // 自定义月份选择完成的回调接口
    public interface MonthCallback {
        void onMonthValueSelected(long millis, int position);
    }
}
