package kr.co.cyvaren.Util.Service;

import android.os.Handler;
import android.os.Message;

/**
 * Polls one machine card's live readings: at once and then every POLL_MS it sends the handler a
 * Message whose obj is "<mac>i<position>" (MainActivity.MonitoringServiceHandler turns it into a
 * proc_monitoring request). stopForever ends the loop.
 */
public class MonitoringThread extends Thread {

    private static final long POLL_MS = 3000;

    private final Handler handler;
    private final String mac;
    private final String position;
    private volatile boolean running = true;

    public MonitoringThread(Handler handler, String kind, String mac, String position) {
        this.handler = handler;
        this.mac = mac;
        this.position = position;
        setName(kind + " " + mac + " " + position);
    }

    @Override
    public void run() {
        while (running) {
            Message msg = Message.obtain();
            msg.obj = mac + "i" + position;
            handler.sendMessage(msg);
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stopForever() {
        running = false;
        interrupt();
    }

    public int getPosition() {
        return Integer.parseInt(position);
    }
}
