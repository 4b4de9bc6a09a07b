/*
 * Drives the note screen through Robolectric from the main list, then checks stored values under
 * keys made of a prefix (note:, date:, pin:, favourite:, alarm:, edit:) and the title. Activities
 * the screens start are not really launched; each test reads them from the launching activity's
 * shadow and opens them itself. A rename must move every prefixed key to the new title. A save
 * onto a title that already exists, or an export onto an existing file, waits for a positive
 * answer in a dialog. Scheduled alarms are read through AlarmTest.alarms().
 */
package com.melretec.materialnotes;

import android.content.Intent;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The note screen's jobs, each started from the list as the app joins them. */
public class NoteTest extends AppTest {

    @Test
    public void newNoteIsSavedAndListed() {
        MainActivity main = main();
        main.findViewById(R.id.fab).performClick();
        NoteActivity note = open(NoteActivity.class, shadowOf(main).getNextStartedActivity());
        // A save before any title is typed shows the insert_title toast, and the same screen is
        // used again below.
        tap(note, R.id.save);
        assertEquals(string(R.string.insert_title), ShadowToast.getTextOfLatestToast());

        type(note, R.id.title, "Shopping");
        type(note, R.id.content, "milk");
        tap(note, R.id.save);
        // The date: value is only checked to exist, because it depends on the clock.
        assertEquals("milk", pref.loadStringValue("note:Shopping"));
        assertNotNull(pref.loadStringValue("date:Shopping"));
        assertTrue(titles(main()).contains("Shopping"));
    }

