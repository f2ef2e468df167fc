package com.larvalabs.wordblocks.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Players for raw sound resources, made once and replayed from the start on each call. At most
 * maxPlaying of them sound at once: starting one more pauses the one that started first.
 */
public class MediaPlayerPool {

    private Context context;
    private int maxPlaying;
    private HashMap<Integer, ArrayList<MediaPlayer>> players = new HashMap<Integer, ArrayList<MediaPlayer>>();
    private LinkedList<MediaPlayer> playing = new LinkedList<MediaPlayer>();

    public MediaPlayerPool(Context context, int maxPlaying) {
        this.context = context;
        this.maxPlaying = maxPlaying;
    }

    /**
     * Makes count players for the resource.
     */
    public void addMedia(int resourceId, int count) {
        ArrayList<MediaPlayer> list = players.get(resourceId);
        if (list == null) {
            list = new ArrayList<MediaPlayer>();
            players.put(resourceId, list);
        }
        for (int i = 0; i < count; i++) {
            MediaPlayer mp = MediaPlayer.create(context, resourceId);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playing.remove(mediaPlayer);
                }
            });
            list.add(mp);
        }
    }

    public boolean hasMedia(int resourceId) {
        return players.containsKey(resourceId);
    }

    /**
     * Plays the resource from its start on a player of its own that is not sounding, or on its
     * first player when all of them are.
     */
    public void playMedia(int resourceId) {
        ArrayList<MediaPlayer> list = players.get(resourceId);
        MediaPlayer mp = list.get(0);
        for (MediaPlayer candidate : list) {
            if (!playing.contains(candidate)) {
                mp = candidate;
                break;
            }
        }
        playing.remove(mp);
        if (playing.size() >= maxPlaying) {
            playing.removeFirst().pause();
        }
        mp.seekTo(0);
        mp.start();
        playing.add(mp);
    }

    public void release() {
        for (ArrayList<MediaPlayer> list : players.values()) {
            for (MediaPlayer mp : list) {
                mp.release();
            }
        }
        players.clear();
        playing.clear();
    }
}
