/*
 * Reschedules every saved note alarm with the system AlarmManager. Each preference whose key
 * begins with "alarm:" names a note and holds a trigger time as text, and each one becomes a
 * wake-up alarm that starts AlarmService for that note.
 */
package com.melretec.materialnotes.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melretec.materialnotes.functions.SharedPref;
import com.melretec.materialnotes.functions.Utility;
import com.melretec.materialnotes.services.AlarmService;

import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver {

    int alarmIndex;
    AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPref pref = new SharedPref(context);
        Map<String, ?> map = pref.getAllPrefs();

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String prefName = entry.getKey();
            if (prefName.startsWith("alarm:")) {
                // The stored value must be a String of epoch milliseconds: another type throws
                // ClassCastException here, and non-numeric text throws NumberFormatException at
                // Long.valueOf.
                String prefValue = (String) entry.getValue();
                // The same request code and id that NoteDetails gave this note's alarm.
                alarmIndex = Utility.alarmId(prefName.replace("alarm:", ""));

                Intent mIntent = new Intent(context, AlarmService.class);
                mIntent.putExtra("NoteName", prefName.replace("alarm:", ""));
                mIntent.putExtra("id", alarmIndex);
                PendingIntent pIntent = PendingIntent.getService(context, alarmIndex, mIntent, 0);
                // Setting an alarm for a matching PendingIntent replaces the earlier one, so
                // running this again does not double the alarms; a time already past fires at
                // once.
                alarmManager.set(AlarmManager.RTC_WAKEUP, Long.valueOf(prefValue), pIntent);
            }
        }
    }
}
