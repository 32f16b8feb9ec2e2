package com.alibaba.security.biometrics.build;

/**
 * Plays the screen's short prompt sounds.
 */
public interface SoundPlayer {

    /**
     * Plays a raw sound resource unless muted.
     */
    void play(int rawId);

    void setMuted(boolean muted);

    void release();
}
