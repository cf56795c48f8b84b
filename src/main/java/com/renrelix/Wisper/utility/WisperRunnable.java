package com.renrelix.Wisper.utility;

/**
 * A Runnable that carries the list position it was posted for.
 */
public abstract class WisperRunnable implements Runnable {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
