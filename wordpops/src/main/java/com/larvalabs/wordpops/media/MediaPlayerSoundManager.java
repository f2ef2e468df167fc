package com.larvalabs.wordpops.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;

/**
 * Sound manager backed by a pool of media players. When the pool has no player
 * available for a sound, a one-shot media player is created instead.
 */
public class MediaPlayerSoundManager {

    private static final String TAG = "MediaPlayerSoundManager";
    private Context context;

    private MediaPlayerPool pool;
    private HashMap<Integer, Integer> soundResourceMap;

    public MediaPlayerSoundManager(Context context) {
        this.context = context;
        pool = new MediaPlayerPool(context, 3);
        soundResourceMap = new HashMap<Integer, Integer>();
    }

    public void init() {

    }

    /**
     * Registers a raw resource id; the same id is used later for playback.
     */
    public void addSound(int resourceId) {
        // Each sound gets one pooled player, and the map keys it by its own resource id, so
        // callers play it by that id.
        pool.addMedia(resourceId, 1);
        soundResourceMap.put(resourceId, resourceId);
    }

    public void playSound(int loadedSoundId) {
        // -1 marks a sound that was never loaded, and it is ignored.
        if (loadedSoundId == -1) {
            // assume not loaded
            return;
        }
        int resourceId = getResourceId(loadedSoundId);
        if (pool.hasMedia(resourceId)) {
            pool.playMedia(resourceId);
        } else {
            // No pooled player for this sound, play a one-shot.
            playOneShotSound(resourceId);
        }
    }

    private int getResourceId(int loadedSoundId) {
        Integer resourceId = soundResourceMap.get(loadedSoundId);
        if (resourceId == null) {
            Log.e(TAG, "No resource found for soundId " + loadedSoundId);
            return loadedSoundId;
        }
        return resourceId;
    }

    private void playOneShotSound(int resourceId) {
        MediaPlayer mp = MediaPlayer.create(context, resourceId);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.start();
        // Nothing else holds this one-shot player, so only this listener releases it, once
        // playback completes.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }

        });
    }

    public void release() {
        pool.release();
        soundResourceMap.clear();
        // After release the manager cannot be reused, because later calls would reach the nulled
        // pool.
        pool = null;
        context = null;
    }

}
