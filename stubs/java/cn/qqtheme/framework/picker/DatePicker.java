package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * 替身：代替 AndroidPicker 库（cn.qqtheme.framework）的年月日选择器，用系统 DatePickerDialog 实现。
 * 月、日从 1 起；选定后以补零的字符串回调。
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private final Calendar rangeEnd = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private boolean hasRangeEnd;
    private OnYearMonthDayPickListener listener;
    private DatePickerDialog dialog;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    /** 可选的最后一天 */
    public void setRangeEnd(int year, int month, int day) {
        rangeEnd.set(year, month - 1, day, 23, 59, 59);
        hasRangeEnd = true;
    }

    /** 初始选中的日期 */
    public void setSelectedItem(int year, int month, int day) {
        selected.set(year, month - 1, day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            if (listener != null) {
                listener.onDatePicked(String.valueOf(year), String.format(Locale.CHINA, "%02d", month + 1),
                        String.format(Locale.CHINA, "%02d", day));
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (hasRangeEnd) {
            dialog.getDatePicker().setMaxDate(rangeEnd.getTimeInMillis());
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
