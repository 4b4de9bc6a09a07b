/*
 * Binds a list of NoteInfo records to RecyclerView cards. Each item's view type is its
 * NoteInfo.adapter value, and only ADAPTER_NOTE items get a holder. At creation the "Grid"
 * preference picks a grid or list card layout. Binding fills a round letter badge, the name, and
 * either a pin marker with fixed text or the description. The holder keeps its bound NoteInfo so
 * its click listener opens NoteActivity for that note, passing first through a dialog when the
 * note has a pin.
 */
package com.melretec.materialnotes.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretec.materialnotes.NoteActivity;
import com.melretec.materialnotes.NoteInfo;
import com.melretec.materialnotes.R;
import com.melretec.materialnotes.functions.Dialogs;
import com.melretec.materialnotes.functions.SharedPref;
import com.melretec.materialnotes.functions.Utility;
import com.melretec.materialnotes.utils.ColorGenerator;
import com.melretec.materialnotes.utils.TextDrawable;

import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    Context context;
    ArrayList<NoteInfo> arrayList;
    /**
     * Hold only the most recently created view and holder; each onCreateViewHolder call overwrites
     * them.
     */
    View view;
    ViewHolder viewHolder;
    NoteInfo noteInfo;

    /**
     * The list is stored by reference, so later changes to it reach the adapter through this same
     * object.
     */
    public Adapter(Context context, ArrayList<NoteInfo> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 (NoteInfo.ADAPTER_NOTE) builds a holder; any other type falls through to
        // null. The type comes from NoteInfo.adapter via getItemViewType.
        if (viewType == NoteInfo.ADAPTER_NOTE) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Read on each holder creation, so a changed Grid setting affects only holders created
            // afterwards; existing holders keep their layout until they are rebuilt.
            boolean isGrid = new SharedPref(context).loadBooleanPref("Grid");
            if (isGrid) {
                view = inflater.inflate(R.layout.adapter_grid_note, parent, false);
            } else {
                view = inflater.inflate(R.layout.adapter_note, parent, false);
            }
            viewHolder = new ViewHolder(view, viewType);
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoteInfo noteInfo = arrayList.get(position);
        // Stored before filling the views so that the click listener of a recycled holder acts on
        // the note now shown, not the one it was created for.
        holder.setNoteInfo(noteInfo);
        switch (noteInfo.adapter) {
            case NoteInfo.ADAPTER_NOTE:
                ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

                String noteName = noteInfo.noteName;
                // A null or empty name gets no badge, as the substring below needs at least one
                // character.
                if (!Utility.isEmpty(noteName)) {
                    // The badge is the upper-cased first character, e.g. "groceries" gives "G",
                    // drawn in a colour from getRandomColor on every bind.
                    TextDrawable textDrawable = TextDrawable.builder().buildRound(noteName.substring(0, 1).toUpperCase(),
                            colorGenerator.getRandomColor());
                    holder.imageView.setImageDrawable(textDrawable);
                } else {
                    holder.imageView.setImageDrawable(null);
                }
                holder.textView.setText(noteName);
                // A pinned note shows a marker icon and the note_pin string in place of its
                // description. The icon follows the "theme" preference: locked when it is true,
                // pin otherwise.
                if (noteInfo.hasPin) {
                    boolean isDarkTheme = new SharedPref(context).loadBooleanPref("theme");
                    if (isDarkTheme) {
                        holder.imageView2.setImageResource(R.drawable.ic_action_locked);
                    } else {
                        holder.imageView2.setImageResource(R.drawable.ic_action_pin);
                    }
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.textView2.setTypeface(null, Typeface.NORMAL);
                    holder.textView2.setText(context.getString(R.string.note_pin));
                } else {
                    holder.imageView2.setVisibility(View.GONE);
                    holder.textView2.setText(noteInfo.noteDesc);
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own adapter field, which is why every list builder sets it
        // to ADAPTER_NOTE.
        return arrayList.get(position).adapter;
    }

    /**
     * An inner, non-static class, so the click listener can use the adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView textView, textView2;
        ImageView imageView, imageView2;
        NoteInfo noteInfo;

        public ViewHolder(View view, int viewType) {
            super(view);
            switch (viewType) {
                case NoteInfo.ADAPTER_NOTE:
                    // Views are looked up only for ADAPTER_NOTE; for any other type these fields
                    // stay null.
                    cardView = (CardView) view.findViewById(R.id.cardView);
                    textView = (TextView) view.findViewById(R.id.textView);
                    textView2 = (TextView) view.findViewById(R.id.textView2);
                    imageView = (ImageView) view.findViewById(R.id.imageView);
                    imageView2 = (ImageView) view.findViewById(R.id.imageView2);
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // noteInfo is read when the click happens, so it is whatever
                            // setNoteInfo last stored.
                            Intent intent = new Intent(context, NoteActivity.class);
                            intent.putExtra("New", false);
                            intent.putExtra("id", noteInfo.id);
                            intent.putExtra("NoteName", noteInfo.noteName);
                            // For a pinned note the prepared intent is given to a Dialogs instance
                            // shown as DIALOG5 rather than started here.
                            if (noteInfo.hasPin) {
                                Dialogs dialogs = new Dialogs(context);
                                dialogs.setNoteInfo(null, noteInfo.noteName, null);
                                dialogs.setIntent(intent);
                                dialogs.show(Dialogs.DIALOG5);
                            } else {
                                context.startActivity(intent);
                            }

                        }
                    });
                    return;
            }
        }

        public void setNoteInfo(NoteInfo noteInfo) {
            this.noteInfo = noteInfo;
        }


    }
}
