/*
 * Form page whose submit button checks only that the entered text is non-empty. Non-empty text
 * gets a success toast and the activity finishes; empty text gets a prompt toast and the page
 * stays open. The back layout finishes the page without checking the text. getWindows is
 * constructed before setContentView, and the views are looked up afterwards.
 */
package com.talvebex.recorscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.utils.getWindows;

public class yjfk extends Activity {
    private LinearLayout back;
    private Button submit;
    private EditText edt;
    String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new getWindows(this);
        setContentView(R.layout.yjfk_layout);
        edt = findViewById(R.id.yjfk_edt);
        submit = findViewById(R.id.yjfk_tj);
        back = findViewById(R.id.yjfk_fh);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = edt.getText().toString();
                // There is no trimming, so a single space has length 1 and passes as content.
                if (content.length() > 0){
                    Toast.makeText(yjfk.this,"提交成功！",Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(yjfk.this,"请输入内容",Toast.LENGTH_SHORT).show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
