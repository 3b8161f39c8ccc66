/*
 * Limits typed numeric text to a range and to two decimal places. Each edit is checked by
 * appending the new characters to the existing text, parsing the result as a float and keeping it
 * only if it falls within the bounds. Any other input is replaced with an empty string, which
 * blocks it.
 */
package com.evvovo.tinyhours.ui.customView;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
    private float min, max;

    public InputFilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Float.valueOf(min);
        this.max = Float.valueOf(max);
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        try {
            // Typing "." into an empty field is turned into "0.", so the text still parses.
            if (charSequence.equals(".") && spanned.toString().length() == 0) {
                return "0.";
            }
            if (spanned.toString().contains(".")) {
                //若存在".",则进行点后位数过滤
                int index = spanned.toString().indexOf(".");
                String substring = spanned.toString().substring(index);
                // The substring from the dot has length 3 once two characters follow it (e.g.
                // "1.25" gives ".25"), so any further input is rejected.
                if (substring.length() == 3)
                    return "";
            }
            // Unparsable candidates such as "1.2." throw here and fall through to the rejecting
            // return.
            float input = Float.valueOf(spanned.toString() + charSequence.toString());
            // A positive lower bound is not enforced while typing, since shorter prefixes of a valid value fall below it.
            if (isInRange(Math.min(Math.min(min, max), 0), Math.max(min, max), input))
                return null;
        } catch (Exception nfe) {
        }
        return "";
    }

    /**
     * Accepts c between a and b inclusive, whichever of the two is larger.
     */
    private boolean isInRange(float a, float b, float c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
