package me.garsavio.Pedometer.Algorithm;

/** An in-app step engine. Stopping pauses it, and releasing stops it, unless a subclass does more. */
public abstract class TargetPedometer {

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        pause();
    }

    public void release() {
        stop();
    }
}
