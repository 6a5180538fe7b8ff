/*
 * Shows a full-screen, centred "please wait" text for the number of milliseconds in the
 * "stability" extra, then finishes with RESULT_OK so that AdHelper.onAdActivityResult shows the
 * ad. Pressing back before the timer ends leaves the result as RESULT_CANCELED, and no ad is
 * shown.
 */
package com.RalveTo.nature.tree.waterdrop.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdWaitActivity extends Activity {
    /**
     * Is 0 when there are no extras. getLong also returns 0 when the key is absent.
     */
    long waitMillis;
    Bundle extras;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras == null) {
            waitMillis = 0;
        } else {
            waitMillis = extras.getLong("stability");
        }
        // Android requires this call before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        TextView wait = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(layoutParams);
        wait.setText("Please wait, ad is loading...");
        wait.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        wait.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(wait, layoutParams2);
        setContentView(layout);
        // The interval equals the total length, so onTick does nothing and only onFinish matters.
        // With a wait of 0 the timer finishes at once.
        new CountDownTimer(waitMillis, waitMillis) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Intent resultIntent = new Intent();
                // The empty "result" extra is not read by onAdActivityResult, which checks only
                // the result code.
                resultIntent.putExtra("result", "");
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        }.start();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }
}
