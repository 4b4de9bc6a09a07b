/*
 * Shared note helpers: the preference key prefixes that, joined with a title, hold each piece of a
 * note's data; export to .txt files in a folder on external storage; date formatting; the theme
 * choice; and setting and cancelling a note's alarm through AlarmManager and AlarmService.
 * Renaming and deleting find a note's data only through these prefixes, so a new per-note key
 * needs handling in rename and in the delete dialog as well.
 */
package com.melretec.materialnotes.functions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.melretec.materialnotes.R;
import com.melretec.materialnotes.services.AlarmService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utility {

    SharedPref pref;
    Context context;

    //Preferences
    public static final String TIME_PICKER="time_picker:";

    public static final String DATE_PICKER="date_picker:";

    public static final String PIN="pin:";

    public static final String EDIT="edit:";
    public static final String DATE="date:";

    public static final String NOTE="note:";

    public static final String ALARM="alarm:";

    public static final String FAVOURITE="favourite:";

    File folder;

    public Utility(Context context){
        this.context = context;
        // Not created here; setFolder does that.
        folder = new File(Environment.getExternalStorageDirectory()+File.separator+"Material Notes");
        pref = new SharedPref(context);
    }

    /**
     * Only null and "" count as empty; " " does not.
     */
    public static boolean isEmpty(final String text){
        return text ==null || text.length()<=0;
    }

    //Formats the date as "day month year/weekday HH:mm"
    public static String getData(long date){
        // Weekday, month name and time follow the device's default locale; Calendar.MONTH counts
        // from 0, which matches the index into getMonths.
        SimpleDateFormat s = new SimpleDateFormat("E HH:mm");

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);

        String n = c.get(Calendar.DAY_OF_MONTH)+" "+new DateFormatSymbols().getMonths()[c.get(Calendar.MONTH)];
        n+= " "+c.get(Calendar.YEAR);

        String time = s.format(new Date(date));

        return n +"/"+time;
    }

    /**
     * mkdir makes only the last directory and its result is ignored; if it fails, a later save
     * hits FileNotFoundException and shows the failure toast.
     */
    public void setFolder(){
        if(!folder.exists()){
            folder.mkdir();
        }
    }

    public File getFolder(){
      return folder;
    }

    public void save(String noteName, String noteContent){
        try {
                if (noteName != null && noteContent != null) {
                    // Overwrites an existing file of the same name. Content is written in the
                    // platform default charset, and the stream is closed even if the write fails.
                    FileOutputStream fos = new FileOutputStream(getFolder()+File.separator+noteName+".txt");
                    try {
                        fos.write(noteContent.getBytes());
                    } finally {
                        fos.close();
                    }
                    Toast.makeText(context, noteName +" "+context.getString(R.string.saved_success_txt), Toast.LENGTH_SHORT).show();
                } else {
                    // A null name or content writes nothing and shows the add_title_description
                    // message instead.
                    Toast.makeText(context, context.getString(R.string.add_title_description), Toast.LENGTH_SHORT).show();
                }

        }catch (FileNotFoundException e){
            e.printStackTrace();
            Toast.makeText(context, noteName +" "+context.getString(R.string.saved_failed_txt), Toast.LENGTH_SHORT).show();
        }catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, noteName +" "+context.getString(R.string.saved_failed_txt), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A note's alarm takes the hash of its title as request code and notification id, so each note
     * keeps its own alarm, and the same code finds it again to cancel it.
     */
    public static int alarmId(String noteName){
        // String.valueOf turns a null title into "null", so it gets the same id as a note titled
        // "null".
        return String.valueOf(noteName).hashCode();
    }

    /**
     * AlarmManager matches the PendingIntent by request code and intent, ignoring extras, so a
     * bare AlarmService intent cancels the alarm set with extras in rename.
     */
    public void cancelAlarm(String noteName){
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(
                PendingIntent.getService(context, alarmId(noteName), new Intent(context, AlarmService.class), 0));
    }

    /**
     * Moves a renamed note's PIN, favourite, creation date and alarm to its new title, and sets the
     * alarm again under that title.
     */
    public void rename(String oldTitle, String newTitle){
        // Read before the loop, which removes the ALARM key.
        String alarm = pref.loadStringValue(ALARM+oldTitle);
        for(String key : new String[]{PIN, DATE, ALARM, DATE_PICKER, TIME_PICKER}){
            String value = pref.loadStringValue(key+oldTitle);
            // Keys with no value are removed too, which changes nothing.
            pref.removeValue(key+oldTitle);
            if(value != null)
                pref.saveStringValue(key+newTitle, value);
        }
        // The favourite flag is a boolean, so it moves apart from the string keys; only true is
        // carried over.
        if(pref.loadBooleanPref(FAVOURITE+oldTitle)){
            pref.removeValue(FAVOURITE+oldTitle);
            pref.saveBooleanValue(FAVOURITE+newTitle, true);
        }
        // The alarm is cancelled under the old id and set again under the new one at the stored
        // time, read as epoch milliseconds; a stored value that is not a number throws
        // NumberFormatException.
        if(alarm != null){
            cancelAlarm(oldTitle);
            Intent intent = new Intent(context, AlarmService.class).putExtra("NoteName", newTitle).putExtra("id", alarmId(newTitle));
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, Long.valueOf(alarm),
                    PendingIntent.getService(context, alarmId(newTitle), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Applies only to views inflated after the call, so it belongs before the activity sets its
     * content view.
     */
    public void setTheme(){
        boolean isDarkTheme = pref.loadBooleanPref("theme");

        if(isDarkTheme){
            context.setTheme(R.style.AppThemeDark);
        }else {
            context.setTheme(R.style.AppTheme);
        }
    }

    /**
     * True on API 21 and later.
     */
    public static boolean isLollipop(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP;
    }
}
