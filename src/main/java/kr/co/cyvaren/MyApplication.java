/*
 * Application subclass whose onCreate publishes the application context and the notification
 * manager through static fields. Other static fields hold state shared across the process:
 * monitoring threads kept in a map by string key and in a list, an alarm thread, an activity
 * reference, two flags and a position. setupLifecycleObserver attaches a CycleListener to the
 * process-wide lifecycle, and its start and stop callbacks have empty bodies.
 */
package kr.co.cyvaren;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvaren.Util.Service.AlarmThread;
import kr.co.cyvaren.Util.Service.MonitoringThread;

public class MyApplication extends Application {

    public static Context context;
    public static NotificationManager notify_manager;
    public static HashMap<String, MonitoringThread> my_thread = new HashMap<>();
    public static AlarmThread alarm_thread;
    public static Activity myActivity;
    public static boolean stop_ui_change=false;
    public static boolean doing_toggle=false;
    public static int position=-1;
    public static ArrayList<MonitoringThread> serviceThreads = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, unlike an activity, so it can be
        // kept in a static.
        context=getApplicationContext();

        notify_manager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    private void setupLifecycleObserver(){

        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(lifecycleObserver);

    }

    private LifecycleObserver lifecycleObserver = new CycleListener();

    class CycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToFoground() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
        }
    }

}
