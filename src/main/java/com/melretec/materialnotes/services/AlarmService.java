/*
 * Runs when a note's alarm goes off: it shows a notification titled with the note's name under the
 * id the alarm carried, then deletes that note's alarm, time and date entries so the reminder is
 * not set again.
 */
package com.melretec.materialnotes.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melretec.materialnotes.functions.Notification;
import com.melretec.materialnotes.functions.SharedPref;

public class AlarmService extends Service {

    Notification notification;
    String noteName;
    SharedPref pref;
    int id;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        pref = new SharedPref(this);

        if (intent != null) {
            noteName = intent.getStringExtra("NoteName");
            id = intent.getIntExtra("id", 0);

            notification = new Notification(this);
            notification.setTitle(noteName);
            notification.setId(id);
            notification.show(Notification.NOTIFICATION);

            pref.removeValue("time_picker:" + noteName);
            pref.removeValue("date_picker:" + noteName);
            pref.removeValue("alarm:" + noteName);
        }
        // Stops only if no later start request has arrived, so an alarm delivered meanwhile is
        // still handled.
        stopSelf(startId);
    }
}
