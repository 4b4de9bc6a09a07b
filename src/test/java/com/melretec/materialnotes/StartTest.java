/*
 * Checks the main screen at start and its menu. With nothing stored, the list shows only the intro
 * note under the list_notes title. Each of three menu entries puts its fragment in the container
 * and sets the bar title to its own label, and about opens a dialog.
 */
package com.melretec.materialnotes;

import android.app.Fragment;
import android.content.DialogInterface;

import com.melretec.materialnotes.fragments.NoteAlarms;
import com.melretec.materialnotes.fragments.NoteFavourites;
import com.melretec.materialnotes.fragments.Settings;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheIntroNote() {
        MainActivity main = main();
        System.out.println("MainActivity shows " + main.getSupportActionBar().getTitle() + ": " + titles(main));
        assertEquals(string(R.string.list_notes), main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(string(R.string.intro)), titles(main));
    }

    @Test
    public void menuReachesEveryScreenAndAbout() {
        MainActivity main = main();
        Class<?>[] screens = {NoteFavourites.class, NoteAlarms.class, Settings.class};
        int[] items = {R.string.favourites_note, R.string.alarm_notes, R.string.settings};
        // The screens and items arrays pair up by index, so they must keep the same length and
        // order.
        for (int i = 0; i < items.length; i++) {
            tap(main, items[i]);
            Fragment shown = main.getFragmentManager().findFragmentById(R.id.container);
            assertTrue(screens[i].isInstance(shown));
            assertEquals(string(items[i]), main.getSupportActionBar().getTitle());
        }
        tap(main, R.string.about);
        assertEquals(string(R.string.about), shadowOf(dialog()).getTitle());
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
