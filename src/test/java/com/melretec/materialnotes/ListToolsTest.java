/*
 * Checks the note list's sorting, grid toggle, letter badge, pull-to-refresh and swipe-to-delete
 * with undo, then the Settings screen's counts, link, theme switch and clear-all. Each check
 * starts from MainActivity with notes planted in preferences. Checks read both the screen and the
 * preference keys the action wrote, and several reopen MainActivity to show that a choice survives
 * a restart. swipe and undo reach into the list's ItemTouchHelper callback and the snackbar's
 * action view, so a swipe and its undo play out without touch events.
 */
package com.melretec.materialnotes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list's tools, Settings and its counts, from MainActivity with notes of one's own. */
public class ListToolsTest extends AppTest {

    /**
     * Stores b, a, c out of title order and pins only c, so each sort gives a different order.
     * Intro=true keeps the intro card off the list, so the titles hold just these three.
     */
    void storeThree() {
        pref.saveBooleanValue("Intro", true);
        store("b", "two");
        store("a", "one");
        store("c", "three");
        pref.saveStringValue("pin:c", "1");
    }

    static boolean checked(MainActivity main, int item) {
        return menu(main).findItem(item).isChecked();
    }

    @Test
    public void sortReordersAndIsKept() {
        storeThree();
        MainActivity main = main();
        assertTrue(checked(main, R.id.none));
        int[] items = {R.id.title, R.id.title2, R.id.pin, R.id.pin2};
        // In order: title ascending, title descending, pinned first and pinned last. For the pin
        // sorts only c's place is checked, since a and b tie there.
        String[] orders = {"[a, b, c]", "[c, b, a]", "[c, ", ", c]"};
        for (int i = 0; i < items.length; i++) {
            tap(main, items[i]);
            assertTrue(titles(main).toString().contains(orders[i]));
            // SortBy holds the sort's place in this sequence, 1 to 4, and SortItem holds the menu
            // item id that is shown checked.
            assertEquals(i + 1, pref.loadIntegerPref("SortBy"));
            assertEquals(items[i], pref.loadIntegerPref("SortItem"));
        }
        tap(main, R.id.title);
        // A new MainActivity must come back sorted by title with that item checked. Tapping none
        // then resets SortBy to 0.
        main = main();
        assertEquals(Arrays.asList("a", "b", "c"), titles(main));
        assertTrue(checked(main, R.id.title));
        tap(main, R.id.none);
        assertEquals(0, pref.loadIntegerPref("SortBy"));
    }

    @Test
    public void gridToggleSwitchesToTwoColumnsAndBack() {
        storeThree();
        MainActivity main = main();
        tap(main, R.id.note_view);
        assertTrue(pref.loadBooleanPref("Grid"));
        RecyclerView list = list(main);
        // Grid mode uses two columns and renames the toggle to the list label.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(string(R.string.list), menu(main).findItem(R.id.note_view).getTitle());

        main = main();
        assertTrue(list(main).getLayoutManager() instanceof GridLayoutManager);
        tap(main, R.id.note_view);
        assertFalse(pref.loadBooleanPref("Grid"));
        // Toggling off on the same screen clears the preference and drops the grid layout.
        assertFalse(list(main).getLayoutManager() instanceof GridLayoutManager);
    }

