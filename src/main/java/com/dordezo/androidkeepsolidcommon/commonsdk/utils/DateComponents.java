/*
 * Splits a duration, taken as a count of seconds, into whole totals (minutes, hours, days, months,
 * years) and leftover parts (seconds within a minute, minutes within an hour, hours within a day,
 * days within a month, months within a year). All the work happens in the constructor. The small
 * units come from plain division. Years and months are found by walking a calendar forward from
 * the current date, so the same input can split differently depending on when it runs.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import java.util.Calendar;
import java.util.Date;

public class DateComponents {

  private static final String LOG_TAG = "DateComponents";

  private long initialTime = 0L;
  private int mYears = 0;
  private int mMonths = 0;
  private int mDays = 0;
  private int mHours = 0;
  private int mMinutes = 0;
  private long mSeconds = 0;
  private long mMonthPart = 0;
  private long mDayPart = 0;
  private long mHourPart = 0;
  private long mMinutePart = 0;
  private long mSecondPart = 0;

  /**
   * Days still to be placed. The constructor seeds it with the whole days, the two counting
   * methods use it up in turn, and what is left becomes the day remainder.
   */
  private int daysLeft;

  //region Constructors
  public DateComponents(long initialTime) {
    this.initialTime = initialTime;
    mSeconds = initialTime;
    mSeconds = (this.initialTime);

    mMinutes = (int) (mSeconds / 60);

    mHours = mMinutes / 60;
    mDays = mHours / 24;

    Date currentDate = new Date();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(currentDate);

    daysLeft = mDays;
    // Years must be counted before months. Both advance the same calendar and reduce daysLeft, so
    // month counting starts from the date reached after the whole years.
    mYears = countYearsLeftPart(calendar);
    mMonthPart = countMonthLeftPart(calendar);
    mMonths = (int) (mYears * 12) + (int) mMonthPart;
    mDayPart = daysLeft;

    // For 90061 seconds: minutes 1501, hours 25, days 1, so the hour part is 1, the minute part 1
    // and the second part 1.
    mHourPart = (mHours - (mDays * 24));
    mMinutePart = mMinutes - (mHours * 60);
    mSecondPart = mSeconds - (mMinutes * 60);
  }
  // endregion

  // region Private
  private int countMonthLeftPart(Calendar calendar) {
    int months = 0;

    int maxDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    // The comparison is strict, so a span of exactly one month's length stays as days. For
    // example, 31 days starting in a 31-day month gives 0 months and 31 days.
    while (daysLeft > maxDaysInMonth) {

      daysLeft -= maxDaysInMonth;

      calendar.add(Calendar.MONTH, 1);
      maxDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
      months++;
    }

    return months;
  }

  private int countYearsLeftPart(Calendar calendar) {
    int years = 0;

    int maxDaysInYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    while (daysLeft > maxDaysInYear) {

      daysLeft -= maxDaysInYear;

      calendar.add(Calendar.YEAR, 1);
      maxDaysInYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
      years++;
    }

    return years;
  }
  // endregion

  // region Getters
  public int days() {
    return mDays;
  }

  public long daysHourPart() {
    return mHourPart;
  }

  public long hourMinutePart() {
    return mMinutePart;
  }

  public int hours() {
    return mHours;
  }

  public long minuteSecondPart() {
    return mSecondPart;
  }

  public int minutes() {
    return mMinutes;
  }

  public int months() {
    return mMonths;
  }

  public long monthsDayPart() {
    return mDayPart;
  }

  public long seconds() {
    return mSeconds;
  }

  public long yearMonthPart() {
    return mMonthPart;
  }

  public int years() {
    return mYears;
  }
  // endregion
}
