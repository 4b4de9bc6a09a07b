/*
 * Builds the list of notes that have an alarm. It scans every stored preference for keys starting
 * with "alarm:" and strips that prefix to get the note name. It then reads the note text and pin
 * state from the keys that share that name.
 */
package com.melretec.materialnotes.fragments;

import com.melretec.materialnotes.NoteInfo;
import com.melretec.materialnotes.R;
import com.melretec.materialnotes.functions.SharedPref;
import com.melretec.materialnotes.functions.Utility;
import com.melretec.materialnotes.utils.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class NoteAlarms extends Fragment {
    @Override
    public String getFragmentTitle() {
        return activity.getString(R.string.alarm_notes);
    }

    @Override
    public ArrayList<NoteInfo> getArrayList() {
        ArrayList<NoteInfo> arrayList = new ArrayList<>();
        SharedPref pref = new SharedPref(activity);
        Map<String, ?> map = pref.getAllPrefs();

        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            NoteInfo noteInfo = new NoteInfo();
            Map.Entry keyValue = (Map.Entry) iterator.next();
            String key = keyValue.getKey().toString();
            if (key.startsWith("alarm:")) {
                // String.replace removes every occurrence, not just the leading one. For example,
                // "alarm:shop" gives the name "shop".
                key = key.replace("alarm:", "");
                String noteContent = pref.loadStringValue("note:" + key);

                noteInfo.noteName = key;
                // Missing or empty note text falls back to the no_description string.
                if (!Utility.isEmpty(noteContent)) {
                    noteInfo.noteDesc = noteContent;
                } else {
                    noteInfo.noteDesc = activity.getString(R.string.no_description);
                }
                // The note counts as pinned whenever a string value comes back for its pin key;
                // the value itself is not checked.
                noteInfo.hasPin = pref.loadStringValue("pin:" + key) != null;
                noteInfo.adapter = NoteInfo.ADAPTER_NOTE;

                // A key that is exactly "alarm:" yields an empty name and is skipped.
                if (!Utility.isEmpty(key)) {
                    arrayList.add(noteInfo);
                }

            }

        }
        return arrayList;
    }
}
