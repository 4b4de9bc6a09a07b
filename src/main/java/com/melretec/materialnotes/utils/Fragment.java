/*
 * Base list screen for notes, extended by subclasses that supply the notes through getArrayList
 * and a title through getFragmentTitle. onCreateView, onResume, a menu choice and pull-to-refresh
 * each start an InternalAsyncTask. That task fetches the list off the UI thread, sorts it by the
 * saved "SortBy" order and installs a fresh adapter with a list or two-column grid layout. Swiping
 * a note deletes its per-note preference keys, and the undo action writes back the values captured
 * before the deletion. The host activity must be an AppCompatActivity.
 */
package com.melretec.materialnotes.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melretec.materialnotes.NoteActivity;
import com.melretec.materialnotes.NoteInfo;
import com.melretec.materialnotes.R;
import com.melretec.materialnotes.adapter.Adapter;
import com.melretec.materialnotes.functions.SharedPref;
import com.melretec.materialnotes.functions.Sort;
import com.melretec.materialnotes.functions.Utility;
import com.melretec.materialnotes.listener.RecyclerViewScroll;

import java.util.ArrayList;
import java.util.Collections;

public abstract class Fragment extends android.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onAttach, where the cast throws ClassCastException if the host is not an
     * AppCompatActivity.
     */
    protected AppCompatActivity activity;
    SharedPref pref;
    /**
     * Replaced whole by each InternalAsyncTask result; sorting, swiping and undo change this list
     * in place, and the adapter is built over this same list.
     */
    ArrayList<NoteInfo> arrayList;
    Adapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CoordinatorLayout coordinatorLayout;
    FloatingActionButton fab;
    /**
     * Loaded from the "Grid" preference in onCreateView and toggled by the note_view menu item; it
     * picks both the layout manager and the menu icon.
     */
    boolean isGrid;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, so the list reflects the
        // preferences as they stand at that moment.
        new InternalAsyncTask().execute();
    }

    public abstract ArrayList<NoteInfo> getArrayList();

    public abstract String getFragmentTitle();

    @Override
    public void onCreate(Bundle savedIstanceState) {
        super.onCreate(savedIstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_note_list, menu);

        // SortItem holds the menu item id of the last sort chosen. A stored 0 counts as no choice
        // and checks the none item instead, and an id this menu lacks is skipped.
        int id = pref.loadIntegerPref("SortItem");
        if (id != 0) {
            MenuItem iconItem = menu.findItem(id);
            if (iconItem != null) {
                iconItem.setChecked(true);
            }
        } else {
            menu.findItem(R.id.none).setChecked(true);
        }

        // The icon and title show the layout the button switches to, not the current one: grid
        // mode offers list, and list mode offers grid.
        MenuItem iconItem = menu.findItem(R.id.note_view);
        if (isGrid) {
            iconItem.setIcon(R.drawable.ic_view_stream);
            iconItem.setTitle(R.string.list);
        } else {
            iconItem.setIcon(R.drawable.ic_view_quilt);
            iconItem.setTitle(R.string.grid);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort case sorts the current list at once and saves two values: the comparator code
        // in SortBy and the menu item id in SortItem. The reload below and the next menu creation
        // then restore the same choice.
        switch (item.getItemId()) {
            case R.id.title:
                Collections.sort(arrayList, new Sort(Sort.COMPARE_AZ));
                pref.saveIntegerValue("SortBy", Sort.COMPARE_AZ);
                pref.saveIntegerValue("SortItem", R.id.title);
                break;

            case R.id.title2:
                Collections.sort(arrayList, new Sort(Sort.COMPARE_ZA));
                pref.saveIntegerValue("SortBy", Sort.COMPARE_ZA);
                pref.saveIntegerValue("SortItem", R.id.title2);
                break;

            case R.id.none:
                Collections.sort(arrayList, new Sort(Sort.COMPARE_NONE));
                pref.saveIntegerValue("SortBy", Sort.COMPARE_NONE);
                pref.saveIntegerValue("SortItem", R.id.none);
                break;

            case R.id.pin:
                Collections.sort(arrayList, new Sort(Sort.COMPARE_PIN_NOTE));
                pref.saveIntegerValue("SortBy", Sort.COMPARE_PIN_NOTE);
                pref.saveIntegerValue("SortItem", R.id.pin);
                break;

            case R.id.pin2:
                Collections.sort(arrayList, new Sort(Sort.COMPARE_NOTE_PIN));
                pref.saveIntegerValue("SortBy", Sort.COMPARE_NOTE_PIN);
                pref.saveIntegerValue("SortItem", R.id.pin2);
                break;

            case R.id.note_view:
                if (isGrid) {
                    item.setIcon(R.drawable.ic_view_quilt);
                    item.setTitle(R.string.grid);
                } else {
                    item.setIcon(R.drawable.ic_view_stream);
                    item.setTitle(R.string.list);
                }
                // Toggled after the icon is set from the old value; the new layout takes effect
                // only when the reload below installs a new layout manager.
                isGrid = !isGrid;
                pref.saveBooleanValue("Grid", isGrid);
                break;
        }
        // Checks whichever item was chosen, note_view included.
        item.setChecked(true);
        // The reload fetches the list anew and sorts it by the SortBy value just saved, replacing
        // the list sorted above.
        new InternalAsyncTask().execute();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.note_list, container, false);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light,
                R.color.holo_blue_dark, R.color.holo_green_dark,
                R.color.holo_orange_dark);

        // pref is first created here, so the options menu and the async task both depend on
        // onCreateView having run.
        pref = new SharedPref(activity);
        isGrid = pref.loadBooleanPref("Grid");

        String title = getFragmentTitle();
        if (Utility.isEmpty(title))
            activity.getSupportActionBar().setTitle(getString(R.string.app_name));
        else
            activity.getSupportActionBar().setTitle(title);

        final InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad shows only if it has finished loading by the time of the click; the
                // new-note screen opens either way, with New set to true.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                Intent intent = new Intent(activity, NoteActivity.class);
                intent.putExtra("New", true);
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerViewScroll() {
            @Override
            public void show() {
                fab.show();
            }

            @Override
            public void hide() {
                fab.hide();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is on only while the first item is fully visible, so a downward
                // drag mid-list scrolls instead of refreshing.
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
                // which turns it off. The check is skipped before the first load sets
                // layoutManager, and while the list is empty.
                if (layoutManager != null && arrayList.size() > 0)
                    swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition()
                            == 0);
            }
        });

        // Drag flags 0 and swipe flags RIGHT|LEFT: items cannot be dragged, and a swipe in either
        // direction deletes.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Returning false refuses every reorder, so only swipes act.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                // The adapter position indexes arrayList directly, because the adapter is built
                // over that same list.
                final int position = viewHolder.getAdapterPosition();

                final NoteInfo noteInfo = arrayList.get(position);

                // The intro note has id NoteInfo.INTRO. Deleting any note sets "Intro" true, and
                // undoing the intro note's deletion sets it back to false.
                final boolean intro = noteInfo.id == NoteInfo.INTRO;

                // Every per-note value is read before the keys are removed below, so the undo
                // listener can write them back. A null value is skipped on undo, except note,
                // which is always written back.
                final String note = pref.loadStringValue("note:" + noteInfo.noteName);
                final String datePicker = pref.loadStringValue("date_picker:" + noteInfo.noteName);
                final String time = pref.loadStringValue("time_picker:" + noteInfo.noteName);
                final String date = pref.loadStringValue("date:" + noteInfo.noteName);
                final String edit = pref.loadStringValue("edit:" + noteInfo.noteName);
                final String alarm = pref.loadStringValue("alarm:" + noteInfo.noteName);
                final boolean isFavourite = pref.loadBooleanPref("favourite:" + noteInfo.noteName);
                final String pin = pref.loadStringValue("pin:" + noteInfo.noteName);
                final boolean hasPin = pin != null;

                // The undo action stays available for the Snackbar's long duration; if it is never
                // tapped, the removals below stand.
                Snackbar.make(coordinatorLayout, noteInfo.noteName + " " +
                        activity.getString(R.string.deleted), Snackbar.LENGTH_LONG)
                        .setAction(activity.getString(R.string.undo), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Undo reinserts the note at its swiped position, or at the end of a
                                // list that has since shrunk, and restores only the keys that held
                                // a value.
                                arrayList.add(Math.min(position, arrayList.size()), noteInfo);
                                pref.saveStringValue("note:" + noteInfo.noteName, note);
                                if (isFavourite) {
                                    pref.saveBooleanValue("favourite:" + noteInfo.noteName, true);
                                }
                                if (hasPin) {
                                    pref.saveStringValue("pin:" + noteInfo.noteName, pin);
                                }
                                if (intro) {
                                    pref.saveBooleanValue("Intro", false);
                                }
                                if (date != null) {
                                    pref.saveStringValue("date:" + noteInfo.noteName, date);
                                }
                                if (edit != null) {
                                    pref.saveStringValue("edit:" + noteInfo.noteName, edit);
                                }
                                if (time != null) {
                                    pref.saveStringValue("time_picker:" + noteInfo.noteName, time);
                                }
                                if (datePicker != null) {
                                    pref.saveStringValue("date_picker:" + noteInfo.noteName, datePicker);
                                }
                                if (alarm != null) {
                                    pref.saveStringValue("alarm:" + noteInfo.noteName, alarm);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }).setActionTextColor(Color.parseColor("#f50057")).show();

                // The removals run right after the Snackbar is shown, not when it closes, so the
                // note is already gone from the preferences while undo is still offered.
                pref.removeValue("note:" + noteInfo.noteName);
                pref.removeValue("alarm:" + noteInfo.noteName);
                pref.removeValue("date_picker:" + noteInfo.noteName);
                pref.removeValue("time_picker:" + noteInfo.noteName);
                pref.removeValue("date:" + noteInfo.noteName);
                pref.removeValue("edit:" + noteInfo.noteName);
                pref.saveBooleanValue("Intro", true);

                if (isFavourite) {
                    pref.removeValue("favourite:" + noteInfo.noteName);
                }
                if (hasPin) {
                    pref.removeValue("pin:" + noteInfo.noteName);
                }

                // The row leaves the list by index, and the whole adapter is notified rather than
                // only the removed row.
                arrayList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);
        new InternalAsyncTask().execute();
        return view;
    }

    @Override
    public void onRefresh() {
        // Turns the spinner on when it is not already showing; a user's pull normally has it on
        // already.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // After 1500 ms the spinner is cleared and a reload is queued behind that. The queued
        // task's onPreExecute turns the spinner on again, and its onPostExecute clears it once the
        // list is installed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        new InternalAsyncTask().execute();
                    }
                });
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1500);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and touch the views; only doInBackground
     * runs off it. Each finished task replaces the list, adapter and layout manager.
     */
    private class InternalAsyncTask extends AsyncTask<Void, Void, ArrayList<NoteInfo>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected ArrayList<NoteInfo> doInBackground(Void... params) {

            // getArrayList runs on a background thread. The list is handed to the UI thread,
            // which alone replaces the shown one.
            return getArrayList();
        }

        @Override
        public void onPostExecute(ArrayList<NoteInfo> result) {
            super.onPostExecute(result);
            arrayList = result;

            // Each load is sorted by the saved SortBy code, so the order chosen in the menu
            // survives every reload.
            Collections.sort(arrayList, new Sort(pref.loadIntegerPref("SortBy")));

            // A new Adapter and layout manager are made on each load rather than updating the old
            // ones, and this is also what applies a changed isGrid.
            adapter = new Adapter(activity, arrayList);
            recyclerView.setAdapter(adapter);

            if (isGrid) {
                // Two columns in grid mode. GridLayoutManager extends LinearLayoutManager, so the
                // same field and the scroll check serve both layouts.
                layoutManager = new GridLayoutManager(activity, 2);
            } else {
                layoutManager = new LinearLayoutManager(activity);
            }

            recyclerView.setLayoutManager(layoutManager);

            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
