/*
 * Runs the word-bubble game as one full-screen activity: it shows a splash image, loads a packed
 * word list from assets on a background thread behind a progress dialog, then switches to the menu
 * and builds a fresh game view each time a game starts. A finished game's score and word are
 * stored by gameEndedWithScore. Either the name dialog or onActivityResult then merges them into
 * high-score tables kept in shared preferences, returns to the menu and calls userNameConfirmed,
 * which picks the end-of-game dialog. The dialog buttons all lead to alertDialogListener, which
 * clears challenge state, composes a challenge or results email, or restarts the game. A
 * challenge's seed and score come from the launching intent's data string and are read back when
 * the game ends.
 */
package com.larvalabs.wordpops;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class WordPops extends Activity {

    /**
     * File name under the app's files directory; onCreate builds its full path, which is only
     * printed in a debug message here.
     */
    private static final String OUT_DB = "twl.db";
    /**
     * When true, the end-of-game dialogs and button handling take their lite branches, and the
     * menu handler adds the buy screen once.
     */
    public static boolean POPS_BUILD_LITE = false;

    private GameMenu gameMenu;
    private GameView gameView;
    private Handler mainHandler;
    /**
     * Mode of the game being started or just played; startNewGame sets it before the game view is
     * built, and it decides whether a score enters the score table.
     */
    int gameMode;
    Runnable newGameRunnable;
    /**
     * Set from this activity in onCreate so other classes can reach resources statically; null
     * before that.
     */
    public static Resources res = null;
    /**
     * gameEndedWithScore sets both to the final score; score is also written by
     * registerNewTopScore and compared with challengeScore when the game ends.
     */
    int topScore, score;
    String topWord;
    /**
     * The four lists are parallel and filled by loadAllTops: index j of a word or score list pairs
     * with index j of its user list, and index 0 is the best entry. Scores are held as decimal
     * strings, with -1 marking an empty slot.
     */
    ArrayList<String> topWordUsers;
    ArrayList<String> topScoreUsers;
    ArrayList<String> top5Words;
    ArrayList<String> top5Scores;
    /**
     * One EditText is shared by the name dialog and onActivityResult; its text is the user name
     * stored with any new top entry.
     */
    EditText userName;

    AlertDialog alert;
    ImageView background;

    HelpDialog helpWindow = null;

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // Dialog 0 is the help page and is already shown here; because it is not cancelable, it
        // closes only when the back key is released.
        case 0:
            helpWindow = new HelpDialog(this, "How to Play", "word_buster_help.html");
            helpWindow.setCancelable(false);
            helpWindow.show();
            helpWindow.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            helpWindow.dismiss();
                        }

                    }

                    // Returning false also lets the dialog handle the key in its default way.
                    return false;
                }
            });
            dialog = helpWindow;
            break;
        // Dialog 1 asks for a name. Ok reloads the stored tables, merges in the score (outside
        // relax mode) and the word, saves them, and then shows the menu and the end-of-game
        // dialog. Cancel closes it and records nothing.
        case 1:
            AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setTitle("New High Score")
            .setMessage("You just earned a high score! Please enter your name.")
            .setView(userName)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    loadAllTops();
                    if (gameMode != Constants.GAME_MODE_RELAX) {
                        registerNewTopScore(topScore);
                    }
                    registerNewTopWord(topWord);
                    saveAllTops();
                    GameToMenu();
                    userNameConfirmed();
                }
            })
            .setNegativeButton("Cancel", null)
            .create();
            dialog = alertDialog;
        }
        // Any other id returns null.
        return dialog;
    }

    /**
     * challengeSeed and challengeScore come from a challenge link; a challengeScore of 0 or less
     * means no challenge is active, and it starts at 0.
     */
    long challengeSeed;
    int challengeScore;
    /**
     * userNameConfirmed copies these at game end, so the email reports the game just finished.
     */
    int earnedScore;
    long usedSeed;

    /**
     * Chooses the end-of-game dialog from the build variant, the game mode and the challenge
     * state, plays the game-over sound, shows the dialog, and saves the score and seed that the
     * email will use.
     */
    public void userNameConfirmed() {
        if (POPS_BUILD_LITE) {
            String msg = "Too many bubbles! Just a reminder, the full version will store high scores, best words, and a challenge mode to defeat your friends! The full version will be out soon!";
            // In the lite build only the message changes, when the score passed the lite cap;
            // either way the only button is OK.
            if (topScore > Constants.POPS_LITE_SCORE) {
                msg = "You exceeded the maximum score for the lite version. The full version will have unlimited play, high scores, and a challenge mode to defeat your friends! The full version will be out soon!";
            }

            alert = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Game Over")
            .setMessage(msg)
            .setNegativeButton("OK", negativeClick).create();
        }
        else {
            // A positive challengeScore means this game was a received challenge, and the outcome is
            // score compared with challengeScore. Mode 1 never takes this branch.
            if (gameView.gameMode != Constants.GAME_MODE_RELAX && challengeScore > 0) {
                // With challengeScore 120, a score of 100 shows Lost, 150 shows Won and 120 shows
                // Tied; each offers to send results or to try again.
                if (challengeScore > score) {
                    alert =
                        new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Challenge Lost!").setMessage(
                                "You lost the challenge!\n\nWould you like to send an email with the results?")
                            .setNegativeButton("Don't Send", negativeClick).setPositiveButton("Send", positiveClick)
                            .setNeutralButton("Try Again", neutralClick).create();
                }
                else if (challengeScore < score) {
                    alert =
                        new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Challenge Won!").setMessage(
                                "You won the challenge!\n\nWould you like to send an email with the results?")
                            .setNegativeButton("Don't Send", negativeClick).setPositiveButton("Send", positiveClick)
                            .setNeutralButton("Try Again", neutralClick).create();
                }
                else {
                    alert =
                        new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Challenge Tied!").setMessage(
                                "You tied the challenger!\n\nWould you like to send an email with the results?")
                            .setNegativeButton("Don't Send", negativeClick).setPositiveButton("Send", positiveClick)
                            .setNeutralButton("Try Again", neutralClick).create();
                }
            }
            else {
                // Without a challenge, non-relax games offer to send a new challenge, and relax
                // games only offer a restart.
                if (gameView.gameMode != Constants.GAME_MODE_RELAX) {
                    alert = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Game Over").setMessage(
                                "Too many bubbles!\n\nWould you like to send a challenge to your friends? They can try to beat your score with the same bubbles you got.")
                        .setNegativeButton("Don't Send", negativeClick).setPositiveButton("Send", positiveClick).create();
                }
                else {
                    alert = new AlertDialog.Builder(this).setTitle( "Game Over" ).setIcon(R.drawable.icon).setMessage( "Too many bubbles, try again!" ).setNeutralButton( "OK", neutralClick ).create();
                }
            }
        }
        GameSounds.playSound(Constants.GAMEOVER_SOUND, false);
        alert.show();
        // These copies are taken before any button can be pressed, so alertDialogListener sees
        // this game's values.
        earnedScore = score;
        usedSeed = gameView.currentSeed;
    }

    // 1 = positive, -1 = negative, anything else = neutral
    public void alertDialogListener(int buttonId) {
        // In the lite build only the positive button does anything.
        if (POPS_BUILD_LITE) {
            if (buttonId == 1) {
                // positive button, show real game to buy
                showRealGameInCatalog();
            }
        }
        else {
            String buyThisGameURl =
                "http://market.android.com/search?q=pname:com.larvalabs.wordpops";
            // Declining clears the challenge: -1 makes challengeScore non-positive, so the next
            // game end counts as a normal game and the next email is a fresh challenge.
            if (buttonId == -1) {
                loadedFromURL = false;
                challengeSeed = -1;
                challengeScore = -1;
            }
            else if (buttonId == 1) {
                // compose the challenge email, or the results email when playing a received challenge
                String type = "message/rfc822";

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
                String Subject;
                String text;
                // A challengeScore of 0 or less means this player set the score, so the email
                // invites others to beat it.
                if (challengeScore <= 0) {
                    Subject = "WordPops Challenge";
                    // The link ends in seed+score, the same form onCreate parses; seed 42 with
                    // score 130 gives an ending of 42+130.
                    String challengeURL = "http://WordPopsChallange/" + usedSeed + "+" + earnedScore;
                    text =
                        "Hey,\n\nI just got a great score in WordPops, if you're on a Google phone, try to beat it by clicking here: " + challengeURL + " \n\n" +
                        "If you don't have the game just click here to get it: " + buyThisGameURl;
                }
                else {
                    // For a received challenge, the results email embeds an HTML link with this
                    // game's seed and score and compares earnedScore with challengeScore.
                    Subject = "WordPops Challenge Results";
                    String challengeURL = "http://WordPopsChallange/" + usedSeed + "+" + earnedScore;
                    challengeURL = "<a href=\"" + challengeURL + "\">Click here to play again</a>";
                    if (challengeScore > earnedScore) {
                        text =
                            "<html><body>" +
                        "Looks like I lost the challenge. I got "
                        + earnedScore + " points, which didn't beat your score of " + challengeScore + " .\n\n"+challengeURL+"\n\n" +
                        "If you still need the game just click here to get it: " + buyThisGameURl +
                        "</body></html>";
                    }
                    else if (challengeScore < earnedScore) {
                        text =
                            "<html><body>" +
                        "Looks like I won the challenge! I got " + earnedScore
                        + " points, which beat your score of " + challengeScore + " .\n\n"+challengeURL+"\n\n" +
                        "If you still need the game just click here to get it: " + buyThisGameURl +
                        "</body></html>";
                    }
                    else {
                        text =
                            "<html><body>" +
                        "Looks like we tied! We both got "
                        + earnedScore + " points.\n\n"+challengeURL+"\n\n" +
                        "If you still need the game just click here to get it: " + buyThisGameURl +
                        "</body></html>";
                    }
                }

                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Subject);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                emailIntent.setType(type);

                // The chooser lets the user pick which mail app sends the message.
                startActivity(Intent.createChooser(emailIntent, "Email"));
            }
            else {
                // Any other button value (neutral, 2) starts a fresh game of the mode just played.
                startNewGame(gameMode, relaxSliderValue);
            }
        }
    }

    /**
     * loadedFromURL marks a launch from a challenge link and is cleared when the challenge is
     * declined; challenge games pass -1 for the slider value.
     */
    boolean loadedFromURL = false;
    float relaxSliderValue = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Util.debug("path " + getIntent().getDataString());
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String str = getIntent().getDataString();
        if (str != null) {
            // challenge link form: .../<seed>+<score>
            String subStr = str.substring(str.lastIndexOf('/') + 1, str.length());

            // A data ending of 987654321+250 gives seed 987654321 and score 250. If there is no
            // '+' or a part is not numeric, these calls throw before any content view is set.
            challengeSeed = Long.parseLong(subStr.substring(0, subStr.indexOf('+')));
            challengeScore = Integer.parseInt(subStr.substring(subStr.indexOf('+') + 1, subStr.length()));

            // challengeScore > 0 is what userNameConfirmed later reads as "a challenge is being
            // played".
            loadedFromURL = true;
            Toast.makeText(this, getIntent().getDataString(), 5).show();
            Toast.makeText(this, subStr, 15).show();

            // This dialog appears over the splash while the word list may still be loading; Accept
            // starts a compete-mode game with slider value -1.
            alert = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Challenge Received!").setMessage(
                        "You have been challenged to beat "
                        + challengeScore
                        + " points, using the same letters that the challenger had.")
                .setNegativeButton("Not this time", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            WordPops.this.loadedFromURL = false;
                        }
                    }).setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startNewGame(Constants.GAME_MODE_COMPETE, -1);
                        }
                    }).create();
            alert.show();
        }
        background = new ImageView(this);

        // The splash image stays as the content view until the loader switches to the menu.
        background.setBackgroundResource(R.drawable.splash_back);

        this.setContentView(background);

        WordPops.res = this.getResources();
        userName = new EditText(this);

        // Every preference this activity reads or writes, including the score tables and the help
        // flag, lives in this one file.
        settings = this.getSharedPreferences("GameSettings", MODE_PRIVATE);

        // GameSounds init
        GameSounds.init(this.getApplicationContext());
        // Sound is on unless the SoundOn preference says otherwise.
        GameSounds.setSoundsEnabled(settings.getBoolean("SoundOn", true));

        gameMenu = new GameMenu(getApplicationContext(), this);
        // Every message shows the menu, whatever its what value; GameToMenu and the loader both
        // send 0.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setContentView(gameMenu);

                // Condition to check if we should ask user to buy the real game
                if (POPS_BUILD_LITE && !haveShownBuyScreen) {
                    Util.debug("Adding buy now screen");

                    BuyNowView buyScreen =
                        new BuyNowView(WordPops.this, WordPops.this);
                    // The buy screen is laid out at the menu's current size and added at most once
                    // per process, because the flag is static.
                    buyScreen.layout(0, 0, gameMenu.getWidth(), gameMenu.getHeight());
                    gameMenu.addView(buyScreen);
                    haveShownBuyScreen = true;
                }
            }
        };

        final String fullPathDB = this.getFilesDir().getAbsolutePath() + '/' + OUT_DB;

        final ProgressDialog progressDialog =
            new ProgressDialog(WordPops.this);
        progressDialog.setIcon(R.drawable.icon);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Loading words...");
        // A maximum of 100 matches the percent values the loader reports.
        progressDialog.setMax(100);
        progressDialog.show();

        // Load the word list in the background, reporting progress in percent
        new Thread() {
            public void run() {

                try {
                    // The file holds a count n followed by n ints; DataInputStream reads each one
                    // big-endian.
                    DataInputStream in = new DataInputStream(getAssets().open("words.dat"));
                    int n = in.readInt();
                    // k is the number of words per percent. Progress is updated only when i/k
                    // reaches a new value: with n = 50000, k is 500, so word 1000 reports 2.
                    int k = n/100;
                    int lp = 0;

                    progressDialog.setProgress(lp);

                    int[] codes = new int[n];
                    for (int i = 0; i < n; i++) {
                        codes[i] = in.readInt();
                        if (i/k > lp){
                        	lp = i/k;
                        	progressDialog.setProgress(lp);
                        }
                    }
                    in.close();

                    // The packed codes become the one dictionary handed to every game view built
                    // later.
                    final Dictionary dict = new CodeDictionary(codes);
                    progressDialog.dismiss();

                    // The view switch goes through the handler so it runs on the main thread.
                    mainHandler.sendEmptyMessage(0);

                    // newGameRunnable is assigned only here, once the dictionary exists.
                    // startNewGame posts it, so a game can start only after loading has finished.
                    newGameRunnable = new Runnable() {
                        public void run() {

                            // Any previous game is stopped before its view is replaced.
                            if (gameView != null)
                                gameView.stopGame();
                            gameView =
                                new GameView(getApplicationContext(), WordPops.this,
                                             gameMode, relaxSliderValue);
                            System.out.println("Running post setup UI code.");
                            setContentView(gameView);
                            Util.debug("Done copying database to " + fullPathDB);
                            gameView.setDictionary(dict);
                            gameView.start();
                        }
                    };

                }
                catch (IOException e) {
                    // When reading fails, only the stack trace is printed; the progress dialog is
                    // not dismissed here and no runnable is created.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // start a new game
    public void startNewGame(int gameType, float sliderValue) {
        // These two fields must be set before newGameRunnable is posted, because it reads them
        // when it builds the GameView.
        gameMode = gameType;
        relaxSliderValue = sliderValue;
        // Show the game view
        mainHandler.post(newGameRunnable);
        gameMenu.disableResumeButton(false);
    }

    /**
     * Copies in to out in 1 KB chunks until read returns 0 or less; neither stream is closed here.
     */
    private void writeAll(OutputStream out, InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        while(true) {
            int len = in.read(buf);
            if(len <= 0) break;
            out.write(buf, 0, len);
        }
    }

    // Show the menu
    public void GameToMenu() {
        // Message 0 goes to the handler built in onCreate, which shows the menu.
        mainHandler.sendEmptyMessage(0);
    }

    // Return from the menu to the game and unpause it
    public void MenuToGame() {
        // Needs gameView from an earlier start; it resumes that same game and does not build a new
        // one.
        setContentView(gameView);
        gameView.setGamePaused(false);
    }

    /**
     * Both score fields get the same value; word is the one later merged into the best-word table.
     */
    public void gameEndedWithScore(int score, String word) {
        this.score = score;
        topScore = score;
        topWord = word;
    }

    // high scores implementation

    SharedPreferences settings;

    /**
     * Rebuilds the four lists from keys numbered from 1, so list index 0 holds key 1. Missing
     * words and users load as null, and missing scores as -1.
     */
    public void loadAllTops() {
        top5Words = new ArrayList<String>();
        top5Scores = new ArrayList<String>();
        topWordUsers = new ArrayList<String>();
        topScoreUsers = new ArrayList<String>();
        String key = null;
        Util.debug("Words");
        for (int j = 1; j <= Constants.MAX_SAVED_WORDS; j++) {
            key = "Top" + j + "Word";
            top5Words.add(settings.getString(key, null));
            key = "Word" + j + "User";
            topWordUsers.add(settings.getString(key, null));
            Util.debug(" name" + "=" + topWordUsers.get(j-1) + " word" + "=" + top5Words.get(j-1));
        }
        Util.debug("Scores");
        for (int j = 1; j <= Constants.MAX_SAVED_SCORES; j++) {
            key = "Top" + j + "Score";
            // Scores are stored as ints but held here as strings; saveAllTops parses them back.
            top5Scores.add("" + settings.getInt(key, -1));
            key = "Score" + j + "User";
            topScoreUsers.add(settings.getString(key, null));
            Util.debug(" name" + "=" + topScoreUsers.get(j-1) + " word" + "=" + top5Scores.get(j-1));
        }
    }

    /**
     * Writes each list entry back under the same 1-based keys loadAllTops reads, then commits them
     * in one step.
     */
    public void saveAllTops() {
        String key;
        SharedPreferences.Editor editor = settings.edit();
        for (int j = 0; j < top5Words.size(); j++) {

            key = "Word" + (j + 1) + "User";
            editor.putString(key, topWordUsers.get(j));
            key = "Top" + (j + 1) + "Word";
            editor.putString(key, top5Words.get(j));
        }
        for (int j = 0; j < top5Scores.size(); j++) {
            key = "Score" + (j + 1) + "User";
            editor.putString(key, topScoreUsers.get(j));
            key = "Top" + (j + 1) + "Score";
            editor.putInt(key, Integer.parseInt(top5Scores.get(j)));
        }

        editor.commit();
    }

    /**
     * Inserts the word in upper case ahead of the first stored word that is strictly shorter, so
     * longer words rank first and a word of equal length goes after existing ones. For example,
     * with HOUSE, CAT and an empty slot stored, DOGS lands at index 1. The last entry is then
     * dropped to keep MAX_SAVED_WORDS. An empty word is never recorded, because 0 never beats 0.
     */
    public void registerNewTopWord(String word) {
        for (int j = 0; j < Constants.MAX_SAVED_WORDS; j++) {
            int newWordLength = word.length();
            int currentWordLength = 0;

            if (top5Words.get(j) != null) {
                currentWordLength = top5Words.get(j).length();
            }

            if (newWordLength > currentWordLength) {

                top5Words.add(j, word.toUpperCase());
                topWordUsers.add(j, userName.getText().toString());

                if (top5Words.size() > Constants.MAX_SAVED_WORDS) {
                    top5Words.remove(top5Words.size() - 1);
                    topWordUsers.remove(topWordUsers.size() - 1);
                }

                break;
            }
        }
    }

    /**
     * Inserts before the first stored score that is strictly lower, so ties keep older entries
     * ahead; empty slots hold -1, so any score of 0 or more fills one. In a three-slot table
     * holding 300, 200, -1, a new 250 gives 300, 250, 200.
     */
    public void registerNewTopScore(int score) {
        this.score = score;
        for (int j = 0; j < Constants.MAX_SAVED_SCORES; j++) {
            int scoreInt = Integer.parseInt(top5Scores.get(j));
            if (score > scoreInt) {
                topScoreUsers.add(j, userName.getText().toString());
                top5Scores.add(j, "" + score);

                if (top5Scores.size() > Constants.MAX_SAVED_SCORES) {
                    top5Scores.remove(top5Scores.size() - 1);
                    topScoreUsers.remove(topScoreUsers.size() - 1);
                }

                break;
            }
        }
    }

    /**
     * Menu and back presses are consumed here so that onKeyUp handles them on release.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            return true;
        case KeyEvent.KEYCODE_BACK:
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {

        case KeyEvent.KEYCODE_BACK:
            // Back during a running game pauses it and shows the menu; back with no game or with a
            // paused game ends the process.
            if (!(gameView == null) && !gameView.isGamePaused()) {
                gameView.setGamePaused(true);
                GameToMenu();
                return true;
            }
            else {
                System.exit(-1);
            }
            break;
        case KeyEvent.KEYCODE_MENU:
            // The menu key pauses any existing game and shows the menu, even one already paused.
            if (!(gameView == null)) {
                gameView.setGamePaused(true);
                GameToMenu();
                return true;
            }
            break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // gameView is null until the first game starts; the resulting exception is caught and
        // printed.
        try {
            gameView.setGamePaused(true);
            GameToMenu();
        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * The three shared listeners map dialog buttons to the codes alertDialogListener expects: 1,
     * -1 and 2.
     */
    public DialogInterface.OnClickListener positiveClick =
        new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            alertDialogListener(1);
        }
    };

    public DialogInterface.OnClickListener negativeClick =
        new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            alertDialogListener(-1);
        }
    };
    public DialogInterface.OnClickListener neutralClick =
        new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            alertDialogListener(2);
        }
    };

    /**
     * Static, so it outlives this activity instance for the rest of the process.
     */
    static private boolean haveShownBuyScreen = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the name-entry result; only an OkClicked extra of true records the
        // game, just like the Ok button of dialog 1.
        if (requestCode == 2) {
            if (data != null && data.getBooleanExtra("OkClicked", false)) {
                userName.setText(data.getStringExtra("Username"));

                loadAllTops();
                if (gameMode != Constants.GAME_MODE_RELAX) {
                    registerNewTopScore(topScore);
                }
                registerNewTopWord(topWord);
                saveAllTops();
                GameToMenu();
                userNameConfirmed();
            }
        }
    }

    /**
     * Ends a game without touching the score tables.
     */
    public void gameOverDontRecordScore() {
        GameToMenu();
        userNameConfirmed();
    }

    public void showRealGameInCatalog() {
        // Opens the catalog search page for the full game.
        this.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pname:com.larvalabs.wordpops")));
    }

    public void showFirstTimeHelpIfNeeded() {
        // The guide is shown only while the shownHelp preference is unset, and the flag is
        // committed as soon as the dialog opens, not when it closes.
        boolean shownHelp = settings.getBoolean("shownHelp", false);
        if (!shownHelp) {
            showGameGuide();
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("shownHelp", true);
            editor.commit();
            Util.debug("Have shown game guide once, setting preference.");
        }
    }

    private void showGameGuide() {
        // Unlike dialog 0, this help dialog keeps its default cancel behaviour and is not stored
        // in helpWindow.
        HelpDialog help = new HelpDialog(this, "How to Play", "word_buster_help.html");
        help.show();
    }
}
