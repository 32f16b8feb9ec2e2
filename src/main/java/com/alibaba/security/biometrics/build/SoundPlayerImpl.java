/*
 * Preloads five prompt sounds into one SoundPool, keyed by raw resource id, and plays them on
 * request unless muted. release frees the pool.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.alibaba.security.biometrics.facelivenesssdk.R;

/**
 * Loads the prompt sounds up front, so each plays without delay once asked for.
 */
public class SoundPlayerImpl implements SoundPlayer {

    /**
     * Only these ids can play. Any other id maps to 0 in soundIds, and play ignores it.
     */
    private static final int[] SOUNDS = {R.raw.face_ding, R.raw.face_blink, R.raw.face_open_mouth,
            R.raw.face_yaw_left_right, R.raw.face_pitch_up};

    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();
    private boolean muted;

    public SoundPlayerImpl(Context context) {
        // With at most one stream, a new prompt can take the place of one still playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        for (int rawId : SOUNDS) {
            soundIds.put(rawId, soundPool.load(context, rawId, 1));
        }
    }

    @Override
    public void play(int rawId) {
        int soundId = soundIds.get(rawId);
        if (!muted && soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (muted) {
            // Muting also pauses a sound already playing. Unmuting does not resume it.
            soundPool.autoPause();
        }
    }

    @Override
    public void release() {
        // Clearing the map makes later play calls find 0 and skip the released pool.
        soundIds.clear();
        soundPool.release();
    }
}
