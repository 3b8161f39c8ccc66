/*
 * Adds an input filter that strips spaces from typed or pasted text. It is appended after the
 * field's existing filters rather than replacing them.
 */
package com.evvovo.tinyhours.utils;

import android.text.InputFilter;
import android.widget.EditText;

public class StringUtils {

    /** Makes et refuse spaces (e-mail and password fields), keeping its other filters. */
    public static void setEditTextInputSpace(EditText et) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.toString().contains(" ")) {
                return source.toString().replace(" ", "");
            }
            // Returning null accepts the input unchanged.
            return null;
        };
        InputFilter[] old = et.getFilters();
        InputFilter[] filters = java.util.Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        et.setFilters(filters);
    }
}
