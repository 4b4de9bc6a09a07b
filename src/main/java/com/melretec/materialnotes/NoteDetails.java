/*
 * Shows a note's creation and last-edit times, the lengths of its title and content, and a
 * one-shot alarm for it, all read from SharedPref keys built from the note name. Tapping the alarm
 * row opens a time picker and a date picker whose results are written as text into the two alarm
 * views, and imageView5 then shows an "ok" icon. Tapping that icon parses the texts back into the
 * shared calendar, stores them and schedules AlarmService through AlarmManager, after which it
 * shows a remove icon that clears the keys and cancels the alarm. The "date_picker:" and
 * "time_picker:" keys restore the same texts on the next visit.
 */
package com.melretec.materialnotes;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.melretec.materialnotes.functions.SharedPref;
import com.melretec.materialnotes.functions.Utility;
import com.melretec.materialnotes.services.AlarmService;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoteDetails extends AppCompatActivity {
	
	Toolbar toolbar;
	TextView date;
	TextView date2;
	TextView edit;
	TextView edit2;
	TextView title;
	TextView content;
	TextView alarm;
	TextView alarm2;	
	ActionBar actionBar;
	SharedPref pref;
	/**
	 * Taken from the "NoteName" extra; stays null when the activity starts without extras.
	 */
	String noteName;
	/**
	 * Shared by both pickers and the confirm handler: it starts at the current time, and after an
	 * alarm is confirmed it holds that alarm's time, where the pickers then open.
	 */
	Calendar calendar;
	RelativeLayout relativeLayout;
	ImageView imageView;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;
	com.melretec.materialnotes.utils.ImageView imageView5;
	AlarmManager alarmManager;
	/**
	 * This is the request code and "id" extra for this note's alarm, from Utility.alarmId. For the
	 * same service, a matching request code yields the same PendingIntent, and AlarmManager.set
	 * then replaces that PendingIntent's earlier alarm, so each note keeps one alarm of its own.
	 */
	int alarmId;
	
	@Override
    protected void onCreate(Bundle savedIstanceState){
    	
		new Utility(this).setTheme();	
    	super.onCreate(savedIstanceState);
    	
    	setContentView(R.layout.note_details);    	
    	
    	if(Build.VERSION.SDK_INT >= 21){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.primaryDark)); 
		}    	
    	
    	toolbar = (Toolbar) findViewById(R.id.toolbar);
    	date = (TextView)findViewById(R.id.date);
    	date2 = (TextView)findViewById(R.id.date_2);
    	edit = (TextView)findViewById(R.id.date_edit);
    	edit2 = (TextView)findViewById(R.id.date_edit_2);
    	title = (TextView)findViewById(R.id.title);
    	content = (TextView)findViewById(R.id.content);
    	alarm = (TextView)findViewById(R.id.alarm);
    	alarm2 = (TextView)findViewById(R.id.alarm_2);
    	imageView = (ImageView)findViewById(R.id.imageView);
    	imageView2 = (ImageView)findViewById(R.id.imageView2);
    	imageView3 = (ImageView)findViewById(R.id.imageView3);
    	imageView4 = (ImageView)findViewById(R.id.imageView4);
    	imageView5 = (com.melretec.materialnotes.utils.ImageView)findViewById(R.id.imageView5);
    	relativeLayout = (RelativeLayout)findViewById(R.id.relative);
        
    	setSupportActionBar(toolbar);
    	alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    	actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        pref = new SharedPref(this);
        
        Bundle b = getIntent().getExtras();
        if(b != null){
        	noteName = b.getString("NoteName");
        	actionBar.setTitle((noteName != null ? noteName : getString(R.string.app_name)));
        }
        alarmId = Utility.alarmId(noteName);

        // Selects the light icon variants throughout this screen.
        boolean theme = pref.loadBooleanPref("theme");       
        // An alarm is shown as set only when both picker texts are stored.
        boolean alarmSet = pref.loadStringValue("time_picker:" + noteName) != null && pref.loadStringValue("date_picker:" + noteName) != null;
        
        imageView.setImageResource((theme ? R.drawable.ic_action_calendar_light : R.drawable.ic_action_calendar));
        imageView2.setImageResource((theme ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit));
        imageView3.setImageResource((theme ? R.drawable.ic_action_note_light : R.drawable.ic_action_note));
        imageView4.setImageResource((theme ? R.drawable.ic_action_alarm_light : R.drawable.ic_action_alarm));
        calendar = Calendar.getInstance();
        
        imageView5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The "ok" icon confirms a new alarm, any other icon removes the current one
				if(imageView5.getIdResource() == R.drawable.ic_action_ok_light || imageView5.getIdResource() == R.drawable.ic_action_ok){
					String date = alarm.getText().toString();
					String time = alarm2.getText().toString();

					try {
						// Both texts must differ from their placeholder strings, so picking only a
						// date or only a time gives the insert_data toast.
						if(!date.equals(getString(R.string.alarm)) && !time.equals(getString(R.string.alarm_desc))){
							// The date text has the form "day monthName year" in the default
							// locale, and the month name is parsed back in that same locale, so
							// "March" yields MONTH 2. Parsing only a month leaves the milliseconds
							// at zero, and the set call below does not change them.
							Date parsedMonth = new SimpleDateFormat("MMMM").parse(date.split(" ")[1]);
							calendar.setTime(parsedMonth);
							
							int year = Integer.valueOf(date.split(" ")[2]);
							int month = calendar.get(Calendar.MONTH);
							int day = Integer.valueOf(date.split(" ")[0]);
							// The time text is "hour:minute" without zero padding, so "9:5" gives
							// hour 9 and minute 5.
							int hour = Integer.valueOf(time.split(":")[0]);
							int minutes = Integer.valueOf(time.split(":")[1]);
							// The picker texts are stored only once the date has been read.
							pref.saveStringValue("date_picker:" + noteName, date);
							pref.saveStringValue("time_picker:" + noteName, time);
							
							Intent intent = new Intent(NoteDetails.this, AlarmService.class);
							intent.putExtra("NoteName", noteName);
							intent.putExtra("id", alarmId);
							// FLAG_UPDATE_CURRENT puts these extras into an existing matching
							// PendingIntent.
							PendingIntent pIntent = PendingIntent.getService(NoteDetails.this, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							calendar.set(year, month, day, hour, minutes, 0);
							
							// The trigger time in milliseconds is kept under "alarm:" next to the
							// picker texts.
							pref.saveStringValue("alarm:" + noteName, String.valueOf(calendar.getTimeInMillis()));
							// RTC_WAKEUP takes a wall-clock time and wakes the device when the
							// alarm fires.
							alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
							imageView5.setImageResource((theme ? R.drawable.ic_action_remove_light : R.drawable.ic_action_remove));
							imageView5.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(NoteDetails.this, getString(R.string.insert_data), Toast.LENGTH_SHORT).show();
						}
						
					} catch (ParseException e) {
						e.printStackTrace();
						Toast.makeText(NoteDetails.this, getString(R.string.alarm_failed), Toast.LENGTH_SHORT).show();
					}
				}else{

					// Resets both texts to their placeholders, deletes all three alarm keys and
					// cancels through Utility before hiding the icon.
					alarm.setText(getString(R.string.alarm));
					alarm2.setText(getString(R.string.alarm_desc));
					
					pref.removeValue("time_picker:" + noteName);
					pref.removeValue("date_picker:" + noteName);
					pref.removeValue("alarm:" + noteName);
					new Utility(NoteDetails.this).cancelAlarm(noteName);
					
					imageView5.setVisibility(View.GONE);
				}
			}
		});
        
        relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The time dialog is shown first and the date dialog on top of it, so the date is
				// picked first; both start from the shared calendar's values.
				new TimePickerDialog(NoteDetails.this, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// The picker runs in 24-hour mode and minutes are not padded, so 14 and 5
						// give "14:5", which the confirm handler splits on ':'.
						String time = hourOfDay + ":" + minute;
						alarm2.setText(time);
						imageView5.setImageResource((theme ? R.drawable.ic_action_ok_light : R.drawable.ic_action_ok));
						imageView5.setVisibility(View.VISIBLE);
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
				
				new DatePickerDialog(NoteDetails.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						DateFormatSymbols symbols = new DateFormatSymbols();
						// Month names come from the default locale, indexed by the zero-based
						// monthOfYear.
						String[] months = symbols.getMonths();
						
						String date = (dayOfMonth + " " + months[monthOfYear] + " " + year);
						alarm.setText(date);						
						imageView5.setImageResource((theme ? R.drawable.ic_action_ok_light : R.drawable.ic_action_ok));
						imageView5.setVisibility(View.VISIBLE);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
        
        String created = pref.loadStringValue("date:" + noteName);
        String edited = pref.loadStringValue("edit:" + noteName);
        
        if(created != null){
        	// Utility.getData turns the stored milliseconds into text whose first and second
        	// '/'-separated parts go on the two lines.
        	String s = Utility.getData(Long.valueOf(created));        
	        if(s != null){
	        	this.date.setText(s.split("/")[0]);
	        	this.date2.setText(s.split("/")[1]);
	        }
        }
        
        if(edited != null){
        	String s = Utility.getData(Long.valueOf(edited));        
	        if(s != null){
	        	edit.setText(s.split("/")[0]);
	        	edit2.setText(s.split("/")[1]);
	        }
        }else{
        	edit.setText(getString(R.string.no_changes));
        	edit2.setText(noteName + " " + getString(R.string.no_changes_desc));
        }
        
        if(noteName != null){
	        // Both counts are character lengths, of the note name and of its stored "note:"
	        // content.
	        title.setText(getString(R.string.title) + " "+ noteName.length() + " " + getString(R.string.characters));        
	        content.setText(getString(R.string.content) + " " + pref.loadStringValue("note:" + noteName).length() + " " + getString(R.string.characters));        
        }
        
        // Restores the saved picker texts and shows the remove icon, so the next tap on it cancels
        // the alarm.
        if(alarmSet){
        	alarm.setText(pref.loadStringValue("date_picker:" + noteName));
        	alarm2.setText(pref.loadStringValue("time_picker:" + noteName));        	
        	imageView5.setImageResource((theme ? R.drawable.ic_action_remove_light : R.drawable.ic_action_remove));
        	imageView5.setVisibility(View.VISIBLE);
        }
    }
	   
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	
    	switch (item.getItemId()){
    		case android.R.id.home:
    			// Up finishes this screen and returns to the one that started it.
    			finish();
    			break;
    	}
        return super.onOptionsItemSelected(item);
    }
}
