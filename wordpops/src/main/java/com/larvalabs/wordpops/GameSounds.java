package com.larvalabs.wordpops;

import android.content.Context;

import com.larvalabs.wordpops.media.MediaPlayerSoundManager;

/**
 * Sound management and playback.
 */
public class GameSounds {

    /**
     * Checked only at playback; sounds are still loaded while disabled.
     */
    private static boolean soundsEnabled = true;

    /**
     * Null before init and after suspend. loadSounds, playSound and suspend all dereference it.
     */
    private static MediaPlayerSoundManager manager = null;

    /**
     * Loads the specified sounds into memory for subsequent playback.
     *
     * @param resourceIDs Android resource id's of sounds to be loaded; entries of -1 are skipped.
     * @param priority Importance of the sounds; currently unused.
     */
    public static void loadSounds(int[] resourceIDs, int priority) {
        // A -1 entry is skipped.
        for(int i = 0; i < resourceIDs.length; i++) {
            if ( resourceIDs[i] != -1 ) {
                manager.addSound(resourceIDs[i]);
            }
        }
    }

    public static void playSound(int soundID, boolean loop) {
        if ( soundsEnabled ) {
            manager.playSound(soundID);
        }
    }

    public static void init(Context ctx) {
        // Repeated calls do nothing until suspend clears the manager; after that, sounds are
        // loaded again.
        if ( manager == null ) {
            manager = new MediaPlayerSoundManager(ctx);
            // To add sounds, add a corresponding int[] to Constants and load it below.
            loadSounds(Constants.BUBBLE_ENTRY_EXIT, 3);
            loadSounds(Constants.POP_SOUNDS, 2);
            loadSounds(Constants.OTHER_SOUNDS, 1);
        }
    }

    public static void suspend() {
        // Must follow init. Clearing the field lets the next init rebuild the manager.
        manager.release();
        manager = null;
    }

    public static boolean isSoundsEnabled() {
        return soundsEnabled;
    }

    public static void setSoundsEnabled(boolean soundsEnabled) {
        GameSounds.soundsEnabled = soundsEnabled;
    }

    public static final int VOLUME_MAX = 100;

    public static final float VOLUME_STANDARD_SFX = 0.7f;
}
