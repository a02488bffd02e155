/*
 * Runs a phone application that offers three date and time calculators, a reset confirmation, help
 * text and an about screen, all reached from an implicit list menu. Each screen, command, item and
 * image is built lazily by its getter and cached in a field: the first call constructs it and
 * later calls reuse it. Menu selections and soft-key commands all arrive in commandAction, which
 * dispatches on the screen that raised them to calculation, reset or navigation methods.
 * Calculations read DateField values and pass them to DateDifference for formatting and division.
 * They write results into the form's StringItems, and report inputs in the wrong order through one
 * shared error alert.
 */
package com.pridatia.mobile.agecalculator;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.DateDifference;

/**
 * Implements CommandListener so that each screen it builds can register this same instance with
 * setCommandListener(this).
 */
public class AgeCalculator extends MIDlet implements CommandListener {

    /**
     * An implicit list, so choosing an entry fires List.SELECT_COMMAND, which commandAction passes
     * on to mainMenuAction.
     */
    private List mainMenu;

    /**
     * pauseApp sets this and startApp clears it at its end. A restart after a pause therefore goes
     * to resumeMIDlet and keeps the current screen instead of returning to the main menu.
     */
    private boolean paused = false;

    private Form ageCalculatorForm;

    private Form dateComparerForm;

    private Form timeComparerForm;

    private Form aboutForm;

    private ImageItem logo;

    private TextBox helpBox;

    /**
     * One Alert is reused for every validation failure, and showError rewrites its title and text
     * before each display.
     */
    private Alert errorMessage;

    /**
     * Asks before the reset. Its Back command returns to the menu and Yes runs resetCalculators.
     */
    private Alert confirmAlert;

    /**
     * commandAction compares commands by identity, so every screen must hold this exact instance,
     * which is why it is cached.
     */
    private Command backCommand;

    private Command okCommand;

    private Command calculateCommand;

    private Command compareCommand;
    private Command yesCommand;

    private Image logoImage;

    private Image helpImage;

    private Image alertImage;

    private Image exitImage;

    private Image aboutImage;

    private Image clockImage;

    private Image calendarImage;

    private Image ageImage;

    private Image resetImage;

    private StringItem applicationName;

    private StringItem version;

    private StringItem developer;

    private StringItem licence;

    private StringItem website;

    private StringItem information;

    private StringItem support;

    /**
     * Age form inputs. calculateAge and resetAgeForm use these fields directly, so they are only
     * valid after getAgeCalculatorForm has created them.
     */
    private DateField birthdate;

    private DateField comparingDate;

    private StringItem ageResult;

    /**
     * Date comparer inputs and outputs. Like the age fields, they exist only once
     * getDateComparerForm has built its item array.
     */
    private DateField olderDate;

    private DateField newerDate;

    private StringItem standardReading;

    private StringItem scientificReading;

    private StringItem months;

    private StringItem days;

    private StringItem hours;

    private StringItem minutes;

    private StringItem seconds;

    private StringItem milliseconds;
    /**
     * Time comparer inputs and outputs, created through the item getters that getTimeComparerForm
     * calls.
     */
    private DateField olderTime;
    private DateField newerTime;
    private StringItem totalHours;
    private StringItem totalMinutes;
    private StringItem totalSeconds;
    private StringItem totalMilliseconds;
    private StringItem timeDifference;

    /**
     * Called from startApp only on the first start. It shows the main menu and builds it on first
     * use.
     */
    public void startMIDlet() {
        switchDisplayable(null, getMainMenu());
    }

    /**
     * Empty, so after a pause the display keeps whatever screen was current.
     */
    public void resumeMIDlet() {
    }

    /**
     * Records navigation history before switching. The new screen is the key and the screen it
     * replaces is the value, so showing an error alert over the age form stores alert → age form.
     * A null target or an empty display records nothing. With an alert, setCurrent shows the alert
     * first and then the next screen.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        Displayable currentDisplayable = display.getCurrent();

        if (currentDisplayable != null && nextDisplayable != null) {
            previousScreens.put(nextDisplayable, currentDisplayable);
        }

        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * Maps each screen to the one it last replaced. Showing the same screen again overwrites its
     * entry, and the table is never cleared. Only the error alert's Back handler reads it.
     */
    private Hashtable previousScreens = new Hashtable();

