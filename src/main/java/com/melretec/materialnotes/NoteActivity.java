/*
 * Edits one note whose title, id and new-note flag arrive as intent extras, keeping its text in
 * SharedPref under a "note:" key with related "date:", "edit:", "pin:" and "favourite:" keys.
 * onCreate loads the stored text into iTitle and iContent, which stay the saved baseline until a
 * direct save replaces them. The toolbar menu saves, exports, deletes, reads aloud, shares or
 * toggles flags, and onBackPressed compares the edited fields with that baseline. Several actions
 * pass the note's names and content to the shared Dialogs instance, and setLocked and setHasPin
 * are public entry points for filling the fields and updating the pin flag. Speech is stopped on
 * pause and the engine released on destroy.
 */
package com.melretec.materialnotes;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melretec.materialnotes.functions.Dialogs;
import com.melretec.materialnotes.functions.SharedPref;
import com.melretec.materialnotes.functions.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class NoteActivity extends AppCompatActivity {
	
    /**
     * Comes from the "New" extra; new notes skip the unsaved-changes prompt and share their typed
     * text.
     */
    boolean isNew;
    boolean hasPin;
    /**
     * False until the first collapse tap, so the header view starts out visible.
     */
    boolean collapse;
    /**
     * Loaded from the "favourite:" key each time the options menu is built, and flipped by the
     * favourite item.
     */
    boolean isFavourite;
    int id;
    ActionBar actionBar;
    EditText title;
    EditText content;    
    Toolbar toolbar;	
    SharedPref pref;
    /**
     * Title and content as last loaded or saved; export, share and back read or compare these
     * rather than the fields.
     */
    String iTitle;
    String iContent;
    Dialogs dialogs;
    TextToSpeech tts;
    
    @Override
    protected void onCreate(Bundle savedIstanceState){
    	// Utility.setTheme runs before super.onCreate and setContentView, ahead of any view
    	// inflation.
    	new Utility(this).setTheme();
    	super.onCreate(savedIstanceState);
    	
    	setContentView(R.layout.note_activity);
        
    	// On API 21 and later the window draws the status bar itself and tints it with
    	// primaryDark.
    	if(Build.VERSION.SDK_INT >= 21){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.primaryDark)); 
		}    	    	    	
    	
    	toolbar = (Toolbar) findViewById(R.id.toolbar);
    	title = (EditText)findViewById(R.id.title);
    	content = (EditText)findViewById(R.id.content);
    	setSupportActionBar(toolbar);
    	pref = new SharedPref(this);
        dialogs = new Dialogs(this);
    	actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so this activity must be started with an extras
        // bundle.
        isNew = intent.getExtras().getBoolean("New");
        id = intent.getExtras().getInt("id");
        iTitle = intent.getExtras().getString("NoteName");
        // The intro note, id NoteInfo.INTRO, takes its text from a string resource instead of a
        // stored "note:" entry.
        iContent = (id == NoteInfo.INTRO ? getString(R.string.intro_2) : pref.loadStringValue("note:" + iTitle));
        // A note counts as pinned when any "pin:" value exists for its title.
        hasPin = pref.loadStringValue("pin:" + iTitle) != null;
        boolean fromNotification = intent.getExtras().getBoolean("FromNotification");
        
        // Opened from a notification with a pin set, only the dialog is shown and the fields stay
        // empty until setLocked(false) copies the baseline into them.
        if(fromNotification && hasPin){
        	dialogs.setNoteInfo(null, iTitle, null);
        	dialogs.setClose(true);
        	dialogs.show(Dialogs.DIALOG5);
        }else{
        	title.setText(iTitle);
        	content.setText(iContent);
        }
        
        // The else branch above already fills the fields for new notes; the last branch repeats it
        // for existing notes not opened from a notification.
        if(isNew)
        	actionBar.setTitle(getString(R.string.new_note));
        else if(fromNotification);
        else{
        	title.setText(iTitle);
        	content.setText(iContent);
        }
    }
    
    /**
     * Passing false copies the saved baseline into the fields; true leaves them as they are.
     */
    public void setLocked(boolean set){
    	if(!set){
    		title.setText(iTitle);
        	content.setText(iContent);    		
    	}
    }
    
    public void setHasPin(boolean set){
    	hasPin = set;
    }
    
    /**
     * Only interrupts a running utterance; the engine itself stays alive for the next read.
     */
    public void stopTts(){
    	if(tts != null && tts.isSpeaking()){
    		tts.stop();
    	}
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Read once per menu tap; every case below works from these snapshots.
        String newTitle = title.getText().toString();
        String newContent = content.getText().toString();
        // True only when both title and content are empty, so a note with either one filled passes
        // the checks that use it.
        boolean isVoid = Utility.isEmpty(newTitle) && Utility.isEmpty(newContent);
        
        switch (item.getItemId()) {
			case R.id.save:
				boolean save = false;
				// save becomes true when a note already exists under the typed title, which
				// includes an unchanged title: saving "Shopping" as "Shopping" goes to DIALOG2,
				// while renaming it to an unused "Groceries" writes directly.
				if(pref.loadStringValue("note:" + newTitle) != null)
					save = true;
				
				if(!Utility.isEmpty(newTitle)){
					if(!save){
						// The "note:" entry of the old title is removed here, and its other keys
						// move to the new title.
						pref.removeValue("note:" + iTitle);	
						new Utility(this).rename(iTitle, newTitle);
						iTitle = newTitle;
						iContent = newContent;

						pref.saveStringValue("note:" + newTitle, newContent);	 	
						// The "date:" time is rewritten on every direct save, while "edit:" is
						// written only for notes opened as existing.
						pref.saveStringValue("date:" + newTitle, String.valueOf(System.currentTimeMillis()));
						if(!isNew)
							pref.saveStringValue("edit:" + newTitle, String.valueOf(System.currentTimeMillis()));
						Toast.makeText(this, newTitle + " " + getString(R.string.saved_success), Toast.LENGTH_SHORT).show();
					}else{
						// With no baseline title, as for a new note never saved, the typed title
						// is passed as the old one.
						dialogs.setNoteInfo((iTitle != null ? iTitle : newTitle), newTitle, newContent);
						dialogs.setSaveTxt(false);
						dialogs.show(Dialogs.DIALOG2);
					}
				}else{
					Toast.makeText(this, getString(R.string.insert_title), Toast.LENGTH_SHORT).show();
				}
			break;
			case R.id.save_txt:
				Utility u = new Utility(this);
				u.setFolder();
				// A note never saved has no title to name the file after, so it gets the hint.
				if(!isVoid && iTitle != null){
					// The file is named after the saved title, not the typed one; if it already
					// exists the choice goes to DIALOG2 with saveTxt set.
					File file = new File(u.getFolder() + File.separator + iTitle + ".txt");
					
					if(file.exists()){
						dialogs.setNoteInfo(iTitle, newTitle, newContent);
						dialogs.setSaveTxt(true);
						dialogs.show(Dialogs.DIALOG2);
					}else{
						try {
							file.createNewFile();
							// The saved baseline content is written, so unsaved edits are not in
							// the exported file.
							u.save(iTitle, iContent);
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(this, iTitle + " " + getString(R.string.saved_failed_txt), Toast.LENGTH_SHORT).show();
						}						
					}
				}else{
					Toast.makeText(this, getString(R.string.add_title_description), Toast.LENGTH_SHORT).show();
				}	
			break;
			case R.id.delete:
				if(!isVoid){
					dialogs.setNoteInfo(null, iTitle, null);
					dialogs.show(Dialogs.DIALOG3);
				}else{
					Toast.makeText(this, getString(R.string.add_title_description), Toast.LENGTH_SHORT).show();
				}
			break;
			case R.id.read:
				// Each tap shuts down the previous engine and builds a new one. Speech starts in
				// onInit once the engine is ready. It reads the content captured at tap time, and
				// QUEUE_FLUSH drops anything still queued.
				if(tts != null)
					tts.shutdown();
				tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						if(status == TextToSpeech.SUCCESS){
							tts.setLanguage(Locale.getDefault());
							tts.speak(newContent, TextToSpeech.QUEUE_FLUSH, null);
						}
					}
				});
			break;
			case R.id.details:
				// The details screen needs both fields filled, is not offered for the intro note,
				// and receives the saved title.
				if(!Utility.isEmpty(newTitle) && !Utility.isEmpty(newContent) && id != NoteInfo.INTRO)
					startActivity(new Intent(this, NoteDetails.class).putExtra("NoteName", iTitle));
				else
					Toast.makeText(this, getString(R.string.add_title_description), Toast.LENGTH_SHORT).show();
			break;
			case R.id.share:
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				
				// New notes share what is typed; existing notes share the saved baseline.
				if(isNew)
					shareIntent.putExtra(Intent.EXTRA_TEXT, newTitle + "\n\n" + newContent);
				else
					shareIntent.putExtra(Intent.EXTRA_TEXT, iTitle + "\n\n" + iContent);
				
				if(!isVoid)
					startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
				else
					Toast.makeText(this, getString(R.string.add_title_description), Toast.LENGTH_SHORT).show();
			break;
			case R.id.collapse:
				View view = findViewById(R.id.relative);
				
				// The first tap hides the header view and raises the toolbar elevation to 25 on
				// Lollipop and later; the next tap shows it again with elevation 0.
				if(collapse){
					item.setIcon(R.drawable.ic_action_up);
					view.setVisibility(View.VISIBLE);
					if(Utility.isLollipop())
						toolbar.setElevation(0);
				}else{
					item.setIcon(R.drawable.ic_action_down);
					view.setVisibility(View.GONE);
					if(Utility.isLollipop())
						toolbar.setElevation(25);
				}
				collapse = !collapse;
			break;
			case R.id.favourite:
				// The favourite and pin toggles need a saved title, since their keys are built
				// from iTitle; without one the tap does nothing.
				if(!Utility.isEmpty(iTitle)){
					if(isFavourite){
						pref.removeValue("favourite:" + iTitle);
						item.setIcon(R.drawable.ic_action_star_empty);
						Toast.makeText(this, iTitle + " " + getString(R.string.favourites_removed), Toast.LENGTH_SHORT).show();			
					}else{
						pref.saveBooleanValue("favourite:" + iTitle, true);
						item.setIcon(R.drawable.ic_action_star);
						Toast.makeText(this, iTitle + " " + getString(R.string.favourites_added), Toast.LENGTH_SHORT).show();						
					}
					isFavourite = !isFavourite;
				}
			break;
			case R.id.pin:
				if(!Utility.isEmpty(iTitle)){
					// Removing a pin takes effect at once, while setting one goes through DIALOG4,
					// which is given the menu item.
					if(hasPin){
						item.setIcon(R.drawable.ic_action_unlocked);
						Toast.makeText(this, getString(R.string.pin_removed) + " " + iTitle, Toast.LENGTH_SHORT).show();
						pref.removeValue("pin:" + iTitle);
						hasPin = false;
					}else{
						dialogs.setNoteInfo(null, iTitle, null);
						dialogs.setMenuItem(item);
						dialogs.show(Dialogs.DIALOG4);	    					
					}
				}
			break;
			case android.R.id.home:
				onBackPressed();
			break;			
		}		        
        // Every case ends here and returns the superclass result.
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onBackPressed(){
    	String newTitle = title.getText().toString();
    	String newContent = content.getText().toString();
    	String storedContent = pref.loadStringValue("note:" + newTitle);
    	
    	if(newTitle != null){
	    	// Only existing, non-intro notes are checked: with title "A" unchanged and its content
	    	// edited, the stored content differs and DIALOG1 is shown instead of leaving.
	    	if(!isNew && id != NoteInfo.INTRO){
	    		if(newContent.equals(storedContent) && newTitle.equals(iTitle)){
	    			super.onBackPressed();
	    		}else{
	    			dialogs.setNoteInfo(iTitle, newTitle, newContent);
	        		dialogs.show(Dialogs.DIALOG1);
	    		}
	    	}else{
		    	super.onBackPressed();  
	    	}   		
    	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note, menu);        
        MenuItem item = menu.findItem(R.id.pin);
        
        // Pin and favourite state are re-read from SharedPref each time the menu is built, so the
        // icons match the stored keys.
        hasPin = pref.loadStringValue("pin:" + iTitle) != null;        
        if(hasPin)
        	item.setIcon(R.drawable.ic_action_locked);
        else
        	item.setIcon(R.drawable.ic_action_unlocked);

    	item = menu.findItem(R.id.favourite);
    	isFavourite = pref.loadBooleanPref("favourite:" + iTitle);
		if(isFavourite)
			item.setIcon(R.drawable.ic_action_star);
		else
			item.setIcon(R.drawable.ic_action_star_empty);		
        return true;
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	// Leaving the screen silences speech; onDestroy also shuts the engine down.
    	stopTts();
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	stopTts();
    	if(tts != null)
    		tts.shutdown();
    }    
}
