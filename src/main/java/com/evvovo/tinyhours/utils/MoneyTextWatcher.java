/*
 * Rewrites the rate field's text as it is typed, and the corrected text is written back into the
 * same EditText. Only onTextChanged acts; the other two callbacks do nothing.
 */
package com.evvovo.tinyhours.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a rate field in money form: at most two decimals, and a leading "." becomes "0.".
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        int dot = fixed.indexOf('.');
        // Digits past the second decimal are cut, not rounded: "3.456" becomes "3.45".
        if (dot >= 0 && fixed.length() - dot - 1 > 2) {
            fixed = fixed.substring(0, dot + 3);
        }
        // setText fires this watcher again, but the second pass finds nothing to fix, so the
        // rewrite stops after one round. The cursor is moved to the end because setText resets it.
        if (!fixed.equals(text)) {
            editText.setText(fixed);
            editText.setSelection(fixed.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
