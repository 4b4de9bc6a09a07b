/*
 * Checks a note's details screen, alarm scheduling and removal, the alarm notification and
 * re-arming after boot, against the shared preferences and Robolectric's alarm and notification
 * shadows. Notes are planted with store and opened through details, which taps the note's Details
 * menu item and starts whatever activity that launched. Per-note state sits in keys of the form
 * "prefix:title", such as alarm:, date_picker:, time_picker:, pin: and edit:. The tests read these
 * keys back to see what the app saved or cleared.
 */
package com.melretec.materialnotes;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melretec.materialnotes.functions.Utility;
import com.melretec.materialnotes.services.AlarmService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Details, alarms and reminders, from a note opened in the app. */
public class AlarmTest extends AppTest {

    /**
     * Reads the application's alarm manager through its shadow, so scheduled alarms can be listed
     * and inspected without firing.
     */
    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    NoteDetails details(String title) {
        NoteActivity note = note(title);
        tap(note, R.id.details);
        return open(NoteDetails.class, shadowOf(note).getNextStartedActivity());
    }

    /** Taps the alarm row and answers the pickers that are given, the date picker first. */
    static void pick(NoteDetails details, int[] date, int[] time) {
        details.findViewById(R.id.relative).performClick();
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // The date picker is the last dialog shown and the time picker the one before it, so the
        // row's tap opens the time picker first. A picker whose array is null is left unanswered.
        DatePickerDialog datePicker = (DatePickerDialog) shown.get(shown.size() - 1);
        TimePickerDialog timePicker = (TimePickerDialog) shown.get(shown.size() - 2);
        if (date != null) {
            // Months are zero-based as in Calendar, so Calendar.MARCH is 2.
            datePicker.updateDate(date[0], date[1], date[2]);
            datePicker.getButton(BUTTON_POSITIVE).performClick();
        }
        if (time != null) {
            timePicker.updateTime(time[0], time[1]);
            timePicker.getButton(BUTTON_POSITIVE).performClick();
        }
        // Lets the pickers' callbacks finish before the caller reads the result.
        idle();
    }

    @Test
    public void detailsShowTimesAndCounts() {
        store("Shopping", "milk");
        NoteDetails details = details("Shopping");
        // store dates every note at 1000 ms. getData formats that as two parts split at the slash,
        // and each part is shown in its own view.
        assertEquals(Utility.getData(1000).split("/")[0], text(details, R.id.date));
        assertEquals(Utility.getData(1000).split("/")[1], text(details, R.id.date_2));
        assertEquals(string(R.string.no_changes), text(details, R.id.date_edit));
        // 8 and 4 are the lengths of "Shopping" and "milk". The surrounding spaces keep a stray
        // digit elsewhere in the text from matching.
        assertTrue(text(details, R.id.title).contains(" 8 "));
        assertTrue(text(details, R.id.content).contains(" 4 "));

        // An edit:title value replaces the no-changes text with that edit time, formatted the same
        // way.
        pref.saveStringValue("edit:Shopping", "2000000");
        details = details("Shopping");
        assertEquals(Utility.getData(2000000).split("/")[1], text(details, R.id.date_edit_2));
    }

