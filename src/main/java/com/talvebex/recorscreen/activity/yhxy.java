/*
 * Text page that fills the yhxy_nr view with the R.string.yhxy resource and finishes when the
 * yhxy_fh layout is tapped. getWindows is constructed with this activity before setContentView,
 * and both views are looked up after the layout is set. The text is set once in onCreate and is
 * not reloaded later.
 */
package com.talvebex.recorscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.utils.getWindows;

public class yhxy extends Activity {
    private LinearLayout back;
    private TextView content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new getWindows(this);
        setContentView(R.layout.yhxy_layout);
        back = findViewById(R.id.yhxy_fh);
        content = findViewById(R.id.yhxy_nr);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.setText(getResources().getString(R.string.yhxy));
    }
}
