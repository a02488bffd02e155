/*
 * Drives the AgeCalculator MIDlet through MicroEmulator's headless host and checks each menu job
 * end to end. startHost boots the host once and keeps the MIDlet and its display access in static
 * fields that every test shares. A test opens a job with open, sets fields and fires commands
 * through the host. It then calls shown, which waits for the event queue before reading the
 * current screen. test5 reads results left by tests 2 to 4, and test9 ends the MIDlet.
 */
package com.pridatia.mobile.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.DateDifferenceTest.date;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Each job of the app, driven through MicroEmulator's headless host. The host is static, so the
 * tests share one MIDlet and run in name order, with Exit last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AgeCalculatorTest {

    /**
     * Entries in the list's order; open turns an entry into its index here, so this order must
     * match the app's list, which test1 checks.
     */
    private static final String[] MENU = {"Age Calculator", "Date Comparer", "Time Comparer",
        "Reset Calculators", "Help", "About", "Exit"};

    private static AgeCalculator app;

    private static DisplayAccess host;

    @BeforeClass
    public static void startHost() {
        // The cast below works only if AgeCalculator is loaded through the same class loader as
        // this test class.
        Headless.main(new String[]{"--appclassloader", "system", AgeCalculator.class.getName()});
        app = (AgeCalculator) MIDletBridge.getCurrentMIDlet();
        host = MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the host's event queue has shown what was asked for, then reads the screen. */
    private static Displayable shown() throws InterruptedException {
        // The runnable joins the end of the event queue, so the latch opens only after earlier
        // setCurrent and command events have run.
        CountDownLatch done = new CountDownLatch(1);
        app.getDisplay().callSerially(done::countDown);
        // A stuck queue fails the test after 10 seconds instead of hanging the run.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return app.getDisplay().getCurrent();
    }

    private static void choose(Command command, Displayable screen) {
        // Delivers the command as if the user pressed it on that screen.
        host.commandAction(command, screen);
    }

    private static void open(String entry) throws InterruptedException {
        // Each job starts from the menu, whatever screen a failed test left.
        List menu = app.getMainMenu();
        // This event is queued, so shown waits until the menu is really current before it is
        // selected.
        app.getDisplay().setCurrent(menu);
        assertSame(menu, shown());
        // An entry missing from MENU gives index -1, which the list rejects with an exception.
        menu.setSelectedIndex(Arrays.asList(MENU).indexOf(entry), true);
        // An implicit list reports a selection as SELECT_COMMAND, so this is a press on the chosen
        // entry.
        choose(List.SELECT_COMMAND, menu);
    }

    private static void assertTexts(String[] expected, StringItem[] items) {
        // Only items.length entries are compared, so expected must be at least that long.
        for (int i = 0; i < items.length; i++) {
            assertEquals(expected[i], items[i].getText());
        }
    }

    /** Shows the error alert, checks its title and takes its Back to the form. */
    private static void assertErrorBackTo(Form form, String title) throws InterruptedException {
        Alert alert = app.getErrorMessage();
        assertSame(alert, shown());
        assertEquals(title, alert.getTitle());
        // The alert's Back is expected to return to the form that raised it, not to the menu.
        choose(app.getBackCommand(), alert);
        assertSame(form, shown());
    }

    private static void backToMenu(Displayable screen, Command back) throws InterruptedException {
        choose(back, screen);
        assertSame(app.getMainMenu(), shown());
    }

    @Test
    public void test1StartShowsTheMainMenu() throws InterruptedException {
        List menu = app.getMainMenu();
        // There is no open call, because only the startup screen is under test.
        assertSame(menu, shown());
        assertEquals("Age Calculator", menu.getTitle());
        assertEquals(MENU.length, menu.size());
        for (int i = 0; i < MENU.length; i++) {
            assertEquals(MENU[i], menu.getString(i));
        }
    }

    @Test
    public void test2AgeCalculator() throws InterruptedException {
        open("Age Calculator");
        Form form = app.getAgeCalculatorForm();
        assertSame(form, shown());
        app.getAgeBirthdate().setDate(date(2000, 1, 15, 10, 20, 0));
        app.getAgeComparingDate().setDate(date(2024, 3, 20, 12, 45, 0));
        choose(app.getCalculateCommand(), form);
        // 2000-01-15 10:20 to 2024-03-20 12:45 gives 24 years and 2 months to the 15th, 5 days to
        // the 20th, and 2 hours 25 minutes.
        assertEquals("24 Years, 2 Months, 5 Days, 2 Hours, 25 Minutes", app.getAgeStandardReading().getText());
        // The 31st to the 1st of the next month at the same time is one day.
        app.getAgeBirthdate().setDate(date(2024, 1, 31, 12, 0, 0));
        app.getAgeComparingDate().setDate(date(2024, 2, 1, 12, 0, 0));
        choose(app.getCalculateCommand(), form);
        assertEquals("0 Years, 0 Months, 1 Days, 0 Hours, 0 Minutes", app.getAgeStandardReading().getText());

        // The comparing date is still 2024-02-01 from above, so this birthdate lies after it and
        // must be refused.
        app.getAgeBirthdate().setDate(date(2024, 3, 21, 0, 0, 0));
        choose(app.getCalculateCommand(), form);
        assertErrorBackTo(form, "Invalid Date(s)");
        backToMenu(form, app.getBackCommand());
    }

    @Test
    public void test3DateComparer() throws InterruptedException {
        open("Date Comparer");
        Form form = app.getDateComparerForm();
        assertSame(form, shown());
        app.getDateOlderDate().setDate(date(2000, 1, 15, 8, 0, 0));
        app.getDateNewerDate().setDate(date(2020, 3, 20, 9, 45, 30));
        choose(app.getCompareCommand(), form);
        // Standard is a calendar difference and scientific uses average-length years. The counts
        // are truncated: 7370 days plus 1h45m30s give 176881 hours, 10612905 minutes and 636774330
        // seconds.
        String[] readings = {"20 Years, 2 Months, 5 Days, 1 Hours, 45 Minutes",
            "20 Years, 2 Months, 4 Days, 4 Hours, 45 Minutes", "245", "7370", "176881", "10612905",
            "636774330", "636774330000"};
        StringItem[] items = {app.getDateStandardReading(), app.getDateScientificReading(), app.getDateMonths(),
            app.getDateDays(), app.getDateHours(), app.getDateMinutes(), app.getDateSeconds(),
            app.getDateMilliseconds()};
        assertTexts(readings, items);

        app.getDateOlderDate().setDate(date(2020, 3, 21, 0, 0, 0));
        choose(app.getCompareCommand(), form);
        assertErrorBackTo(form, "Invalid Date(s)");
        // A refused compare leaves the previous readings in place.
        assertTexts(readings, items);
        backToMenu(form, app.getBackCommand());
    }

    @Test
    public void test4TimeComparer() throws InterruptedException {
        open("Time Comparer");
        Form form = app.getTimeComparerForm();
        assertSame(form, shown());
        StringItem[] items = {app.getTimeDifference(), app.getTimeHours(), app.getTimeMinutes(),
            app.getTimeSeconds(), app.getTimeMilliseconds()};
        // Times sit on the epoch date, so only the time of day takes part; equal times give all
        // zeros.
        app.getTimeOlderTime().setDate(date(1970, 1, 1, 8, 15, 0));
        app.getTimeNewerTime().setDate(date(1970, 1, 1, 8, 15, 0));
        choose(app.getCompareCommand(), form);
        assertTexts(new String[]{"0 Hours, 0 Minutes", "0", "0", "0", "0"}, items);

        app.getTimeNewerTime().setDate(date(1970, 1, 1, 10, 50, 0));
        choose(app.getCompareCommand(), form);
        // 10:50 minus 8:15 is 2 h 35 min, which is 155 minutes, 9300 seconds and 9300000 ms.
        assertTexts(new String[]{"2 Hours, 35 Minutes", "2", "155", "9300", "9300000"}, items);

        // The older time is now after the newer 10:50, so the compare is refused with a
        // time-specific title.
        app.getTimeOlderTime().setDate(date(1970, 1, 1, 11, 0, 0));
        choose(app.getCompareCommand(), form);
        assertErrorBackTo(form, "Invalid Time(s)");
        backToMenu(form, app.getBackCommand());
    }

    @Test
    public void test5ResetCalculators() throws InterruptedException {
        StringItem[] results = {app.getAgeStandardReading(), app.getDateStandardReading(),
            app.getDateScientificReading(), app.getDateMonths(), app.getDateDays(), app.getDateHours(),
            app.getDateMinutes(), app.getDateSeconds(), app.getDateMilliseconds(), app.getTimeDifference(),
            app.getTimeHours(), app.getTimeMinutes(), app.getTimeSeconds(), app.getTimeMilliseconds()};
        DateField[] dates = {app.getAgeBirthdate(), app.getAgeComparingDate(), app.getDateOlderDate(),
            app.getDateNewerDate()};
        DateField[] times = {app.getTimeOlderTime(), app.getTimeNewerTime()};
        // Taken before the confirmation so that cancelling can be shown to leave the fields
        // untouched.
        Date birthdate = app.getAgeBirthdate().getDate();

        open("Reset Calculators");
        Alert confirm = app.getConfirm();
        assertSame(confirm, shown());
        // Back on the confirmation cancels the reset and goes to the menu.
        backToMenu(confirm, app.getBackCommand());
        assertEquals(birthdate, app.getAgeBirthdate().getDate());
        for (int i = 0; i < results.length; i++) {
            // Each result was filled by tests 2 to 4; a reset that ran anyway would have emptied
            // it.
            assertFalse(results[i].getText().isEmpty());
        }

        open("Reset Calculators");
        assertSame(confirm, shown());
        backToMenu(confirm, app.getYesCommand());
        // Read after the reset, so every reset date should lie under a minute before it.
        long now = System.currentTimeMillis();
        for (int i = 0; i < results.length; i++) {
            assertEquals("", results[i].getText());
        }
        for (int i = 0; i < dates.length; i++) {
            assertTrue(now - dates[i].getDate().getTime() < 60000L);
        }
        // Times are now's time of day on the epoch date.
        for (int i = 0; i < times.length; i++) {
            // Removing whole days leaves the gap in time of day. If now is 14:30 and a field holds
            // 14:30 on the epoch date, the remainder is 0.
            assertTrue((now - times[i].getDate().getTime()) % 86400000L < 60000L);
        }
    }

    @Test
    public void test6Help() throws InterruptedException {
        open("Help");
        TextBox help = app.getHelpBox();
        assertSame(help, shown());
        assertTrue(help.getString().startsWith("This application consist of 3 calculators."));
        backToMenu(help, app.getBackCommand());
    }

    @Test
    public void test7About() throws InterruptedException {
        open("About");
        Form about = app.getAboutForm();
        assertSame(about, shown());
        // Eight items are expected, but only the image, name and version are checked.
        assertEquals(8, about.size());
        assertNotNull(((ImageItem) about.get(0)).getImage());
        assertEquals("Age Calculator", ((StringItem) about.get(1)).getText());
        assertEquals("1.0", ((StringItem) about.get(2)).getText());
        backToMenu(about, app.getOkCommand());
    }

    @Test
    public void test8PauseKeepsTheScreen() throws Exception {
        open("Help");
        assertSame(app.getHelpBox(), shown());
        // Pausing and restarting the MIDlet must not replace the current screen.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(app.getHelpBox(), shown());
        backToMenu(app.getHelpBox(), app.getBackCommand());
    }

    @Test
    public void test9ExitReturnsToTheLauncher() throws InterruptedException {
        // Exit destroys the MIDlet, so nothing that uses app may run after this test.
        open("Exit");
        // No context left means the host has dropped the MIDlet.
        assertNull(MIDletBridge.getMIDletContext(app));
        // After the MIDlet ends, the host shows its own launcher MIDlet.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
