/*
 * Builds a dialog that stacks a DatePicker above a 24-hour TimePicker preset to the current hour
 * and minute. On confirm, it formats the picked values into the given TextView. Cancel closes the
 * dialog and leaves the text unchanged.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/** A date and time dialog that writes the chosen time into a TextView as yyyy-MM-dd HH:mm. */
public class TimePicker {

    public static void showDateTimePicker(Activity activity, final TextView textView) {
        final DatePicker datePicker = new DatePicker(activity);
        final android.widget.TimePicker timePicker = new android.widget.TimePicker(activity);
        timePicker.setIs24HourView(true);
        Calendar now = Calendar.getInstance();
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        new AlertDialog.Builder(activity).setTitle("选择出发时间").setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months are zero-based, hence the +1. Month index 2 is written
                        // as 03, and hour 9 with minute 7 as 09:07. Locale.CHINA keeps the digits
                        // ASCII whatever the device locale is.
                        textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(),
                                datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute()));
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