    @Test
    public void alarmIsScheduledAtThePickedMinuteAndRemoved() {
        store("Shopping", "milk");
        NoteDetails details = details("Shopping");
        // Picks 9:05 on 4 March 2030.
        pick(details, new int[]{2030, Calendar.MARCH, 4}, new int[]{9, 5});
        // The same button saves an alarm when the note has none and removes it when it has one, as
        // the later tap below shows.
        details.findViewById(R.id.imageView5).performClick();

        Calendar at = Calendar.getInstance();
        // clear() zeroes milliseconds and every unset field, so the expected trigger is exactly
        // 09:05:00.000 in the default time zone.
        at.clear();
        at.set(2030, Calendar.MARCH, 4, 9, 5, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals("Shopping", shadowOf(alarm.operation).getSavedIntent().getStringExtra("NoteName"));
        // alarm:title holds the trigger time in milliseconds as text. time_picker holds hour and
        // minute unpadded ("9:5"), and date_picker holds day, month name and year.
        assertEquals(String.valueOf(at.getTimeInMillis()), pref.loadStringValue("alarm:Shopping"));
        assertEquals("9:5", pref.loadStringValue("time_picker:Shopping"));
        assertEquals("4 March 2030", pref.loadStringValue("date_picker:Shopping"));

        MainActivity main = main();
        // The alarm list must show only notes with an alarm, here just Shopping.
        tap(main, R.string.alarm_notes);
        assertEquals(Arrays.asList("Shopping"), titles(main));

        // Another note's alarm is kept beside it, not in its place.
        store("Work", "report");
        NoteDetails work = details("Work");
        pick(work, new int[]{2030, Calendar.MARCH, 5}, new int[]{9, 5});
        work.findViewById(R.id.imageView5).performClick();
        assertEquals(2, alarms().getScheduledAlarms().size());

        details = details("Shopping");
        // With an alarm set, the details screen shows its stored date text.
        assertEquals("4 March 2030", text(details, R.id.alarm));
        details.findViewById(R.id.imageView5).performClick();
        // After removal the button is hidden and the note's alarm keys are gone, while Work's
        // alarm stays scheduled.
        assertEquals(View.GONE, details.findViewById(R.id.imageView5).getVisibility());
        assertNull(pref.loadStringValue("alarm:Shopping"));
        assertNull(pref.loadStringValue("time_picker:Shopping"));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals("Work", shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("NoteName"));
    }

    @Test
    public void alarmNeedsBothDateAndTime() {
        store("Shopping", "milk");
        NoteDetails details = details("Shopping");
        // Time only, then date only: each attempt must be refused with the insert-data toast and
        // leave nothing scheduled.
        pick(details, null, new int[]{9, 5});
        details.findViewById(R.id.imageView5).performClick();
        assertEquals(string(R.string.insert_data), ShadowToast.getTextOfLatestToast());

        // Resetting here keeps the second check from passing on the first toast.
        ShadowToast.reset();
        details = details("Shopping");
        pick(details, new int[]{2030, Calendar.MARCH, 4}, null);
        details.findViewById(R.id.imageView5).performClick();
        assertEquals(string(R.string.insert_data), ShadowToast.getTextOfLatestToast());
        assertNull(alarms().peekNextScheduledAlarm());

        // A date whose month can't be read back (Catalan: "4 de març 2030") stores nothing.
        Locale.setDefault(new Locale("ca"));
        try {
            details = details("Shopping");
            pick(details, new int[]{2030, Calendar.MARCH, 4}, new int[]{9, 5});
            details.findViewById(R.id.imageView5).performClick();
        } finally {
            // Restored in finally so a failing step can't leave the Catalan locale in place for
            // later tests.
            Locale.setDefault(Locale.US);
        }
        assertNull(pref.loadStringValue("date_picker:Shopping"));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void firedAlarmNotifiesAndOpensTheNoteBehindItsPin() {
        store("Shopping", "milk");
        // A pinned note with an alarm already recorded. 5000 ms falls on 1 January 1970, long
        // past.
        pref.saveStringValue("pin:Shopping", "1234");
        pref.saveStringValue("alarm:Shopping", "5000");
        pref.saveStringValue("date_picker:Shopping", "1 January 1970");
        pref.saveStringValue("time_picker:Shopping", "0:0");
        // The service is started with the note's name and the id 3, under which its notification
        // is then looked up.
        Robolectric.buildService(AlarmService.class,
                new Intent().putExtra("NoteName", "Shopping").putExtra("id", 3)).create().startCommand(0, 1);

        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(3);
        assertTrue(shadowOf(shown).getContentText().toString().endsWith(" Shopping"));
        // Firing uses up the alarm, so all three of its keys are cleared.
        assertNull(pref.loadStringValue("alarm:Shopping"));
        assertNull(pref.loadStringValue("date_picker:Shopping"));
        assertNull(pref.loadStringValue("time_picker:Shopping"));

        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        // New=false opens the stored note, but the pin keeps the title empty and a dialog that
        // can't be cancelled stays up until the right pin is entered.
        assertFalse(tapped.getBooleanExtra("New", true));
        NoteActivity note = open(NoteActivity.class, tapped);
        assertEquals("", text(note, R.id.title));
        assertFalse(shadowOf(dialog()).isCancelable());
        ((EditText) dialog().findViewById(R.id.editText)).setText("1234");
        // Typing the matching pin is enough, with no button pressed, for the note to appear.
        assertEquals("Shopping", text(note, R.id.title));
        assertEquals("milk", text(note, R.id.content));

        // A later reminder under the same id carries the note as it is then.
        pref.saveStringValue("note:Shopping", "eggs");
        // With the same id 3, the second notification takes the first one's place, and its intent
        // carries the content read at this moment ("eggs", not "milk").
        Robolectric.buildService(AlarmService.class,
                new Intent().putExtra("NoteName", "Shopping").putExtra("id", 3)).create().startCommand(0, 2);
        shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(3);
        assertEquals("eggs", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("NoteContent"));
    }

    @Test
    public void bootReArmsEveryStoredAlarm() {
        // Work has an alarm key but no stored note, yet both alarms are re-armed, so boot goes by
        // the alarm: keys alone.
        pref.saveStringValue("alarm:Shopping", "5000");
        pref.saveStringValue("alarm:Work", "7000");
        store("Shopping", "milk");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms().getScheduledAlarms();
        assertEquals(2, armed.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : armed) {
            String name = shadowOf(alarm.operation).getSavedIntent().getStringExtra("NoteName");
            // Each alarm must fire at the milliseconds stored for its note, 5000 for Shopping and
            // 7000 for Work.
            assertEquals(pref.loadStringValue("alarm:" + name), String.valueOf(alarm.getTriggerAtMs()));
        }
    }
}