    static int badgeCentre(MainActivity main, String title) {
        View badge = card(main, title).findViewById(R.id.imageView);
        // Draws the card's badge into a bitmap of the badge's size and returns the centre pixel. A
        // transparent pixel means nothing was painted there.
        Bitmap bitmap = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(bitmap));
        return bitmap.getPixel(badge.getWidth() / 2, badge.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listAndGridCardsShowTheLetterBadge() {
        store("Groceries", "milk");
        MainActivity main = main();
        assertNotEquals(Color.TRANSPARENT, badgeCentre(main, "Groceries"));
        tap(main, R.id.note_view);
        assertNotEquals(Color.TRANSPARENT, badgeCentre(main, "Groceries"));
    }

    @Test
    public void pullToRefreshReloads() {
        MainActivity main = main();
        // Stored after the list has loaded, so only the refresh can bring it onto the screen.
        store("Shopping", "milk");
        ((SwipeRefreshLayout.OnRefreshListener) main.getFragmentManager().findFragmentById(R.id.container)).onRefresh();
        // Advances the looper's clock by 1.5 seconds so delayed work from the refresh runs, then
        // idles whatever that work posted. Afterwards the spinner must be off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idle();
        assertTrue(titles(main).contains("Shopping"));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_layout)).isRefreshing());
    }

    static void swipe(MainActivity main, String title) throws Exception {
        RecyclerView list = list(main);
        // mCallback is private in ItemTouchHelper, and the helper is read as the list's first item
        // decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.getChildViewHolder(card(main, title)), ItemTouchHelper.LEFT);
        idle();
    }

    static void undo(MainActivity main) {
        // The Undo button is the design library's snackbar action view, found by its id in the
        // activity.
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
    }

    @Test
    public void swipeDeletesAndUndoPutsItBack() throws Exception {
        store("Shopping", "milk");
        // Every per-note key is filled so the test can see that deleting clears them all and undo
        // writes them all back.
        String[] keys = {"edit:", "alarm:", "date_picker:", "time_picker:", "pin:"};
        for (String key : keys) {
            pref.saveStringValue(key + "Shopping", "1");
        }
        pref.saveBooleanValue("favourite:Shopping", true);
        MainActivity main = main();
        int stored = pref.getAllPrefs().size();

        swipe(main, "Shopping");
        assertEquals(Arrays.asList(string(R.string.intro)), titles(main));
        // Deleting the only note removes every key of it, leaving Intro as the only key, and the
        // intro card takes its place.
        assertEquals(Collections.singleton("Intro"), pref.getAllPrefs().keySet());

        undo(main);
        // After undo there is one key more than before the swipe: the Intro key the deletion wrote
        // stays behind.
        assertEquals(stored + 1, pref.getAllPrefs().size());
        assertEquals("milk", pref.loadStringValue("note:Shopping"));
        assertTrue(pref.loadBooleanPref("favourite:Shopping"));
        assertEquals("1", pref.loadStringValue("pin:Shopping"));
        assertTrue(titles(main).contains("Shopping"));
    }

    @Test
    public void deletingTheIntroRemovesItForGoodUnlessUndone() throws Exception {
        MainActivity main = main();
        swipe(main, string(R.string.intro));
        // Deleting the intro card when no notes exist leaves an empty list on the next start.
        assertTrue(titles(main()).isEmpty());

        store("Shopping", "milk");
        // Intro=false brings the intro card back after Shopping. Undoing its deletion restores the
        // card only, without writing a note: key for it.
        pref.saveBooleanValue("Intro", false);
        main = main();
        swipe(main, string(R.string.intro));
        undo(main);
        assertEquals(Arrays.asList("Shopping", string(R.string.intro)), titles(main()));
        assertNull(pref.loadStringValue("note:" + string(R.string.intro)));
    }

    static PreferenceFragment settings(MainActivity main) {
        // Settings is reached through its menu id, the same string resource id that MainActivity's
        // menu uses.
        tap(main, R.string.settings);
        return (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.container);
    }

    static void click(PreferenceFragment settings, String key) {
        // A Preference's performClick needs its screen, and idle runs what the click queued.
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        idle();
    }

    @Test
    public void settingsCountNotesFavouritesAndPinsAndOpenTheLink() {
        store("a", "one");
        store("b", "two");
        pref.saveBooleanValue("favourite:a", true);
        pref.saveStringValue("pin:b", "1");
        pref.saveStringValue("alarm:a", "5000");
        MainActivity main = main();
        PreferenceFragment settings = settings(main);
        // Two notes, one marked favourite and one pinned, give the counts 2, 1 and 1.
        assertEquals("2", settings.findPreference("total_notes").getSummary());
        assertEquals("1", settings.findPreference("favourites_notes").getSummary());
        assertEquals("1", settings.findPreference("pin_notes").getSummary());

        click(settings, "google");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link preference opens an https address through ACTION_VIEW.
        assertEquals("https", link.getData().getScheme());
    }

    @Test
    public void darkThemeSwitchRestartsInTheDarkTheme() {
        MainActivity main = main();
        click(settings(main), "theme");
        assertTrue(pref.loadBooleanPref("theme"));
        // Switching it on saves theme=true and finishes the screen. The activity it started must
        // come up in the dark theme.
        assertTrue(main.isFinishing());
        MainActivity restarted = open(MainActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(R.style.AppThemeDark, (int) shadowOf(restarted).callGetThemeResId());
    }

    @Test
    public void clearDataAsksThenEmptiesEverything() {
        store("a", "one");
        pref.saveBooleanValue("Grid", true);
        MainActivity main = main();
        click(settings(main), "clear_data");
        assertEquals(string(R.string.ask_clear), shadowOf(dialog()).getTitle());
        answer(BUTTON_POSITIVE);
        // Confirming wipes every preference and finishes MainActivity. The restarted screen then
        // shows only the intro card, as on a first launch.
        assertTrue(pref.getAllPrefs().isEmpty());
        assertTrue(main.isFinishing());
        MainActivity restarted = open(MainActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(Arrays.asList(string(R.string.intro)), titles(restarted));
    }
}
