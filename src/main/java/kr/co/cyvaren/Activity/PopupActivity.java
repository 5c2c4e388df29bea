/*
 * Shows a message passed in the intent as a popup that appears over the lock screen and turns the
 * screen on. Its OK button brings the user back to Intro in place of the current tasks. Closing
 * the popup clears all of the app's notifications.
 */
package kr.co.cyvaren.Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;

public class PopupActivity extends AppCompatActivity {

    String type, message;

    TextView contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up);

        // A transparent window background lets only the layout's own dialog area show over what
        // lies beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Records this popup as the current activity in the application-wide
        // MyApplication.myActivity field.
        MyApplication.myActivity = PopupActivity.this;

        contents = findViewById(R.id.contents);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        message = intent.getStringExtra("message");

        contents.setText(message);

        // Lets the popup appear and turn the screen on even when the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Button ok = findViewById(R.id.ok);

        MyApplication myApp = (MyApplication) getApplication();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts Intro with NEW_TASK and CLEAR_TOP, and finishAffinity closes this
                // activity together with the others below it in its task.
                startActivity(new Intent(PopupActivity.this, Intro.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finishAffinity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing all notifications when the popup is destroyed removes the one that may have
        // opened it.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }
}
