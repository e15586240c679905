/*
 * Formats a refresh time, choosing a longer pattern the further the date lies from now and placing
 * the result into the text format given to the constructor. format builds a new SimpleDateFormat
 * on each call, so the HH:mm pattern passed to super does not shape the output.
 */
package com.ixvador.client.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新头的“上次更新时间”格式：今天只显示时间，今年显示月日，更早显示年月日，
 * 结果填入构造时给出的文案（如 "更新于 %s"）。
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    /**
     * Needs a %s for String.format to fill, e.g. "更新于 %s" with 09:30 gives "更新于 09:30".
     */
    private final String mTextFormat;

    public DynamicTimeFormat(String textFormat) {
        super("HH:mm", Locale.getDefault());
        mTextFormat = textFormat;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // Year is compared before day of year because DAY_OF_YEAR alone would match the same date
        // a year earlier.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        String time = new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        // The text is appended to toAppendTo; pos is not updated.
        return toAppendTo.append(String.format(mTextFormat, time));
    }
}
