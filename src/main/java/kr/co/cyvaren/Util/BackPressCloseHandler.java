package kr.co.cyvaren.Util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Closes the app on a second back press within two seconds of the first.
 */
public class BackPressCloseHandler {

    private final Activity activity;
    private long backKeyPressedTime = 0;

    public BackPressCloseHandler(Activity activity) {
        this.activity = activity;
    }

    public void onBackPressed() {
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.finishAffinity();
    }
}
