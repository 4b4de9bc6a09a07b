/*
 * Plain data holder for a note entry: name, description, id, pin flag and adapter value.
 */
package com.melretec.materialnotes;

public class NoteInfo {
	
	public String noteName;
	public String noteDesc;
	public int id;
	public boolean hasPin;
	public static final int INTRO = -1;
    public static final int ADAPTER_NOTE = 1;
    
    public int adapter;
    
}
