/*
 * Plays sound resources by id: ids registered with addSound are played through a shared
 * MediaPlayerPool, and any other id gets a throwaway MediaPlayer. The soundResourceMap maps each
 * registered id to itself, so getResourceId returns the id unchanged either way and only logs an
 * error when the id was never added. Call release last, because it nulls the pool and context that
 * playSound relies on.
 */
package com.larvalabs.wordblocks.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;

public class MediaPlayerSoundManager {

    private static final String TAG = "MediaPlayerSoundManager";

    private MediaPlayerPool pool;
    private Context context;

    private HashMap<Integer, Integer> soundResourceMap;

    public MediaPlayerSoundManager(Context context) {
        this.context = context;
        pool = new MediaPlayerPool(context, 3);
        soundResourceMap = new HashMap<Integer, Integer>();
    }

    public void init() {
    }

    /**
     * Adds the id to the pool and to the map. The map entry is what stops getResourceId from
     * logging an error for this id later.
     */
    public void addSound(int soundId) {
        pool.addMedia(soundId, 1);
        soundResourceMap.put(soundId, soundId);
    }

    public void playSound(int soundId) {
        // -1 means no sound, and it is skipped before any lookup or playback.
        if (soundId != -1) {
            int resource = getResourceId(soundId);
            if (pool.hasMedia(resource)) {
                pool.playMedia(resource);
            } else {
                playOneShotSound(resource);
            }
        }
    }

    private int getResourceId(int soundId) {
        Integer resource = soundResourceMap.get(soundId);
        if (resource == null) {
            Log.e(TAG, "No resource found for soundId " + soundId);
            return soundId;
        }
        return resource;
    }

    /**
     * Used for ids the pool does not hold. Each call creates a new player on the music stream, and
     * the completion listener releases that player when it finishes.
     */
    private void playOneShotSound(int resource) {
        MediaPlayer mp = MediaPlayer.create(context, resource);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }

    public void release() {
        pool.release();
        soundResourceMap.clear();
        pool = null;
        context = null;
    }
}
