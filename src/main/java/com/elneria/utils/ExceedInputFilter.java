/*
 * Limits an Android text field to a fixed length, like the framework LengthFilter, and also calls
 * an optional listener whenever an edit hits or passes that limit. Each edit first checks whether
 * the field already has no room left, then lets the base class trim the inserted text and checks
 * whether anything was cut.
 */
package com.elneria.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class ExceedInputFilter extends InputFilter.LengthFilter {
    public void setListener(OnTextExceedListener listener) {
        this.listener = listener;
    }

    private OnTextExceedListener listener;
    private int max;


    /**
     * Constructor to set the maximum permitted length.
     */
    public ExceedInputFilter(int max) {
        super(max);
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left is max minus the text that survives the edit, so with max 10, a full
        // 10-character field and a pure insertion, 10 - (10 - 0) = 0 counts as full.
        boolean isMax = max - (dest.length() - (dend - dstart)) <= 0;
        if (isMax && listener != null) {
            listener.onTextExceed();
        }
        // The base filter returns null when everything fits, an empty string when there is no
        // room, or a shortened prefix.
        CharSequence source_r = super.filter(source, start, end, dest, dstart, dend);

        if (source_r != null) {
            String sourceFillter = source_r.toString();
            // Notifies only when some input was cut and the field was not already full, so one
            // edit never notifies twice; results containing an apostrophe are skipped.
            if (sourceFillter.length() < (end - start)
                    && !sourceFillter.contains("'") && !isMax) {
                if (listener != null) {
                    listener.onTextExceed();
                }
            }
        }
        return source_r;
    }

    public interface OnTextExceedListener {
        void onTextExceed();
    }
}
