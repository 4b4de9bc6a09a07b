/*
 * Posts a reminder for one note. setTitle and setId must come before show, which reads the note's
 * content from preferences and puts it, with the title, into an intent that opens NoteActivity
 * when the notification is tapped. Tapping also dismisses it.
 */
package com.melretec.materialnotes.functions;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.melretec.materialnotes.NoteActivity;
import com.melretec.materialnotes.R;

public class Notification {

    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    SharedPref pref;
    Context context;
    String title;
    int id;
    Intent intent;
    PendingIntent pendingIntent;

    //Alert notification
    public static final int NOTIFICATION =1;

    public Notification(Context context){
        this.context = context;
    }

    public void show(int id){

        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A new builder and PendingIntent are made on each call, so nothing from an earlier
        // notification carries over.
        builder =new NotificationCompat.Builder(context);
        pref = new SharedPref(context);
        builder.setSmallIcon(R.drawable.ic_action_note_light);
        builder.setContentTitle(context.getString(R.string.app_name));

        intent = new Intent(context, NoteActivity.class);
        intent.putExtra("NoteName",title);
        // Content is read when the notification is posted; it is null if no note is stored under
        // the title.
        intent.putExtra("NoteContent",pref.loadStringValue(Utility.NOTE+title));
        intent.putExtra("New",false);
        intent.putExtra("FromNotification",true);
        // this.id is both the request code and the notification id, so each id keeps its own
        // intent and notification. FLAG_UPDATE_CURRENT gives an existing PendingIntent for the
        // same id these extras.
        pendingIntent = PendingIntent.getActivity(context, this.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        // The light is on for 3000 ms and off for 3000 ms.
        builder.setLights(Color.parseColor("#f50057"), 3000, 3000);
        // The first value is the delay before vibrating, and on and off times then alternate: two
        // one-second buzzes.
        builder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        // Only NOTIFICATION posts; any other id builds everything and posts nothing.
        switch (id){
            case NOTIFICATION:
                builder.setContentText(context.getString(R.string.alert_notification)+" "+title);
                notificationManager.notify(this.id,builder.build());
                break;
        }
    }

    public void setTitle(String title){
        this.title=title;
    }

    /**
     * Stays 0 until set.
     */
    public void setId(int id){
        this.id=id;
    }

}
