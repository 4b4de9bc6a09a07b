/*
 * Shows one screen at a time in the container view and lets the options menu choose which. The
 * theme is set before super.onCreate so the window is built with it. The first NoteList is added
 * only on a fresh start, since after recreation the fragment manager restores the screen that was
 * showing. Each menu item's id is its title's string resource id, so onOptionsItemSelected
 * switches on the same values that SCREENS lists. About opens a dialog instead of replacing the
 * screen.
 */
package com.melretec.materialnotes;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.melretec.materialnotes.fragments.NoteAlarms;
import com.melretec.materialnotes.fragments.NoteFavourites;
import com.melretec.materialnotes.fragments.NoteList;
import com.melretec.materialnotes.fragments.Settings;
import com.melretec.materialnotes.functions.Dialogs;
import com.melretec.materialnotes.functions.Utility;

/**
 * Launcher screen. Shows the note list first; its options menu switches between the lists and
 * Settings, and opens About.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each entry's position in the array becomes its item's order in the menu.
     */
    static final int[] SCREENS = {R.string.list_notes, R.string.favourites_note, R.string.alarm_notes,
            R.string.settings, R.string.about};

    @Override
    protected void onCreate(Bundle savedIstanceState) {
        new Utility(this).setTheme();
        super.onCreate(savedIstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (savedIstanceState == null) {
            show(new NoteList());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < SCREENS.length; i++) {
            menu.add(Menu.NONE, SCREENS[i], i, SCREENS[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.list_notes:
                show(new NoteList());
                return true;
            case R.string.favourites_note:
                show(new NoteFavourites());
                return true;
            case R.string.alarm_notes:
                show(new NoteAlarms());
                return true;
            case R.string.settings:
                show(new Settings());
                return true;
            case R.string.about:
                new Dialogs(this).show(Dialogs.DIALOG6);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void show(Fragment fragment) {
        // replace removes whatever fragment the container holds, so screens never stack, and
        // nothing is added to the back stack.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
