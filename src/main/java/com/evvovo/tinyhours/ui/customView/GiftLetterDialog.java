package com.evvovo.tinyhours.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evvovo.tinyhours.R;

/**
 * Notice shown once when the free trial has been granted; closed with its OK button.
 */
public class GiftLetterDialog extends Dialog {

    public GiftLetterDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_letter);
        findViewById(R.id.tv_gift_letter_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
