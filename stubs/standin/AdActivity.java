package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Stand-in, not part of any ad SDK: the one plain full-screen ad screen that the three ad SDK
 * stand-ins in stubs/ show. It tells the showing ad when it opens, when it is tapped (a click) and
 * when it closes.
 */
public class AdActivity extends Activity {
    private static Runnable opened, clicked, closed;

    /** Runs an SDK callback on the main looper, as the real SDKs answer a load. */
    public static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Opens the ad screen for one shown ad. */
    public static void show(Context context, Runnable opened, Runnable clicked, Runnable closed) {
        AdActivity.opened = opened;
        AdActivity.clicked = clicked;
        AdActivity.closed = closed;
        context.startActivity(new Intent(context, AdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView ad = new TextView(this);
        ad.setText("Ad");
        ad.setTextSize(40);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF2E7D32);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> clicked.run());
        setContentView(ad);
        opened.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closed.run();
    }
}
