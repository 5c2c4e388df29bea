package kr.co.cyvaren.Util.Service;

import android.content.Context;
import android.media.MediaPlayer;

import kr.co.cyvaren.R;

/**
 * The looping alarm sound of one push, kept in MyApplication.alarm_thread. It plays until
 * stopForever(). Service pushes ("서비스 접수") use the service sound, the others the warning sound.
 */
public class AlarmThread extends Thread {

    private final Context context;
    private final String title;
    private final String cp_idx;
    private volatile boolean running = true;

    public AlarmThread(Context context, String title, String cp_idx) {
        this.context = context;
        this.title = title;
        this.cp_idx = cp_idx;
    }

    @Override
    public void run() {
        MediaPlayer player = MediaPlayer.create(context, title.contains("서비스 접수") ? R.raw.service_alarm : R.raw.warning_alarm);
        // create() gives null when the sound can't be opened.
        if (player == null) return;
        player.setLooping(true);
        player.start();
        while (running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
        player.stop();
        player.release();
    }

    public void stopForever() {
        running = false;
        interrupt();
    }

    public String get_alarmThread_title() {
        return title;
    }

    public String get_alarmThread_cpIdx() {
        return cp_idx;
    }
}
