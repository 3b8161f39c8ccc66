package com.evvovo.tinyhours.utils;

import android.text.InputFilter;
import android.widget.EditText;

public class StringUtils {

    /** Makes et refuse spaces (e-mail and password fields). */
    public static void setEditTextInputSpace(EditText et) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.toString().contains(" ")) {
                return source.toString().replace(" ", "");
            }
            return null;
        };
        et.setFilters(new InputFilter[]{filter});
    }
}
