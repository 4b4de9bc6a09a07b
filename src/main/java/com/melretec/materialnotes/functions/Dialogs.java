/*
 * Builds and shows the hosting activity's dialogs, the kind picked by the id passed to show: save
 * changes, overwrite, delete, set PIN, enter PIN, about, and clear all data. Callers set the
 * fields first through the setters. Message text reads them while the dialog is built, and the
 * button handlers read them again when pressed, so they must stay set until then. Note data lives
 * in preferences under Utility's prefix keys joined with the title. The save, rename and delete
 * paths rewrite those keys, and most of them then finish the activity. The save dialog chains into
 * the overwrite dialog by resetting the fields and calling show again.
 */
package com.melretec.materialnotes.functions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melretec.materialnotes.NoteActivity;
import com.melretec.materialnotes.R;

import java.io.File;
import java.io.IOException;

public class Dialogs {

    /**
     * Cast from the constructor's Context, so show needs an AppCompatActivity; the PIN dialogs
     * cast it further to NoteActivity.
     */
    AppCompatActivity context;
    /**
     * Replaced on every show call, so a chained show builds a fresh dialog rather than adding to
     * the one already open.
     */
    AlertDialog.Builder builder;
    SharedPref pref;

    //Used to ask for changes
    String oldTitle, noteTitle, noteContent;
    boolean close, saveAsTxt;

    //Used in PIN dialog
    boolean isDarkTheme;
    EditText editText;
    View view;
    ImageView imageView;

    //Started after the correct PIN is entered
    Intent intent;

    //Icon updated when a PIN is set
    MenuItem menuItem;

    //.txt Utility
    Utility utility;

    /**
     * Ids for show: 1 asks to save changes, 2 to overwrite, 3 to delete, 4 sets a PIN, 5 asks for
     * the PIN, 6 is the about box, 7 clears all data.
     */
    public static final int DIALOG1 =1;
    public static final int DIALOG2 =2;
    public static final int DIALOG3 =3;
    public static final int DIALOG4 =4;
    public static final int DIALOG5 =5;
    public static final int DIALOG6 =6;
    public static final int DIALOG7 =7;

    public Dialogs(Context context){
        this.context = (AppCompatActivity) context;
        pref = new SharedPref(context);
        utility = new Utility(context);
    }

