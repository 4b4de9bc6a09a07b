/*
 * Lists every saved note. It scans all preferences for "note:" keys, using the suffix as the name
 * and the stored value as the description. The pin state comes from a matching "pin:" key. While
 * the "Intro" flag is false, an introductory entry is appended at the end.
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

public class NoteList extends Fragment {
    @Override
    public String getFragmentTitle() {
        return activity.getString(R.string.list_notes);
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
            if (key.startsWith("note:")) {
                // The value is taken straight from the map; a non-String value under a note: key
                // would make this cast throw ClassCastException.
                String noteContent = (String) keyValue.getValue();
                key = key.replace("note:", "");
                noteInfo.noteName = key;

                // Null or empty text is replaced by the no_description string.
                if (!Utility.isEmpty(noteContent)) {
                    noteInfo.noteDesc = noteContent;
                } else {
                    noteInfo.noteDesc = activity.getString(R.string.no_description);
                }
                noteInfo.hasPin = pref.loadStringValue("pin:" + key) != null;
                noteInfo.adapter = NoteInfo.ADAPTER_NOTE;

                // A key that is exactly "note:" gives an empty name and is left out.
                if (!Utility.isEmpty(key)) {
                    arrayList.add(noteInfo);
                }
            }
        }
        // The intro entry is added after all real notes, so it appears last. Its id NoteInfo.INTRO
        // sets it apart from stored notes.
        if (!pref.loadBooleanPref("Intro")) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.noteName = activity.getString(R.string.intro);
            noteInfo.noteDesc = activity.getString(R.string.intro_2);
            noteInfo.id = NoteInfo.INTRO;
            noteInfo.adapter = NoteInfo.ADAPTER_NOTE;
            arrayList.add(noteInfo);
        }

        return arrayList;
    }
}