    @Test
    public void cardOpensItsNote() {
        store("Shopping", "milk");
        MainActivity main = main();
        card(main, "Shopping").performClick();
        NoteActivity note = open(NoteActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Shopping", text(note, R.id.title));
        assertEquals("milk", text(note, R.id.content));

        // The intro card has no stored note behind it, since store was called only for Shopping,
        // yet its note opens with the intro_2 text.
        card(main, string(R.string.intro)).performClick();
        note = open(NoteActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(string(R.string.intro_2), text(note, R.id.content));
    }

    @Test
    public void editSavesUnderTheNewTitle() {
        store("Shopping", "milk");
        // A PIN stored before the rename must follow the note, so afterwards both note: and pin:
        // exist only under Groceries.
        pref.saveStringValue("pin:Shopping", "1234");
        NoteActivity note = note("Shopping");
        type(note, R.id.title, "Groceries");
        tap(note, R.id.save);
        assertNull(pref.loadStringValue("note:Shopping"));
        assertEquals("milk", pref.loadStringValue("note:Groceries"));
        assertEquals("1234", pref.loadStringValue("pin:Groceries"));
        assertNull(pref.loadStringValue("pin:Shopping"));
    }

    @Test
    public void savingOntoAnExistingTitleAsksFirst() {
        store("Shopping", "milk");
        store("Groceries", "bread");
        NoteActivity note = note("Shopping");
        type(note, R.id.title, "Groceries");
        tap(note, R.id.save);
        // Groceries already holds bread, so the save stops at the override_note dialog and nothing
        // changes until the positive answer.
        assertEquals(string(R.string.override_note), shadowOf(dialog()).getTitle());
        assertEquals("bread", pref.loadStringValue("note:Groceries"));
        answer(BUTTON_POSITIVE);
        assertEquals("milk", pref.loadStringValue("note:Groceries"));
        // A confirmed overwrite from the save button leaves the screen open, unlike the saves
        // taken from the back dialog below.
        assertFalse(note.isFinishing());
    }

    @Test
    public void backWithChangesAsksToSave() {
        store("Shopping", "milk");
        NoteActivity note = note("Shopping");
        type(note, R.id.content, "milk, eggs");
        note.onBackPressed();
        assertEquals(string(R.string.save_changes), shadowOf(dialog()).getTitle());
        // The negative answer closes the screen without storing, so the text stays milk.
        answer(BUTTON_NEGATIVE);
        assertTrue(note.isFinishing());
        assertEquals("milk", pref.loadStringValue("note:Shopping"));

        // Renamed, the note keeps its PIN, favourite and alarm under the new title.
        pref.saveStringValue("pin:Shopping", "1234");
        pref.saveBooleanValue("favourite:Shopping", true);
        pref.saveStringValue("alarm:Shopping", "5000");
        // The boot broadcast is sent before the note opens, so the alarm stored just above is in
        // the scheduled list that the checks at the end read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        note = note("Shopping");
        type(note, R.id.title, "Groceries");
        note.onBackPressed();
        answer(BUTTON_POSITIVE);
        assertTrue(note.isFinishing());
        assertNull(pref.loadStringValue("note:Shopping"));
        assertEquals("milk", pref.loadStringValue("note:Groceries"));
        assertNotNull(pref.loadStringValue("edit:Groceries"));
        assertEquals("1234", pref.loadStringValue("pin:Groceries"));
        assertTrue(pref.loadBooleanPref("favourite:Groceries"));
        assertEquals("5000", pref.loadStringValue("alarm:Groceries"));
        // Testing the key set's text for :Shopping catches any prefixed key the rename left under
        // the old title.
        assertFalse(pref.getAllPrefs().keySet().toString().contains(":Shopping"));
        // Exactly one alarm stays scheduled, and its intent names the new title, so the old alarm
        // was not left behind.
        assertEquals(1, AlarmTest.alarms().getScheduledAlarms().size());
        assertEquals("Groceries", shadowOf(AlarmTest.alarms().peekNextScheduledAlarm().operation)
                .getSavedIntent().getStringExtra("NoteName"));

        // The same title with new text asks to overwrite, then closes.
        note = note("Groceries");
        type(note, R.id.content, "eggs");
        note.onBackPressed();
        // The first positive answer confirms saving the changes. Because the title already has a
        // stored note, a second dialog, override_note, follows and needs its own positive answer
        // before the screen finishes.
        answer(BUTTON_POSITIVE);
        assertEquals(string(R.string.override_note), shadowOf(dialog()).getTitle());
        answer(BUTTON_POSITIVE);
        assertTrue(note.isFinishing());
        assertEquals("eggs", pref.loadStringValue("note:Groceries"));
    }

    @Test
    public void unchangedNoteClosesWithoutAsking() {
        store("Shopping", "milk");
        NoteActivity note = note("Shopping");
        // Back with no edits finishes the screen at once.
        note.onBackPressed();
        assertTrue(note.isFinishing());
        assertNull(dialog());
    }

    @Test
    public void deleteAsksThenRemovesTheNote() {
        store("Shopping", "milk");
        pref.saveStringValue("pin:Shopping", "1234");
        pref.saveBooleanValue("favourite:Shopping", true);
        pref.saveStringValue("alarm:Shopping", "5000");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        NoteActivity note = note("Shopping");
        tap(note, R.id.delete);
        assertEquals(string(R.string.delete_note), shadowOf(dialog()).getTitle());
        answer(BUTTON_POSITIVE);
        assertTrue(note.isFinishing());
        // An empty store means no key of any kind survives the delete, and the alarm is cancelled
        // too.
        assertTrue(pref.getAllPrefs().isEmpty());
        assertNull(AlarmTest.alarms().peekNextScheduledAlarm());
    }

    @Test
    public void emptyNoteHasNothingToDeleteExportOrShare() {
        // The New extra set to true opens a blank note directly, without the list.
        NoteActivity note = open(NoteActivity.class, new Intent().putExtra("New", true));
        for (int item : new int[]{R.id.delete, R.id.save_txt, R.id.share, R.id.details}) {
            // The toast is reset for each item, so a toast left from the previous item cannot pass
            // the check.
            ShadowToast.reset();
            tap(note, item);
            assertEquals(string(R.string.add_title_description), ShadowToast.getTextOfLatestToast());
        }
        // None of the four items opened a dialog or started an activity.
        assertNull(dialog());
        assertNull(shadowOf(note).getNextStartedActivity());
    }

    @Test
    public void exportWritesATextFileAndAsksBeforeOverwriting() throws Exception {
        store("Shopping", "milk");
        NoteActivity note = note("Shopping");
        tap(note, R.id.save_txt);
        // The export goes to a Material Notes folder under external storage and is named after the
        // title, with .txt added.
        File file = new File(Environment.getExternalStorageDirectory(), "Material Notes/Shopping.txt");
        assertEquals("milk", new String(Files.readAllBytes(file.toPath())));

        type(note, R.id.content, "milk, eggs");
        tap(note, R.id.save_txt);
        assertEquals(string(R.string.override_file), shadowOf(dialog()).getTitle());
        answer(BUTTON_POSITIVE);
        // The file holds the edited text although it was never saved, so the export writes what is
        // on screen, not the stored note.
        assertEquals("milk, eggs", new String(Files.readAllBytes(file.toPath())));

        // A note never saved writes no file and gets the hint.
        note = open(NoteActivity.class, new Intent().putExtra("New", true));
        type(note, R.id.title, "Work");
        type(note, R.id.content, "report");
        tap(note, R.id.save_txt);
        assertEquals(string(R.string.add_title_description), ShadowToast.getTextOfLatestToast());
        // Although a title and text were typed, this note was never saved, so the folder still
        // holds only Shopping.txt.
        assertEquals(Arrays.asList("Shopping.txt"), Arrays.asList(file.getParentFile().list()));
    }

    @Test
    public void readAloudSpeaksTheText() {
        store("Shopping", "milk");
        NoteActivity note = note("Shopping");
        tap(note, R.id.read);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test finishes initialisation itself by calling the captured listener with SUCCESS,
        // then reads the last text the shadow was asked to speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("milk", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void shareSendsTitleAndTextAndCollapseTogglesTheHeader() {
        store("Shopping", "milk");
        NoteActivity note = note("Shopping");
        tap(note, R.id.share);
        Intent chooser = shadowOf(note).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a blank line, then the note text.
        assertEquals("Shopping\n\nmilk", send.getStringExtra(Intent.EXTRA_TEXT));

        tap(note, R.id.collapse);
        assertEquals(View.GONE, note.findViewById(R.id.relative).getVisibility());
        // Collapse is a toggle: the first tap hides the header as GONE and the second shows it
        // again.
        tap(note, R.id.collapse);
        assertEquals(View.VISIBLE, note.findViewById(R.id.relative).getVisibility());
    }

    @Test
    public void favouriteIsListedOnTheFavouritesScreen() {
        store("Shopping", "milk");
        store("Work", "report");
        NoteActivity note = note("Shopping");
        tap(note, R.id.favourite);
        assertTrue(pref.loadBooleanPref("favourite:Shopping"));
        MainActivity main = main();
        tap(main, R.string.favourites_note);
        // Only the marked note is listed, and Work, never marked, is left out.
        assertEquals(Arrays.asList("Shopping"), titles(main));

        tap(note, R.id.favourite);
        // A second tap unmarks the note by removing the favourite: key outright rather than
        // storing false.
        assertFalse(pref.getAllPrefs().containsKey("favourite:Shopping"));
    }

    @Test
    public void pinLocksTheCardUntilTheRightPin() {
        store("Shopping", "milk");
        NoteActivity note = note("Shopping");
        tap(note, R.id.pin);
        ((EditText) dialog().findViewById(R.id.editText)).setText("1234");
        answer(BUTTON_POSITIVE);
        assertEquals("1234", pref.loadStringValue("pin:Shopping"));

        MainActivity main = main();
        // A locked card shows the note_pin label in place of its text.
        assertEquals(string(R.string.note_pin), text(card(main, "Shopping"), R.id.textView2));
        card(main, "Shopping").performClick();
        EditText entry = dialog().findViewById(R.id.editText);
        entry.setText("9999");
        // No button is pressed here: the note opens as soon as the entry matches the PIN, so 9999
        // starts nothing and 1234 starts the note.
        assertNull(shadowOf(main).getNextStartedActivity());
        entry.setText("1234");
        assertEquals("Shopping", shadowOf(main).getNextStartedActivity().getStringExtra("NoteName"));

        tap(note, R.id.pin);
        // Tapping pin on a note that has a PIN clears it at once, with no dialog answered.
        assertNull(pref.loadStringValue("pin:Shopping"));
    }
}