    public void show(int id){

            builder = new AlertDialog.Builder(context);
            // A missing theme key reads as false, which picks the light icons in the PIN dialogs.
            isDarkTheme = pref.loadBooleanPref("theme");

        switch (id) {
            case DIALOG1:
                builder.setTitle(context.getString(R.string.save_changes));
                builder.setMessage(Html.fromHtml(context.getString(R.string.note_changes)+" <b>"+oldTitle+"</b> "+context.getString(R.string.note_changes_2)));
                builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final boolean exists = pref.loadStringValue(Utility.NOTE+noteTitle)!=null;
                        if(exists){
                            // The overwrite dialog is reused with the new title in both name
                            // fields, set to write preferences rather than a file and to finish
                            // the activity after saving.
                            setSaveTxt(false);
                            setClose(true);
                            setNoteInfo(noteTitle,noteTitle,noteContent);
                            show(DIALOG2);
                        }else{
                                // The entry under the old title is removed and the note's other
                                // keys move before the note is written under the new title. The
                                // edit time is stored as a millisecond string.
                                pref.removeValue(Utility.NOTE+oldTitle);
                                utility.rename(oldTitle, noteTitle);
                                pref.saveStringValue(Utility.EDIT+noteTitle,System.currentTimeMillis()+"");
                                pref.saveStringValue(Utility.NOTE+noteTitle,noteContent);
                                context.finish();
                        }
                    }
                });
                builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining leaves the stored note as it was and leaves the screen.
                        context.finish();
                    }
                });
                break;

            case DIALOG2:
                // saveAsTxt picks between the file wording and the note wording, and it also picks
                // the branch the Yes button takes.
                builder.setTitle(saveAsTxt?context.getString(R.string.override_file):context.getString(R.string.override_note));
                builder.setMessage(Html.fromHtml(context.getString(R.string.note_changes)+"<b> "+oldTitle+" </b>"+context.getString(R.string.note_exists)));
                builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            if (saveAsTxt) {
                                // createNewFile leaves an existing file as it is and returns
                                // false. An IOException from it is caught below and shown.
                                File file = new File(utility.getFolder() + File.separator + oldTitle +".txt");
                                file.createNewFile();
                                // utility.save writes noteTitle.txt and shows its own success or
                                // failure toast; this branch never checks close, so the activity
                                // stays open.
                                utility.save(noteTitle, noteContent);
                            } else {
                                pref.saveStringValue(Utility.EDIT + noteTitle, System.currentTimeMillis() + "");
                                pref.saveStringValue(Utility.NOTE + noteTitle, noteContent);
                                Toast.makeText(context, noteTitle + " " + context.getString(R.string.saved_success), Toast.LENGTH_SHORT).show();
                                // close is true when reached from the save dialog, so confirming
                                // there finishes the activity.
                                if (close) {
                                    context.finish();
                                }
                            }
                        }catch (IOException e){
                            e.printStackTrace();
                            Toast.makeText(context, oldTitle + " " + context.getString(R.string.saved_failed_txt), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // A null listener only dismisses the dialog; nothing is written.
                builder.setNegativeButton("No", null);
                break;

            case DIALOG3:
                builder.setTitle(context.getString(R.string.delete_note));
                builder.setMessage(Html.fromHtml(context.getString(R.string.note_changes)+ "<b> "+noteTitle+"</b> "+context.getString(R.string.delete_note_2)));
                builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every entry kept under this title is removed, and its alarm is cancelled.
                        pref.removeValue(Utility.NOTE + noteTitle);
                        // FAVOURITE holds a boolean while the others hold strings; removeValue
                        // deletes a key whatever its type.
                        for (String key : new String[]{Utility.PIN, Utility.FAVOURITE, Utility.DATE, Utility.EDIT,
                                Utility.ALARM, Utility.DATE_PICKER, Utility.TIME_PICKER}) {
                            pref.removeValue(key + noteTitle);
                        }
                        utility.cancelAlarm(noteTitle);
                        context.finish();
                    }
                });
                builder.setNegativeButton(context.getString(R.string.no), null);
                break;

            case DIALOG4:
                // A fresh view is inflated on each show, so editText and imageView point at the
                // latest dialog's widgets.
                view = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null);
                editText = (EditText) view.findViewById(R.id.editText);
                imageView = (ImageView) view.findViewById(R.id.imageView);

                if (isDarkTheme) {
                    imageView.setImageResource(R.drawable.ic_action_locked);
                } else {
                    imageView.setImageResource(R.drawable.ic_action_pin);
                }

                builder.setTitle(context.getString(R.string.set_pin));
                builder.setPositiveButton(context.getString(R.string.set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String newPin = editText.getText().toString();

                        // An empty entry still closes the dialog but leaves any PIN as it was.
                        if (!Utility.isEmpty(newPin)) {
                            ((NoteActivity) context).setHasPin(true);
                            pref.saveStringValue(Utility.PIN + noteTitle, newPin);
                            // menuItem must be set through setMenuItem before this button is
                            // pressed, or this call throws NullPointerException.
                            menuItem.setIcon(R.drawable.ic_action_locked);
                        }
                    }
                });

                // There is no negative button; back dismisses the dialog without setting a PIN.
                builder.setView(view);
        break;

            case DIALOG5:

                // Built from its own builder and shown directly, with no buttons: the PIN is
                // checked as it is typed instead of on a button press.
                final AlertDialog alert = new AlertDialog.Builder(context).create();

                view = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null);
                editText = (EditText) view.findViewById(R.id.editText);
                imageView = (ImageView) view.findViewById(R.id.imageView);

                if (isDarkTheme)
                    imageView.setImageResource(R.drawable.ic_action_locked);
                 else
                    imageView.setImageResource(R.drawable.ic_action_pin);

                // Loaded once when the dialog opens; it is null when the note has no PIN, and then
                // no typed text can match.
                final String pin = pref.loadStringValue(Utility.PIN+noteTitle);


                editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String typed = s.toString();

                    // Checked on every change, so a PIN of "1234" matches on the fourth keystroke
                    // with no confirm step, while "1", "12" and "123" do not.
                    if (!Utility.isEmpty(typed)) {
                        if (typed.equals(pin)) {
                            // With close set, the current screen is unlocked in place; otherwise
                            // the intent from setIntent is started, so it must be set first.
                            if (close) {
                                ((NoteActivity) context).setLocked(false);
                            } else {
                                context.startActivity(intent);
                            }

                            alert.dismiss();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    }
                    });

                // When unlocking in place, back cannot dismiss the dialog, so typing the PIN is
                // the only way past it.
                alert.setCancelable(!close);
                alert.setView(view);
                alert.show();
                break;

            case DIALOG6:

                builder.setTitle(context.getString(R.string.about));
                builder.setMessage(Html.fromHtml(context.getString(R.string.about_dialog)));
                builder.setPositiveButton(context.getString(R.string.other_apps), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Opens the link with whichever app handles ACTION_VIEW, then closes the
                        // dialog.
                        context.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExamplePublisher")));
                        dialog.cancel();
                    }
                });
                break;

            case DIALOG7:
                builder.setTitle(context.getString(R.string.ask_clear));
                builder.setMessage(context.getString(R.string.ask_clear_2));
                builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Removes every preference key, notes and settings such as the theme
                        // alike.
                        pref.clear();
                        Toast.makeText(context,context.getString(R.string.data_clear_success), Toast.LENGTH_SHORT).show();
                        // Finishing and then starting the same activity class reloads the screen
                        // from the emptied preferences.
                        context.finish();
                        context.startActivity(new Intent(context,context.getClass()));
                    }
                });
                builder.setNegativeButton(context.getString(R.string.no), null);
                break;
        }

        // DIALOG5 has already shown its own dialog. Every other id shows the builder, and an id
        // outside 1 to 7 shows one with no title, message or buttons.
        if(id != DIALOG5) {
            builder.create();
            builder.show();
        }
    }

    /**
     * oldTitle is the key the note is stored under now and noteTitle the one to save it as; the
     * save dialog moves the note from one to the other.
     */
    public void setNoteInfo(String oldTitle,String noteTitle, String noteContent){
        this.oldTitle = oldTitle;
        this.noteTitle=noteTitle;
        this.noteContent=noteContent;
    }

    /**
     * Read only by the overwrite dialog.
     */
    public void setSaveTxt(boolean saveAsTxt){
        this.saveAsTxt = saveAsTxt;
    }

    /**
     * In the overwrite dialog, makes it finish the activity after saving. In the PIN entry dialog,
     * it unlocks in place and blocks back instead of starting the intent.
     */
    public void setClose(boolean close){
        this.close = close;
    }

    /**
     * Started by the PIN entry dialog once the right PIN is typed, when close is false.
     */
    public void setIntent(Intent intent){
        this.intent = intent;
    }

    /**
     * Gets the locked icon once a PIN is set.
     */
    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }
}
