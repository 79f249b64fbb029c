package me.garsavio.Pedometer.Algorithm.Sensors;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A keep-alive beat while the engine is paused: run() beats once a minute on its own thread
 * until stop(), so the process keeps a live thread while no sensor is registered.
 */
public class FoolHeartBeat implements Runnable {
    private static final long INTERVAL_MS = 60000;
    private static FoolHeartBeat instance;

    private final Handler handler;

    private FoolHeartBeat() {
        HandlerThread thread = new HandlerThread("FoolHeartBeat");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized FoolHeartBeat getInstance() {
        if (instance == null) {
            instance = new FoolHeartBeat();
        }
        return instance;
    }

    @Override
    public void run() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }
}
