/*
 * Compares notes for sorting a list by a mode fixed at construction: by name in either direction,
 * by whether a note has a PIN, or not at all.
 */
package com.melretec.materialnotes.functions;

import com.melretec.materialnotes.NoteInfo;

import java.util.Comparator;

public class Sort implements Comparator<NoteInfo> {

    private int mode;

    public static final int COMPARE_NONE=0;

    public static final int COMPARE_AZ=1;

    public static final int COMPARE_ZA=2;

    public static final int COMPARE_PIN_NOTE=3;

    public static final int COMPARE_NOTE_PIN=4;

    public Sort(int mode){
        this.mode = mode;
    }

    @Override
    public int compare(NoteInfo o1, NoteInfo o2) {
        int result;
        switch (mode){
            // Every pair is equal, so a stable sort keeps the list's order.
            case COMPARE_NONE:
                result=0;
                break;
            case COMPARE_AZ:
                // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                result= o1.noteName.compareTo(o2.noteName);
                break;
            case COMPARE_ZA:
                result=-(o1.noteName.compareTo(o2.noteName));
                break;
            case COMPARE_PIN_NOTE:
                // Boolean.compare ranks false below true, so negating it puts notes with a PIN
                // first; COMPARE_NOTE_PIN puts them last.
                result=-Boolean.compare(o1.hasPin,(o2.hasPin));
                break;
            case COMPARE_NOTE_PIN:
                result=Boolean.compare(o1.hasPin,(o2.hasPin));
                break;
            default:
                result=-1;
        }

        return result;
    }

}
