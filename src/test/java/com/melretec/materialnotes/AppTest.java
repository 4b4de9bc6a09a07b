/*
 * Supplies the base the screen tests extend: a Robolectric runner, a fresh SharedPref before each
 * test, and helpers that start activities, tap menu items, read views and answer dialogs. Each
 * helper that can queue work drains the main looper with idle afterwards, so assertions see the
 * result of the step just taken. Notes are planted by writing preference keys directly. Lists are
 * measured and laid out at a fixed size so the RecyclerView creates its cards without a real
 * window.
 */
package com.melretec.materialnotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.melretec.materialnotes.functions.SharedPref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: screens started as Android starts them, menus tapped, dialogs
 * answered. The list's AsyncTask runs inline so each step sees its result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected SharedPref pref;

    @Before
    public void runListLoadsInline() {
        // Set before every test and ahead of any activity starting, so even the first list load
        // already runs inline.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        pref = new SharedPref(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // menu exist before the helper returns.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static MainActivity main() {
        return open(MainActivity.class, null);
    }

    /** Opens a stored note as its card does. */
    static NoteActivity note(String title) {
        return open(NoteActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class)
                .putExtra("New", false).putExtra("NoteName", title));
    }

    void store(String title, String content) {
        pref.saveStringValue("note:" + title, content);
        // Every planted note is dated 1000 ms, so date checks compare against a known value.
        pref.saveStringValue("date:" + title, "1000");
    }

    static Menu menu(Activity activity) {
        // Menu items are reached through the toolbar view, which holds the options menu of an
        // activity that uses it as its action bar.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Taps an item of the screen's toolbar menu. */
    static void tap(Activity activity, int id) {
        // Runs the item as if tapped, so it reaches the activity's onOptionsItemSelected.
        menu(activity).performIdentifierAction(id, 0);
        idle();
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Without a window the list has no size and creates no cards, so it is measured and laid
        // out at 1080 by 4000 pixels, tall enough for the few notes the tests store.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The titles of the cards on screen, top to bottom. */
    static List<String> titles(Activity activity) {
        RecyclerView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only cards that were laid out are read, in layout order. R.id.textView in each card
            // holds its title.
            titles.add(text(list.getChildAt(i), R.id.textView));
        }
        return titles;
    }

    static View card(Activity activity, String title) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.textView))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + title);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static AlertDialog dialog() {
        // Returns the most recently shown AlertDialog, or null if none was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