    /**
     * Dispatches first on the screen that raised the event, then on the command instance. Any pair
     * not listed here falls through and does nothing.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == aboutForm) {
            if (command == okCommand) {
                switchDisplayable(null, getMainMenu());
                return;
            }
        } else if (displayable == ageCalculatorForm) {
            if (command == backCommand) {
                switchDisplayable(null, getMainMenu());
                return;
            } else if (command == calculateCommand) {
                calculateAge();
                return;
            }
        } else if (displayable == confirmAlert) {
            if (command == backCommand) {
                switchDisplayable(null, getMainMenu());
                return;
            } else if (command == yesCommand) {
                resetCalculators();
                return;
            }
        } else if (displayable == dateComparerForm) {
            if (command == backCommand) {
                switchDisplayable(null, getMainMenu());
                return;
            } else if (command == compareCommand) {
                compareDates();
                return;
            }
        } else if (displayable == errorMessage) {
            if (command == backCommand) {
                /* Return to previous screen. */
                Displayable current = getDisplay().getCurrent();

                if (current != null) {
                    // While the error alert is up it is the current screen, so this finds the form
                    // recorded when showError displayed it. If there is no entry, Back leaves the
                    // alert on screen.
                    Displayable previous = (Displayable) previousScreens.get(current);

                    if (previous != null) {
                        switchDisplayable(null, previous);
                    }
                }

