// Stand-in for the ZLoading library's ZLoadingDialog, which no registry here serves: a dialog with
// a spinner in the given colour and a hint below it.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private int color = Color.BLACK;
    private String hint = "";
    private Dialog dialog;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /** There is one spinner, whatever the type. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        this.color = color;
        return this;
    }

    public ZLoadingDialog setHintText(String hint) {
        this.hint = hint;
        return this;
    }

    public Dialog create() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        layout.addView(spinner);
        TextView text = new TextView(context);
        text.setText(hint);
        text.setTextColor(color);
        layout.addView(text);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * In this stub the dialog exists only after create(), so show() or dismiss() called without it
     * fails on a null dialog. The ZLoading library's dialog builds itself when show() is called
     * alone.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
