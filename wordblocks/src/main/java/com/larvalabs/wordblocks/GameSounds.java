/*
 * Keeps one shared sound manager and a global on/off flag for sound effects. init creates the
 * manager once and loads the entry/exit, pop and other sound resource lists; playSound plays only
 * while the flag is set; suspend releases the manager and clears it so the next init builds and
 * loads it again.
 */
package com.larvalabs.wordblocks;

import android.content.Context;

import com.larvalabs.wordblocks.media.MediaPlayerSoundManager;

/**
 * Plays sound effects.
 */
public class GameSounds {

    private static boolean soundsEnabled = true;
    private static MediaPlayerSoundManager manager = null;

    public static final int VOLUME_MAX = 100;
    public static final float VOLUME_STANDARD_SFX = 0.7f;


    public static void loadSounds(int[] resourceIDs, int priority) {
        for (int i = 0; i < resourceIDs.length; i++) {
            // Entries of -1 are skipped.
            if (resourceIDs[i] != -1) {
                manager.addSound(resourceIDs[i]);
            }
        }
    }

    public static void playSound(int soundID, boolean loop) {
        if (soundsEnabled) {
            manager.playSound(soundID);
        }
    }

    public static void init(Context ctx) {
        if (manager == null) {
            manager = new MediaPlayerSoundManager(ctx);
            loadSounds(Constants.BUBBLE_ENTRY_EXIT, 3);
            loadSounds(Constants.POP_SOUNDS, 2);
            loadSounds(Constants.OTHER_SOUNDS, 1);
        }
    }

    public static void suspend() {
        manager.release();
        manager = null;
    }

    public static boolean isSoundsEnabled() {
        return soundsEnabled;
    }

    public static void setSoundsEnabled(boolean soundsEnabled) {
        GameSounds.soundsEnabled = soundsEnabled;
    }
}
