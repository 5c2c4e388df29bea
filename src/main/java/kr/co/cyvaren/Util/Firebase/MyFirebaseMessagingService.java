package kr.co.cyvaren.Util.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Activity.PopupActivity;
import kr.co.cyvaren.Fragment.Main.Machine_Management_Fragment;
import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.Service.AlarmThread;

/**
 * Receives the server's pushes. A push's data holds "title", "message", "type" and, for machine
 * alarms, the branch's "cp_idx". Service pushes (title with "서비스 접수") follow the "noti_x"
 * opt-out; the other alarms need "alarm_noti_x" unset and the branch's own cp_idx pref set
 * (Main_Menu_Fragment). An allowed push posts a notification that opens Intro and starts the
 * looping alarm sound; unless MainActivity is on screen it also opens PopupActivity over the lock
 * screen. Every push reloads the alarm list of an attached Machine_Management_Fragment and the
 * badges and cards of the showing MainActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "push_alarm";

    /** MainActivity while it is on screen (onResume to onStop), else null. */
    public static MainActivity activity;
    /** Machine_Management_Fragment while attached, else null. */
    public static Machine_Management_Fragment fragment;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.getOrDefault("title", "");
        String message = data.getOrDefault("message", "");
        String cp_idx = data.getOrDefault("cp_idx", "");

        Common common = Common.getInstance();
        boolean allowed = title.contains("서비스 접수")
                ? !common.getPref(this, "noti_x", false)
                : !common.getPref(this, "alarm_noti_x", true) && common.getPref(this, cp_idx, true);
        if (allowed) {
            sendNotification(title, message);

            if (MyApplication.alarm_thread != null) {
                MyApplication.alarm_thread.stopForever();
            }
            MyApplication.alarm_thread = new AlarmThread(getApplicationContext(), title, cp_idx);
            MyApplication.alarm_thread.start();

            // On the main screen the user already sees the app; elsewhere the popup calls them in.
            if (activity == null) {
                startActivity(new Intent(this, PopupActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("type", data.get("type"))
                        .putExtra("message", message));
            }
        }

        if (fragment != null) {
            fragment.refresh();
        }
        MainActivity main = activity;
        if (main != null) {
            main.runOnUiThread(main::Get_Company);
        }
    }

    @Override
    public void onNewToken(String token) {
        Common.getInstance().setPref(this, "token", token);
    }

    private void sendNotification(String title, String message) {
        Intent intent = new Intent(this, Intro.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "알림", NotificationManager.IMPORTANCE_HIGH));
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
