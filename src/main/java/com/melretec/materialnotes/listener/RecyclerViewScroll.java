package com.melretec.materialnotes.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Calls hide while the list scrolls down and show while it scrolls up.
 */
public abstract class RecyclerViewScroll extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            hide();
        } else if (dy < 0) {
            show();
        }
    }

    public abstract void show();

    public abstract void hide();
}