                return;
            }
        } else if (displayable == helpBox) {
            if (command == backCommand) {
                switchDisplayable(null, getMainMenu());
                return;
            }
        } else if (displayable == mainMenu) {
            // An implicit List reports a selection with this command, not with a command the code
            // added.
            if (command == List.SELECT_COMMAND) {
                mainMenuAction();
                return;
            }
        } else if (displayable == timeComparerForm) {
            if (command == backCommand) {
                switchDisplayable(null, getMainMenu());
                return;
            } else if (command == compareCommand) {
                // Unlike the other branches there is no return here, but no code follows, so the
                // effect is the same.
                compareTime();
            }

        }
    }

    /**
     * mainMenuAction matches these labels by their text, so a label renamed here must be renamed
     * there too. The selection flag array needs one entry for each appended item, seven here.
     */
    public List getMainMenu() {
        if (mainMenu == null) {
            mainMenu = new List("Age Calculator", Choice.IMPLICIT);
            mainMenu.append("Age Calculator", getAgeImage());
            mainMenu.append("Date Comparer", getCalendarImage());
            mainMenu.append("Time Comparer", getClockImage());
            mainMenu.append("Reset Calculators", getResetImage());
            mainMenu.append("Help", getHelpImage());
            mainMenu.append("About", getAboutImage());
            mainMenu.append("Exit", getExitImage());
            mainMenu.setCommandListener(this);
            mainMenu.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false});
        }
        return mainMenu;
    }

    /**
     * Reads the label at the selected index and dispatches on it. The calculator screens are
     * switched to first and then reset with false, which clears earlier results but keeps the
     * dates already entered.
     */
    public void mainMenuAction() {
        String label = getMainMenu().getString(getMainMenu().getSelectedIndex());
        if (label != null) {
            if (label.equals("Age Calculator")) {
                switchDisplayable(null, getAgeCalculatorForm());
                resetAgeForm(false);
            } else if (label.equals("Date Comparer")) {
                switchDisplayable(null, getDateComparerForm());
                resetDateForm(false);
                return;
            } else if (label.equals("Time Comparer")) {
                switchDisplayable(null, getTimeComparerForm());
                resetTimeForm(false);
            } else if (label.equals("Reset Calculators")) {
                switchDisplayable(null, getConfirm());
            } else if (label.equals("Help")) {
                switchDisplayable(null, getHelpBox());
            } else if (label.equals("About")) {
                switchDisplayable(null, getAboutForm());
            } else if (label.equals("Exit")) {
                exit();
            }

        }
    }

    /**
     * The item getters run inside the array so that the fields exist before resetAgeForm(true).
     * The reset runs after the form field is assigned, because the reset returns early while the
     * form is null.
     */
    public Form getAgeCalculatorForm() {
        if (ageCalculatorForm == null) {
            ageCalculatorForm = new Form("Age Calculator", new Item[]{getAgeBirthdate(), getAgeComparingDate(), getAgeStandardReading()});
            ageCalculatorForm.addCommand(getBackCommand());
            ageCalculatorForm.addCommand(getCalculateCommand());
            ageCalculatorForm.setCommandListener(this);
            resetAgeForm(true);
        }
        return ageCalculatorForm;
    }

    /**
     * Builds ten items in display order, then sets the inputs to now and blanks every output
     * through resetDateForm(true).
     */
    public Form getDateComparerForm() {
        if (dateComparerForm == null) {
            dateComparerForm = new Form("Date Comparer", new Item[]{getDateOlderDate(), getDateNewerDate(), getDateStandardReading(), getDateScientificReading(), getDateMonths(), getDateDays(), getDateHours(), getDateMinutes(), getDateSeconds(), getDateMilliseconds()});
            dateComparerForm.addCommand(getBackCommand());
            dateComparerForm.addCommand(getCompareCommand());
            dateComparerForm.setCommandListener(this);
            resetDateForm(true);
        }
        return dateComparerForm;
    }

    /**
     * Shared by the age, date, time, help, error and confirmation screens. Each handler tells them
     * apart by the screen that raised the command.
     */
    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }
        return backCommand;
    }

    public Command getCalculateCommand() {
        if (calculateCommand == null) {
            calculateCommand = new Command("Calculate", Command.OK, 0);
        }
        return calculateCommand;
    }

    /**
     * Delegates to exitMIDlet, which also destroys the application.
     */
    public void exit() {
        exitMIDlet();
    }

    /**
     * resetTimeForm(true) here replaces the plain current time that the time getters set with a
     * time of day moved onto the epoch date.
     */
    public Form getTimeComparerForm() {
        if (timeComparerForm == null) {
            timeComparerForm = new Form("Time Comparer", new Item[]{getTimeOlderTime(), getTimeNewerTime(), getTimeDifference(), getTimeHours(), getTimeMinutes(), getTimeSeconds(), getTimeMilliseconds()});
            timeComparerForm.addCommand(getBackCommand());
            timeComparerForm.addCommand(getCompareCommand());
            timeComparerForm.setCommandListener(this);
            resetTimeForm(true);
        }
        return timeComparerForm;
    }

    /**
     * Shows the logo and the static product details. Its only command is Ok, which returns to the
     * menu.
     */
    public Form getAboutForm() {
        if (aboutForm == null) {
            aboutForm = new Form("About", new Item[]{getLogo(), getApplicationName(), getVersion(), getDeveloper(), getLicence(), getWebsite(), getSupport(), getInformation()});
            aboutForm.addCommand(getOkCommand());
            aboutForm.setCommandListener(this);
        }
        return aboutForm;
    }

    /**
     * The 2000-character limit must hold the whole help text, because TextBox rejects initial text
     * longer than its maximum size. UNEDITABLE makes it read-only.
     */
    public TextBox getHelpBox() {
        if (helpBox == null) {
            helpBox = new TextBox("Help", "This application consist of 3 calculators.\n1. Age Calculator\n2. Date Comparer\n3. Time Comparer\n\nAge Calculator\nCalculates Age in a humanly acceptable form. For example, given a birth date and another date to compare this calculates the difference of the time in to a reading of Years, Months, Days, Hours and Minutes.\nPlease kindly note that this calculation counts each month by its own number of days.\n\nDate Comparer\nAn advanced calculator that contains a scientific and standard time difference readings.\nStandard Reading would consider an year as a 365 day unit and a month by its own number of days.\nScientific Reading considers an year as a 365.25 year unit and a month as 365.25/12 unit. \nTherefore the two readings will not always be equal.\nIn addition to these readings, Date Comparer also calculates the total number of Years, Months, Days, Hours, Minutes and Seconds and Milliseconds between the given dates.\n\nTime Comparer\nCalculates the difference of the times provided in hours and minutes. \nIn addition to this reading, Time Comparer also calculates the total number of Hours, Minutes and Seconds and Milliseconds between the given dates.\n\nPlease contact our 24/7 support service on support@sample-software.example for any clarifications or issues.\n\nThank you for purchasing a Sample Software Product.", 2000, TextField.UNEDITABLE);
            helpBox.addCommand(getBackCommand());
            helpBox.setCommandListener(this);
        }
        return helpBox;
    }

    /**
     * Uses the alternate text where the image cannot be rendered, for example when getLogoImage
     * returned null.
     */
    public ImageItem getLogo() {
        if (logo == null) {
            logo = new ImageItem("", getLogoImage(), ImageItem.LAYOUT_DEFAULT, "<Missing Image>");
        }
        return logo;
    }

    public StringItem getApplicationName() {
        if (applicationName == null) {
            applicationName = new StringItem("Application Name:", "Age Calculator");
        }
        return applicationName;
    }

    public StringItem getVersion() {
        if (version == null) {
            version = new StringItem("Version:", "1.0");
        }
        return version;
    }

    public StringItem getDeveloper() {
        if (developer == null) {
            developer = new StringItem("Developer:", "Sample Software");
        }
        return developer;
    }

    public StringItem getLicence() {
        if (licence == null) {
            licence = new StringItem("Licence:", "Commercial");
        }
        return licence;
    }

    public StringItem getWebsite() {
        if (website == null) {
            website = new StringItem("Website:", "http://www.sample-software.example", Item.HYPERLINK);
        }
        return website;
    }

    public StringItem getInformation() {
        if (information == null) {
            information = new StringItem("Information:", "info@sample-software.example");
        }
        return information;
    }

    public StringItem getSupport() {
        if (support == null) {
            support = new StringItem("Support:", "support@sample-software.example");
        }
        return support;
    }

    /**
     * A failed load prints the stack trace and returns null. The field stays null, so the next
     * call tries to load the resource again. The other image getters follow the same pattern.
     */
    public Image getLogoImage() {
        if (logoImage == null) {
            try {
                logoImage = Image.createImage("/Pridatia-logo-splash-240x240.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logoImage;
    }

    /**
     * Icon for the About menu entry.
     */
    public Image getAboutImage() {
        if (aboutImage == null) {
            try {
                aboutImage = Image.createImage("/about.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return aboutImage;
    }

    /**
     * Icon for the Exit menu entry.
     */
    public Image getExitImage() {
        if (exitImage == null) {
            try {
                exitImage = Image.createImage("/exit.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return exitImage;
    }

    /**
     * Shared by the error and reset confirmation alerts.
     */
    public Image getAlertImage() {
        if (alertImage == null) {
            try {
                alertImage = Image.createImage("/alert.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return alertImage;
    }

    /**
     * Icon for the Help menu entry.
     */
    public Image getHelpImage() {
        if (helpImage == null) {
            try {
                helpImage = Image.createImage("/help.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return helpImage;
    }

    /**
     * Icon for the Time Comparer menu entry.
     */
    public Image getClockImage() {
        if (clockImage == null) {
            try {
                clockImage = Image.createImage("/clock.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return clockImage;
    }

    /**
     * Icon for the Date Comparer menu entry.
     */
    public Image getCalendarImage() {
        if (calendarImage == null) {
            try {
                calendarImage = Image.createImage("/calendar.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return calendarImage;
    }

    /**
     * Icon for the Age Calculator menu entry.
     */
    public Image getAgeImage() {
        if (ageImage == null) {
            try {
                ageImage = Image.createImage("/age.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ageImage;
    }

    /**
     * Used only by the about form to return to the menu.
     */
    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command("Ok", Command.OK, 0);
        }
        return okCommand;
    }

    /**
     * DATE_TIME mode lets the user set the hour and minute as well as the date. It starts at the
     * current instant.
     */
    public DateField getAgeBirthdate() {
        if (birthdate == null) {
            birthdate = new DateField("Birthdate:", DateField.DATE_TIME);
            birthdate.setDate(new Date(System.currentTimeMillis()));
        }
        return birthdate;
    }

    /**
     * Starts at the current instant, so before any edit the age is zero.
     */
    public DateField getAgeComparingDate() {
        if (comparingDate == null) {
            comparingDate = new DateField("Comparing Date:", DateField.DATE_TIME);
            comparingDate.setDate(new Date(System.currentTimeMillis()));
        }
        return comparingDate;
    }

    /**
     * Both formatters run, and a null from either one counts as invalid input. In that case the
     * error alert is shown and the previous age text stays as it was. Only the calendar-style
     * result is displayed.
     */
    public void calculateAge() {
        Date startDate = birthdate.getDate();
        Date endDate = comparingDate.getDate();
        String calendarResult = DateDifference.formatCalendarDifference(startDate, endDate);
        String elapsedResult = DateDifference.formatElapsed(startDate, endDate);

        if (calendarResult == null || elapsedResult == null) {
            showError("Invalid Date(s)", "Birthdate should not come after the comparing date.");
            return;
        }

        ageResult.setText(calendarResult);
    }

    /**
     * Rewrites the single shared alert and shows it through switchDisplayable. That records alert
     * → current form, which the alert's Back handler later uses to return there.
     */
    private void showError(String title, String message) {
        Alert alert = getErrorMessage();
        alert.setType(AlertType.ERROR);
        alert.setTitle(title);
        alert.setString(message);
        switchDisplayable(null, alert);
    }

    /**
     * Validates the same way as calculateAge. It then divides the raw millisecond difference by
     * fixed unit sizes: 30-day months, days, hours, minutes and seconds. For example, 3 days 5
     * hours is 277,200,000 ms, which gives 0 months, 3 days, 77 hours, 4,620 minutes and 277,200
     * seconds.
     */
    public void compareDates() {
        Date startDate = olderDate.getDate();
        Date endDate = newerDate.getDate();
        String calendarResult = DateDifference.formatCalendarDifference(startDate, endDate);
        String elapsedResult = DateDifference.formatElapsed(startDate, endDate);

        if (calendarResult == null || elapsedResult == null) {
            showError("Invalid Date(s)", "Older date should not come after the newer date.");
            return;
        }

        // Each total below is taken from the whole span, not from what remains after larger units,
        // so the totals overlap instead of adding up.
        long timeDifference = endDate.getTime() - startDate.getTime();
        // 30 days × 86,400,000 ms, the month length that the form's "Months(30 Days)" label
        // states.
        long monthsTotal = DateDifference.divideAbs(timeDifference, 2592000000L);
        long daysTotal = DateDifference.divideAbs(timeDifference, 86400000L);
        long hoursTotal = DateDifference.divideAbs(timeDifference, 3600000L);
        long minutesTotal = DateDifference.divideAbs(timeDifference, 60000L);
        long secondsTotal = DateDifference.divideAbs(timeDifference, 1000L);

        standardReading.setText(calendarResult);
        scientificReading.setText(elapsedResult);
        months.setText(String.valueOf(monthsTotal));
        days.setText(String.valueOf(daysTotal));
        hours.setText(String.valueOf(hoursTotal));
        minutes.setText(String.valueOf(minutesTotal));
        seconds.setText(String.valueOf(secondsTotal));
        // The millisecond total is the raw difference with no division.
        milliseconds.setText(String.valueOf(timeDifference));
    }

    /**
     * Shared by the date and time comparer forms as their OK-type action.
     */
    public Command getCompareCommand() {
        if (compareCommand == null) {
            compareCommand = new Command("Compare", Command.OK, 0);
        }
        return compareCommand;
    }

    /**
     * Validates inline with DateDifference.isBefore instead of a formatter, using a null result as
     * the error signal. The "hours, minutes" text drops leftover seconds, and the totals are then
     * computed again from the full difference.
     */
    public void compareTime() {
        Date startTime = olderTime.getDate();
        Date endTime = newerTime.getDate();

        String result;
        if (DateDifference.isBefore(endTime, startTime)) {
            result = null;
        } else {
            long timeDifference = endTime.getTime() - startTime.getTime();
            long hoursPart = DateDifference.divideAbs(timeDifference, 3600000L);
            // Milliseconds left after the whole hours. A span of 9,300,000 ms gives 2 hours with
            // 2,100,000 ms remaining, which becomes 35 minutes.
            long remainingMilliseconds = timeDifference - (hoursPart * 3600000L);
            long minutesPart = DateDifference.divideAbs(remainingMilliseconds, 60000L);

            StringBuffer buffer = new StringBuffer();
            buffer.append(hoursPart).append(" Hours, ").append(minutesPart).append(" Minutes");
            result = buffer.toString();
        }


        if (result == null) {
            showError("Invalid Time(s)", "Older time should not come after the newer time.");
            return;
        }

        // Computed again because the earlier difference was local to the else block.
        long timeDifference = endTime.getTime() - startTime.getTime();
        long hoursTotal = DateDifference.divideAbs(timeDifference, 3600000L);
        long minutesTotal = DateDifference.divideAbs(timeDifference, 60000L);
        long secondsTotal = DateDifference.divideAbs(timeDifference, 1000L);

        // The this. qualifier is needed because the local long timeDifference hides the StringItem
        // field of the same name.
        this.timeDifference.setText(result);
        totalHours.setText(String.valueOf(hoursTotal));
        totalMinutes.setText(String.valueOf(minutesTotal));
        totalSeconds.setText(String.valueOf(secondsTotal));
        totalMilliseconds.setText(String.valueOf(timeDifference));
    }

    /**
     * The FOREVER timeout keeps the alert up until the user presses Back, which commandAction
     * handles. The type, title and text are set on each use by showError.
     */
    public Alert getErrorMessage() {
        if (errorMessage == null) {
            errorMessage = new Alert("Error", "Error Message", getAlertImage(), null);
            errorMessage.addCommand(getBackCommand());
            errorMessage.setCommandListener(this);
            errorMessage.setTimeout(Alert.FOREVER);
        }
        return errorMessage;
    }

    /**
     * Resets all three calculators to now with empty results. A form never opened is skipped,
     * because its reset method returns early while the form is null. It then returns to the menu,
     * so the confirmation alert does not stay on screen.
     */
    public void resetCalculators() {
        resetAgeForm(true);
        resetDateForm(true);
        resetTimeForm(true);
        switchDisplayable(null, getMainMenu());
    }

    /**
     * Icon for the Reset Calculators menu entry.
     */
    public Image getResetImage() {
        if (resetImage == null) {
            try {
                resetImage = Image.createImage("/reset.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resetImage;
    }

    /**
     * Creates the ageResult field, which calculateAge fills with the calendar-style difference.
     */
    public StringItem getAgeStandardReading() {
        if (ageResult == null) {
            ageResult = new StringItem("Age: ", "");
        }
        return ageResult;
    }

    public DateField getDateOlderDate() {
        if (olderDate == null) {
            olderDate = new DateField("Older Date:", DateField.DATE_TIME);
            olderDate.setDate(new Date(System.currentTimeMillis()));
        }
        return olderDate;
    }

    public DateField getDateNewerDate() {
        if (newerDate == null) {
            newerDate = new DateField("Newer Date:", DateField.DATE_TIME);
            newerDate.setDate(new Date(System.currentTimeMillis()));
        }
        return newerDate;
    }

    /**
     * Starts with null text, but the form build calls resetDateForm(true), which sets it to an
     * empty string.
     */
    public StringItem getDateStandardReading() {
        if (standardReading == null) {
            standardReading = new StringItem("Standard Reading: (365 days per year)", null);
        }
        return standardReading;
    }

    /**
     * Receives the output of DateDifference.formatElapsed.
     */
    public StringItem getDateScientificReading() {
        if (scientificReading == null) {
            scientificReading = new StringItem("Scientific Reading: (365.25 days per year)", null);
        }
        return scientificReading;
    }

    /**
     * The 30-day label must stay in step with the 2,592,000,000 ms divisor in compareDates.
     */
    public StringItem getDateMonths() {
        if (months == null) {
            months = new StringItem("Months(30 Days):", null);
        }
        return months;
    }

    public StringItem getDateDays() {
        if (days == null) {
            days = new StringItem("Days:", null);
        }
        return days;
    }

    public StringItem getDateHours() {
        if (hours == null) {
            hours = new StringItem("Hours:", null);
        }
        return hours;
    }

    public StringItem getDateMinutes() {
        if (minutes == null) {
            minutes = new StringItem("Minutes:", null);
        }
        return minutes;
    }

    public StringItem getDateSeconds() {
        if (seconds == null) {
            seconds = new StringItem("Seconds:", null);
        }
        return seconds;
    }

    public StringItem getDateMilliseconds() {
        if (milliseconds == null) {
            milliseconds = new StringItem("Milliseconds:", null);
        }
        return milliseconds;
    }

    /**
     * The FOREVER timeout makes the confirmation wait for Back or Yes instead of closing on its
     * own.
     */
    public Alert getConfirm() {
        if (confirmAlert == null) {
            confirmAlert = new Alert("Reset Confirmation", "Reset all calculators?", getAlertImage(), null);
            confirmAlert.addCommand(getBackCommand());
            confirmAlert.addCommand(getYesCommand());
            confirmAlert.setCommandListener(this);
            confirmAlert.setTimeout(Alert.FOREVER);
        }
        return confirmAlert;
    }

    /**
     * Handled only when raised by the confirmation alert.
     */
    public Command getYesCommand() {
        if (yesCommand == null) {
            yesCommand = new Command("Yes", Command.OK, 0);
        }
        return yesCommand;
    }

    /**
     * TIME mode shows only the time of day. The full current instant set here is replaced by
     * resetTimeForm(true) when the form is built.
     */
    public DateField getTimeOlderTime() {
        if (olderTime == null) {
            olderTime = new DateField("Older Time:", DateField.TIME);
            olderTime.setDate(new Date(System.currentTimeMillis()));
        }
        return olderTime;
    }

    /**
     * Built with the same current-instant value as the older time, which resetTimeForm then moves
     * onto the epoch date.
     */
    public DateField getTimeNewerTime() {
        if (newerTime == null) {
            newerTime = new DateField("Newer Time:", DateField.TIME);
            newerTime.setDate(new Date(System.currentTimeMillis()));
        }
        return newerTime;
    }

    /**
     * Shows the "N Hours, M Minutes" text that compareTime builds.
     */
    public StringItem getTimeDifference() {
        if (timeDifference == null) {
            timeDifference = new StringItem("Difference:", "");
        }
        return timeDifference;
    }

    public StringItem getTimeHours() {
        if (totalHours == null) {
            totalHours = new StringItem("Total Hours:", "");
        }
        return totalHours;
    }

    public StringItem getTimeMinutes() {
        if (totalMinutes == null) {
            totalMinutes = new StringItem("Total Minutes:", "");
        }
        return totalMinutes;
    }

    public StringItem getTimeSeconds() {
        if (totalSeconds == null) {
            totalSeconds = new StringItem("Total Seconds:", "");
        }
        return totalSeconds;
    }

    public StringItem getTimeMilliseconds() {
        if (totalMilliseconds == null) {
            totalMilliseconds = new StringItem("Total Milliseconds:", "");
        }
        return totalMilliseconds;
    }

    /**
     * Looks up the Display on each call instead of caching it.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Switching to null bypasses the history map, because switchDisplayable records nothing for a
     * null target. The empty destroyApp runs before notifyDestroyed tells the platform that the
     * application has ended.
     */
    public void exitMIDlet() {
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * On the first start paused is false, so the menu is shown. After a pause, resumeMIDlet leaves
     * the screen as it was.
     */
    public void startApp() {
        if (paused) {
            resumeMIDlet();
        } else {
            startMIDlet();
        }
        paused = false;
    }

    /**
     * Only the flag changes, and no screen or field is released.
     */
    public void pauseApp() {
        paused = true;
    }

    /**
     * Empty, so exitMIDlet has no cleanup to perform before notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * With reset true, both inputs return to now. With false, the user's dates are kept. The
     * result text is cleared either way. The early return guards fields that do not exist until
     * the form is built.
     */
    private void resetAgeForm(boolean reset) {
        if (ageCalculatorForm == null) {
            return;
        }

        if (reset) {
            birthdate.setDate(new Date());
            comparingDate.setDate(new Date());
        }

        ageResult.setText("");
    }

    /**
     * Follows the same pattern as resetAgeForm for the two date inputs and the eight output items.
     */
    private void resetDateForm(boolean reset) {
        if (dateComparerForm == null) {
            return;
        }

        if (reset) {
            olderDate.setDate(new Date());
            newerDate.setDate(new Date());
        }

        scientificReading.setText("");
        standardReading.setText("");
        months.setText("");
        days.setText("");
        hours.setText("");
        minutes.setText("");
        seconds.setText("");
        milliseconds.setText("");
    }

    /**
     * Even when reset is false the Calendar work runs, but its value is used only when reset is
     * true. The output items are always cleared.
     */
    private void resetTimeForm(boolean reset) {
        if (timeComparerForm == null) {
            return;
        }

        // Keep the current time of day but move it onto the epoch date
        Calendar base = Calendar.getInstance();
        // Takes the year, month and day of the epoch instant in the default time zone. At 14:30,
        // both fields become epoch date 14:30.
        base.setTime(new Date(0));
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        today.set(Calendar.YEAR, base.get(Calendar.YEAR));
        today.set(Calendar.MONTH, base.get(Calendar.MONTH));
        today.set(Calendar.DATE, base.get(Calendar.DATE));

        // Both fields get the same date, so compareTime compares times within one day, and a newer
        // time earlier in the day than the older one is reported as invalid.
        if (reset) {
            olderTime.setDate(today.getTime());
            newerTime.setDate(today.getTime());
        }

        totalHours.setText("");
        totalMinutes.setText("");
        totalSeconds.setText("");
        totalMilliseconds.setText("");
        timeDifference.setText("");
    }
}
