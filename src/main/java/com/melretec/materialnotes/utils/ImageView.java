/*
 * Records the id passed to each setImageResource call before delegating, so getIdResource returns
 * the last one. It reads 0 until the first call, and other image setters leave it unchanged.
 */
package com.melretec.materialnotes.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Remembers the id of the last resource given to setImageResource.
 */
public class ImageView extends android.widget.ImageView {

    int idResource;

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        idResource = resId;
        super.setImageResource(resId);
    }

    public int getIdResource() {
        return idResource;
    }
}
