/*
 * Activity that only inflates the activity_tool_pic_mosaic layout and has no other logic.
 */
package com.talvebex.recorscreen.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvebex.recorscreen.R;

public class ToolPicMosaicActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_pic_mosaic);
    }
}
