package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * The date rules the calculators rest on. The build runs the tests in UTC.
 */
public class DateDifferenceTest {

    /** A date in the default time zone; month is 1-based. */
    public static Date date(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    @Test
    public void calendarDifferenceBorrowsInCascade() {
        // Minutes borrow an hour, hours a day, days the month before the end month (31 days), months a year.
        assertEquals("1 Years, 2 Months, 15 Days, 22 Hours, 20 Minutes",
                DateDifference.formatCalendarDifference(date(2019, 10, 20, 22, 50, 0), date(2021, 1, 5, 21, 10, 0)));
        // From the 31st to a borrowed day 0 of a 29-day month, the days floor at 0.
        assertEquals("0 Years, 1 Months, 0 Days, 23 Hours, 0 Minutes",
                DateDifference.formatCalendarDifference(date(2020, 1, 31, 12, 0, 0), date(2020, 3, 1, 11, 0, 0)));
    }

    @Test
    public void elapsedUsesYearsOf365AndAQuarterDays() {
        long elapsed = 31557600000L + 2629800000L + 86400000L + 3600000L + 60000L + 59999L;
        assertEquals("1 Years, 1 Months, 1 Days, 1 Hours, 1 Minutes",
                DateDifference.formatElapsed(new Date(0), new Date(elapsed)));
    }

    @Test
    public void reversedDatesGiveNull() {
        Date earlier = date(2020, 5, 1, 12, 0, 0);
        Date later = new Date(earlier.getTime() + 60000L);
        assertNull(DateDifference.formatCalendarDifference(later, earlier));
        assertNull(DateDifference.formatElapsed(later, earlier));
    }

    @Test
    public void divideAbsTruncatesThenDropsTheSign() {
        assertEquals(3, DateDifference.divideAbs(-7, 2));
        assertEquals(3, DateDifference.divideAbs(7, -2));
    }

    @Test
    public void isBeforeIsStrict() {
        Date date = new Date(1000L);
        assertTrue(DateDifference.isBefore(new Date(999L), date));
        assertFalse(DateDifference.isBefore(date, new Date(1000L)));
        assertFalse(DateDifference.isBefore(new Date(1001L), date));
    }
}
