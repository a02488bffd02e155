package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class DateDifference
{

  /**
   * Uses a Calendar to compare two Dates for before-ness
   * @param date1 
   *   the possible earlier of the two dates
   * @param date2
   *   the possible later of the two dates
   * @return boolean
   *   true if date 1 is before date 2
   */
  public static boolean isBefore(final Date date1, final Date date2) {
    // create a Calendar for use in the comparison, initializing it
    // to date1.
    Calendar calDate1 = Calendar.getInstance();
    calDate1.setTime(date1);

    // create a calendar for use in the comparison, initializing it
    // to date2
    Calendar calDate2 = Calendar.getInstance();
    calDate2.setTime(date2);

    // now determine if date1 is before date2 and return the
    // value
    return (calDate1.before(calDate2));
  }

  /**
   * Divides and keeps things positive
   */
  public static long divideAbs(long dividend, long divisor) {
    // Division truncates toward zero before the sign is dropped, so -7 / 2 gives 3. A zero divisor
    // throws ArithmeticException.
    long ret = dividend / divisor;
    if (ret < 0)
      ret = -ret;
    return ret;
  }

  /**
   * Given two dates, return the elapsed time in Years, Months, Days, Hours, and
   * Minutes
   * 
   * @param date1
   *          the possible earlier of the two dates
   * @param date2
   *          the possible later of the two dates
   * @return String the elapsed time in Years, Months, Days, Hours, and Minutes
   */
  public static String formatElapsed(final Date date1, final Date date2) {

    // if date2 is before date1, no can do
    if (isBefore(date2, date1))
      return (null);

    // This is never negative after the check above, so divideAbs never has to negate it.
    long diff = date2.getTime() - date1.getTime();

    // a year is taken as 365.25 days
    long numYears = divideAbs(diff, 31557600000L);
    diff -= (numYears * 31557600000L);

    // a month is taken as a twelfth of such a year
    long numMonths = divideAbs(diff, 2629800000L);
    diff -= (numMonths * 2629800000L);

    long numDays = divideAbs(diff, 86400000L);
    diff -= (numDays * 86400000L);

    long numHours = divideAbs(diff, 3600000L);
    diff -= (numHours * 3600000L);

    // Leftover seconds and milliseconds are dropped, not rounded.
    long numMinutes = divideAbs(diff, 60000L);

    StringBuffer buf = new StringBuffer();

    buf.append(numYears).append(" Years, ").append(numMonths).append(
        " Months, ").append(numDays).append(" Days, ").append(numHours).append(
        " Hours, ").append(numMinutes).append(" Minutes");

    return (buf.toString());
  }

  /**
   * Given two dates, return the elapsed time in Years, Months, Days, Hours, and
   * Minutes
   * <p>
   * This method uses the Calendar class to determine the elapsed time
   * 
   * @param date1
   *          the possible earlier of the two dates
   * @param date2
   *          the possible later of the two dates
   * @return String the elapsed time in Years, Months, Days, Hours, and Minutes
   */
  public static String formatCalendarDifference(Date date1, Date date2) {
    // Fields are read in the default time zone and locale, so results can depend on them.
    Calendar cal1 = Calendar.getInstance();
    cal1.setTime(date1);

    Calendar cal2 = Calendar.getInstance();
    cal2.setTime(date2);

    // if date2 is before date1, no can do
    if (isBefore(cal2.getTime(), cal1.getTime()))
      return (null);

    long ey = cal2.get(Calendar.YEAR);
    long sy = cal1.get(Calendar.YEAR);

    // MONTH is zero-based, but only differences are used, so the base cancels out.
    long em = cal2.get(Calendar.MONTH);
    long sm = cal1.get(Calendar.MONTH);

    long ed = cal2.get(Calendar.DATE);
    long sd = cal1.get(Calendar.DATE);

    long eh = cal2.get(Calendar.HOUR_OF_DAY);
    long sh = cal1.get(Calendar.HOUR_OF_DAY);

    long emi = cal2.get(Calendar.MINUTE);
    long smi = cal1.get(Calendar.MINUTE);

    long minutes = emi - smi;
    if (minutes < 0)
      minutes += 60;

    // When the start minute exceeds the end minute, an hour is borrowed here. For example, 10:50
    // to 11:10 gives 20 minutes and 0 hours.
    if (smi > emi)
      eh--;

    long hours = eh - sh;
    if (hours < 0)
      hours += 24;

    // This compares against the hour after any borrow above, so the borrows cascade upward in
    // order.
    if (sh > eh)
      ed--;

    long days = ed - sd;
    if (days < 0) {
      // A borrowed month counts the days of the month before the end month: the day before the
      // 1st of the end month, taken at noon so that a clock change can't move it to another day.
      Calendar borrowed = Calendar.getInstance();
      borrowed.setTime(date2);
      borrowed.set(Calendar.DATE, 1);
      borrowed.set(Calendar.HOUR_OF_DAY, 12);
      borrowed.setTime(new Date(borrowed.getTime().getTime() - 86400000L));
      days += borrowed.get(Calendar.DATE);

      // a check to make sure the day does not roll over at
      // the end of the month
      while (days < 0)
        days++;
    }

    // The day is compared after any borrow, so 31 Jan to 1 Mar counts one month, not two.
    if (sd > ed)
      em--;

    long months = em - sm;
    if (months < 0)
      months += 12;

    if (sm > em)
      ey--;

    long years = ey - sy;

    StringBuffer buf = new StringBuffer();

    buf.append(years).append(" Years, ").append(months).append(" Months, ")
        .append(days).append(" Days, ").append(hours).append(" Hours, ").append(
            minutes).append(" Minutes");

    return (buf.toString());
  }
}
