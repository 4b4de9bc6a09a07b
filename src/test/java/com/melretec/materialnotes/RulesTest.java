/*
 * Checks the rules under the note screens one by one: the modes of the Sort comparator over
 * NoteInfo, reading and writing stored values with their defaults, Utility's empty test and date
 * format, and which stored notes the main list shows.
 */
package com.melretec.materialnotes;

import com.melretec.materialnotes.functions.Sort;
import com.melretec.materialnotes.functions.Utility;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the note jobs rest on: sorting, stored keys, empty text and dates. */
public class RulesTest extends AppTest {

    /**
     * Sets just the name and the PIN flag, which is enough for every sort mode checked below.
     */
    static NoteInfo info(String name, boolean hasPin) {
        NoteInfo info = new NoteInfo();
        info.noteName = name;
        info.hasPin = hasPin;
        return info;
    }

    static List<String> sorted(int mode) {
        // The input order is b (pinned), a, c (pinned).
        List<NoteInfo> notes = new ArrayList<>(Arrays.asList(info("b", true), info("a", false), info("c", true)));
        Collections.sort(notes, new Sort(mode));
        List<String> names = new ArrayList<>();
        for (NoteInfo note : notes) {
            names.add(note.noteName);
        }
        return names;
    }

    @Test
    public void sortOrdersByEachMode() {
        // COMPARE_NONE keeps the input order. PIN_NOTE puts pinned b and c before a, keeping their
        // order, while NOTE_PIN puts a first.
        assertEquals(Arrays.asList("b", "a", "c"), sorted(Sort.COMPARE_NONE));
        assertEquals(Arrays.asList("a", "b", "c"), sorted(Sort.COMPARE_AZ));
        assertEquals(Arrays.asList("c", "b", "a"), sorted(Sort.COMPARE_ZA));
        assertEquals(Arrays.asList("b", "c", "a"), sorted(Sort.COMPARE_PIN_NOTE));
        assertEquals(Arrays.asList("a", "b", "c"), sorted(Sort.COMPARE_NOTE_PIN));
        // An unknown mode such as 9 gives -1 even for two equal notes.
        assertEquals(-1, new Sort(9).compare(info("a", false), info("a", false)));
    }

    @Test
    public void storedValuesReadBackAndAbsentKeysReadAsDefaults() {
        assertNull(pref.loadStringValue("note:Shopping"));
        // Absent keys read as null for strings, 0 for integers and false for booleans.
        assertEquals(0, pref.loadIntegerPref("SortBy"));
        assertFalse(pref.loadBooleanPref("favourite:Shopping"));

        pref.saveStringValue("note:Shopping", "milk");
        pref.saveIntegerValue("SortBy", 2);
        pref.saveBooleanValue("favourite:Shopping", true);
        assertEquals("milk", pref.loadStringValue("note:Shopping"));
        assertEquals(2, pref.loadIntegerPref("SortBy"));
        assertTrue(pref.loadBooleanPref("favourite:Shopping"));

        pref.removeValue("note:Shopping");
        assertNull(pref.loadStringValue("note:Shopping"));
        pref.clear();
        assertTrue(pref.getAllPrefs().isEmpty());
    }

    @Test
    public void emptyMeansNullOrNoCharacters() {
        assertTrue(Utility.isEmpty(null));
        assertTrue(Utility.isEmpty(""));
        // A single space counts as text, so there is no trimming.
        assertFalse(Utility.isEmpty(" "));
    }

    @Test
    public void dateReadsDayMonthYearThenWeekdayAndTime() {
        // The locale is fixed so that month and weekday names come out in English.
        Locale.setDefault(Locale.US);
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 17, 9, 5);
        // The format is day, full month and year, a slash, then short weekday and 24-hour time
        // with two-digit hour and minute.
        assertEquals("17 December 2026/Thu 09:05", Utility.getData(c.getTimeInMillis()));
    }

    @Test
    public void listSkipsNamelessNotesAndDropsTheIntroOnceDeleted() {
        // A note stored under an empty title is skipped by the list.
        pref.saveStringValue("note:", "no name");
        store("Shopping", "");
        MainActivity main = main();
        assertEquals(Arrays.asList("Shopping", string(R.string.intro)), titles(main));
        // An empty note text shows the no_description label on its card.
        assertEquals(string(R.string.no_description), text(card(main, "Shopping"), R.id.textView2));

        pref.saveBooleanValue("Intro", true);
        // Once Intro is stored as true, the intro card is no longer listed.
        assertEquals(Arrays.asList("Shopping"), titles(main()));
    }
}
