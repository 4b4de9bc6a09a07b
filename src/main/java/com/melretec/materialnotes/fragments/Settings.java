/*
 * Shows the settings screen from R.xml.settings and sets the action bar title. It counts stored
 * keys by prefix to show how many notes, favourites and pins exist. It also wires three actions:
 * the theme switch restarts the host activity, the clear-data entry shows DIALOG7, and the google
 * entry opens a web page.
 */
package com.melretec.materialnotes.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.AppCompatActivity;

import com.melretec.materialnotes.R;
import com.melretec.materialnotes.functions.Dialogs;
import com.melretec.materialnotes.functions.SharedPref;
import com.melretec.materialnotes.functions.Utility;

import java.util.Iterator;
import java.util.Map;

public class Settings extends PreferenceFragment {

    /**
     * Set in onAttach, which runs before onCreate, so onCreate can use it. The cast fails with
     * ClassCastException if the host is not an AppCompatActivity.
     */
    AppCompatActivity activity;
    SwitchPreference theme;
    Preference data, notes, favNotes, pinNotes, google;
    /**
     * Counters start at zero and are filled only by the loop in onCreate.
     */
    int tNotes, fNotes, pNotes;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedIstanceState) {
        super.onCreate(savedIstanceState);
        addPreferencesFromResource(R.xml.settings);
        activity.getSupportActionBar().setTitle(activity.getString(R.string.settings));

        theme = (SwitchPreference) findPreference("theme");
        data = findPreference("clear_data");
        notes = findPreference("total_notes");
        favNotes = findPreference("favourites_notes");
        pinNotes = findPreference("pin_notes");
        google = findPreference("google");

        //number of notes
        SharedPref pref = new SharedPref(activity);
        Map<String, ?> map = pref.getAllPrefs();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry keyValue = (Map.Entry) it.next();
            String key = keyValue.getKey().toString();
            // Each key is counted under the first prefix it matches, checked in the order note:,
            // favourite:, pin:. Other keys, such as alarm: ones, are not counted. For example,
            // keys note:a, note:b, favourite:a and pin:b give 2, 1 and 1.
            if (!Utility.isEmpty(key)) {
                if (key.startsWith("note:")) {
                    tNotes++;
                } else {
                    if (key.startsWith("favourite:")) {
                        fNotes++;
                    } else {
                        if (key.startsWith("pin:")) {
                            pNotes++;
                        }
                    }
                }
            }
        }
        notes.setSummary(String.valueOf(tNotes));
        favNotes.setSummary(String.valueOf(fNotes));
        pinNotes.setSummary(String.valueOf(pNotes));

        theme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // The new value arrives as an Object; its string form "true" or "false" is parsed
                // back to a boolean.
                boolean isChecked = Boolean.parseBoolean(o.toString());
                theme.setChecked(isChecked);

                // Finishing the activity and starting a new one of the same class recreates it
                // from scratch, so it can pick up the new setting.
                activity.finish();
                activity.startActivity(new Intent(activity, activity.getClass()));
                // Returning false stops the framework from applying the change itself; setChecked
                // above has already applied it.
                return false;
            }
        });
        data.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Only the dialog is shown here; any clearing is left to Dialogs.
                new Dialogs(activity).show(Dialogs.DIALOG7);
                return false;
            }
        });
        google.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opened in whichever app handles ACTION_VIEW; if none is installed, startActivity
                // throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/posts")));
                return false;
            }
        });
    }
}
