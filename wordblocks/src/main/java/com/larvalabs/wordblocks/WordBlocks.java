/*
 * Reads any challenge link, shows a splash, loads the packed word list on a background thread,
 * then puts the menu on screen through a Handler made on the UI thread. Games are started, paused
 * and resumed by swapping the content view between GameMenu and one GameView at a time. When a
 * game ends, its score and best word are held until the name screen returns, then written into
 * ranked lists in the GameSettings preferences.
 */
package com.larvalabs.wordblocks;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Start activity: loads the word list behind a progress dialog, then shows the menu, and runs
 * one GameView per game.
 */
public class WordBlocks extends Activity {

    /**
     * Constants decodes its bitmaps with these, so they are set before Constants is first used.
     */
    public static Resources res = null;

    private GameMenu gameMenu;
    private GameView gameView;
    private Handler mainHandler;
    private Dictionary dictionary;
    SharedPreferences settings;

    // A challenge link seeds the next game's letters with challengeSeed.
    boolean loadedFromURL = false;
    long challengeSeed;

    int gameMode;
    int topScore;
    String topWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before any setContentView, which is why it is the first
        // window call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String str = getIntent().getDataString();
        if (str != null) {
            // challenge link form: .../<seed>+<score>
            String subStr = str.substring(str.lastIndexOf('/') + 1);
            // For .../30+100 the text after the last slash is 30+100, and the part before the
            // plus, 30, becomes the seed; the number after the plus is not read.
            challengeSeed = Long.parseLong(subStr.substring(0, subStr.indexOf('+')));
            loadedFromURL = true;
        }

        ImageView splash = new ImageView(this);
        splash.setBackgroundResource(R.drawable.splash_back);
        setContentView(splash);

        WordBlocks.res = getResources();
        settings = getSharedPreferences("GameSettings", MODE_PRIVATE);
        GameSounds.init(getApplicationContext());
        GameSounds.setSoundsEnabled(settings.getBoolean("SoundOn", true));

        gameMenu = new GameMenu(getApplicationContext(), this);
        // Created on the UI thread, so the menu is shown there whichever thread asks.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setContentView(gameMenu);
            }
        };

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.drawable.icon);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Loading words...");
        progressDialog.setMax(100);
        progressDialog.show();

        new Thread() {
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(getAssets().open("words.dat"));
                    // words.dat holds a count followed by that many ints, which are handed to
                    // CodeDictionary as they are.
                    int n = in.readInt();
                    int[] codes = new int[n];
                    int percent = 0;
                    for (int i = 0; i < n; i++) {
                        codes[i] = in.readInt();
                        // The dialog is updated only when the whole percent goes up.
                        int done = (int) (i * 100L / n);
                        if (done > percent) {
                            percent = done;
                            progressDialog.setProgress(percent);
                        }
                    }
                    in.close();
                    dictionary = new CodeDictionary(codes);
                    progressDialog.dismiss();
                    // The menu is posted only after the dictionary field is set, so a game started
                    // from the menu is handed the loaded dictionary.
                    mainHandler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void startNewGame(int gameType, float sliderValue) {
        gameMode = gameType;
        if (gameView != null) {
            // The previous game is stopped before it is replaced, so it no longer redraws.
            gameView.stopGame();
        }
        gameView = new GameView(getApplicationContext(), this, gameType, sliderValue);
        setContentView(gameView);
        gameView.setDictionary(dictionary);
        gameView.start();
        gameMenu.disableResumeButton(false);
    }

    public void GameToMenu() {
        mainHandler.sendEmptyMessage(0);
    }

    public void MenuToGame() {
        // Resumes the existing game, so a game must have been started first.
        setContentView(gameView);
        gameView.setGamePaused(false);
    }

    public void gameEndedWithScore(int score, String word) {
        // Held until the name screen comes back; recordTops reads them then.
        topScore = score;
        topWord = word;
        GameSounds.playSound(Constants.GAMEOVER_SOUND, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 with OkClicked true is the only result that records; without it nothing is
        // saved and the menu is not shown here.
        if (requestCode == 2 && data != null && data.getBooleanExtra("OkClicked", false)) {
            recordTops(data.getStringExtra("Username"));
            GameToMenu();
        }
    }

    /**
     * Puts the last game into the top-5 lists: its score above the first lower score (a relax
     * game records no score), its word above the first shorter word. Ties keep the older entry.
     */
    void recordTops(String user) {
        SharedPreferences.Editor editor = settings.edit();
        if (gameMode != Constants.GAME_MODE_RELAX) {
            for (int j = 1; j <= Constants.MAX_SAVED_SCORES; j++) {
                // An empty slot reads as -1, so any score of 0 or more fills it. With 900 and 500
                // saved, a new 500 is not greater than the second, so it lands third.
                if (topScore > settings.getInt("Top" + j + "Score", -1)) {
                    // Reads come from settings, which still holds the committed values while the
                    // editor's puts are pending, so each slot takes its old upper neighbour and
                    // the last one is dropped.
                    for (int k = Constants.MAX_SAVED_SCORES; k > j; k--) {
                        editor.putInt("Top" + k + "Score", settings.getInt("Top" + (k - 1) + "Score", -1));
                        editor.putString("Score" + k + "User", settings.getString("Score" + (k - 1) + "User", null));
                    }
                    editor.putInt("Top" + j + "Score", topScore);
                    editor.putString("Score" + j + "User", user);
                    break;
                }
            }
        }
        for (int j = 1; j <= Constants.MAX_SAVED_WORDS; j++) {
            // Only length is compared, and an empty slot reads as an empty string, so any
            // non-empty word fills it. BIRDS ties HOUSE at five letters and passes CAT at three,
            // so it goes second.
            if (topWord.length() > settings.getString("Top" + j + "Word", "").length()) {
                for (int k = Constants.MAX_SAVED_WORDS; k > j; k--) {
                    editor.putString("Top" + k + "Word", settings.getString("Top" + (k - 1) + "Word", null));
                    editor.putString("Word" + k + "User", settings.getString("Word" + (k - 1) + "User", null));
                }
                // Words are stored upper-cased, whatever case they arrived in.
                editor.putString("Top" + j + "Word", topWord.toUpperCase());
                editor.putString("Word" + j + "User", user);
                break;
            }
        }
        // Nothing written above takes effect until this commit.
        editor.commit();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Every dialog id gets the help dialog.
        return new HelpDialog(this, "How to Play", "file:///android_asset/wordblocks_help.html");
    }

    /**
     * BACK during a running game and MENU during any game pause it and show the menu.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (gameView != null && (keyCode == KeyEvent.KEYCODE_MENU
                || (keyCode == KeyEvent.KEYCODE_BACK && !gameView.isGamePaused()))) {
            gameView.setGamePaused(true);
            GameToMenu();
            return true;
        }
        // BACK on a paused game, and any other key, reaches the default handling here.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameView != null) {
            // Leaving the activity pauses the game and queues the menu, so the menu is what shows
            // on return.
            gameView.setGamePaused(true);
            GameToMenu();
        }
    }
}
