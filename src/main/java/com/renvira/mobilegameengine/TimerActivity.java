/*
 * Replaces the offer layout with one lifetime_special button, a close button and a five-minute
 * countdown. Closing or letting the timer run out finishes with an empty Intent. A purchase goes
 * through the inherited callback and returns both ids.
 */
package com.renvira.mobilegameengine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/** A one-time offer of the special lifetime product, open for five minutes. */
public class TimerActivity extends SubscriptionSecondNewActivity {
    private CountDownTimer countDown;

    @Override
    void showOffer() {
        setContentView(R.layout.activity_timer);
        findViewById(R.id.lifetime).setOnClickListener(v -> iabHelper.a(this, "lifetime_special"));
        findViewById(R.id.close).setOnClickListener(v -> finishWith(new Intent()));
        TextView countdown = findViewById(R.id.countdown);
        countDown = new CountDownTimer(5 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds so the display starts at 05:00 rather than 04:59. For
                // example, 299990 ms gives (299990+999)/1000 = 300, which prints 05:00.
                long seconds = (millisUntilFinished + 999) / 1000;
                countdown.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                countdown.setText("00:00");
                finishWith(new Intent());
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from calling finishWith after the activity is gone.
        countDown.cancel();
    }
}
