/*
 * Shows a non-cancelable dialog until the user accepts it once, then moves on to MainActivity.
 * onCreate reads the "ads1" value through SPUtils; if it is non-empty, message 1 is sent at once
 * and the dialog is never shown, otherwise the dialog waits for a button. Accepting stores a
 * non-empty "ads1" value so later launches skip the dialog, then sends message 1 after a delay.
 * Refusing only finishes the activity. Message 1 is the only way to MainActivity, and it also
 * finishes this activity so Back does not return here.
 */
package com.talvebex.recorscreen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvebex.recorscreen.MainActivity;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.utils.SPUtils;
import com.talvebex.recorscreen.utils.getWindows;

public class SPActivity extends Activity {
    /**
     * Handler on the main thread's looper, since it is created inside onCreate; it must exist
     * before either branch below sends message 1.
     */
    Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new getWindows(SPActivity.this);
        setContentView(R.layout.activity_sp);

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1){
                    Intent intent = new Intent(SPActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        // The default is an empty string, so a missing key takes the dialog branch, the same as a
        // stored empty value.
        String adsValue = SPUtils.get(SPActivity.this,"ads1","").toString();

        View viewDialog = LayoutInflater.from(SPActivity.this).inflate(R.layout.alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(viewDialog);
        // With cancel turned off, neither Back nor a tap outside closes the dialog, so only the
        // two buttons below can dismiss it.
        builder.setCancelable(false);
        builder.setTitle("");
        final AlertDialog dialog = builder.create();
        if (adsValue.length() > 0){
            // The message is queued rather than handled here, so onCreate finishes wiring the
            // dialog views before MainActivity is started.
            Message message = mHandler.obtainMessage();
            message.what = 1;
            mHandler.sendMessage(message);
        }else {
            dialog.show();
        }
        Button ok = viewDialog.findViewById(R.id.true_ok);
        Button no = viewDialog.findViewById(R.id.false_no);
        TextView textView = viewDialog.findViewById(R.id.ys);
        // Lets the TextView scroll text longer than its height inside the dialog.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The value is stored before the delay, so the next launch skips the dialog even
                // if this activity is left during the 3.5 s wait.
                SPUtils.put(SPActivity.this,"ads1","123456");
                // The runnable is posted to run 3.5 s later, so message 1 is queued then without
                // holding the main thread meanwhile.
                mHandler.postDelayed(new Runnable() {  //主界面延时3.5秒
                    @Override
                    public void run() {
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }, 3500);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Nothing is stored, so the dialog appears again on the next launch.
                SPActivity.this.finish();
            }
        });
    }
}
