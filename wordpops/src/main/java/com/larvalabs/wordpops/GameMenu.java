/*
 * Draws the game's main menu and turns touches on it into game actions. Each onDraw stacks the
 * buttons, the relax speed slider, the sound switch, help and a two-tab table of top scores or
 * best words read from the "GameSettings" preferences, and it records every control's top-left
 * corner in xPos/yPos. onTouchEvent hit-tests against those stored corners with checkInside, so
 * the menu must be drawn once before touches land where they should. ACTION_DOWN sets press flags
 * that change which bitmap is drawn. ACTION_UP clears them and calls WordPops or saves the slider
 * and sound settings, and every touch event ends in invalidate so the next draw shows the new
 * state.
 */
package com.larvalabs.wordpops;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class GameMenu extends ViewGroup {

    /**
     * Pixels at the bottom of the screen kept out of the gap calculation in the constructor,
     * leaving room below the button column.
     */
    int bottomOffset = 173;
    int verticalGap = 0, horizontalGap = 0;
    Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint versionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts true, so the resume button is drawn in its pressed look and ignores taps until
     * disableResumeButton(false) is called.
     */
    boolean resumeDisabled = true;
    int x, y;
    int score = 0;
    String word = null;
    /**
     * Horizontal pixel offset of the slider hand from the slider's left edge. It is loaded from
     * "SliderSettings" here and written back when the hand is released.
     */
    int slideOffset = 0;
    boolean resumePressed = false,
            scoredPressed = false,
            relaxPressed = false,
            handPressed = false,
            soundPressed = false,
            helpPressed = false;
    /**
     * The two score tabs: the tab taps in onTouchEvent always set them as a pair, one true and one
     * false, and high scores show first.
     */
    boolean highScorePressed = true;
    boolean bestWordPressed = false;
    /**
     * Top-left corners per control, written by onDraw and read by onTouchEvent: 0 resume, 1
     * scored, 2 relax, 3 slider hand row, 4 sound, 5 help, 6 high-score tab, 7 best-word tab.
     */
    int[] xPos, yPos;
    WordPops wPops;
    boolean soundOn = true;
    SharedPreferences settings;

    public GameMenu(Context context, WordPops wordPops) {
        super(context);
        setBackgroundResource(R.drawable.menu_back);
        wPops = wordPops;
        // The initial switch state comes from the GameSounds static flag, not from the "SoundOn"
        // preference that onTouchEvent writes.
        soundOn = GameSounds.isSoundsEnabled();
        Util.debug("Sound turned " + soundOn);
        xPos = new int[8];
        yPos = new int[8];
        settings = context.getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
        slideOffset = settings.getInt("SliderSettings", 0);
        // The view is sized to the full screen here, because onLayout does no positioning and
        // there are no child views.
        layout(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
        // Free height is split into 7 equal gaps after subtracting bottomOffset, five button
        // heights and the slider height. For example, a screen 480 high with 40-pixel buttons and
        // a 50-pixel slider gives (480 - 173 - 250) / 7 = 8 after integer division.
        verticalGap = (Constants.SCREEN_HEIGHT - bottomOffset - (Constants.Button_pressed.getHeight() * 5 + Constants.relaxSlider_pressed.getHeight())) / 7;
        // Centers the column: a 320-wide screen with a 200-wide button gives 60 on each side.
        horizontalGap = (Constants.SCREEN_WIDTH - Constants.Button_pressed.getWidth()) / 2;
        mpaint.setTextSize(15);
        mpaint.setColor(Color.WHITE);
        versionPaint.setTextSize(8);
        versionPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Util.debug("In GameMenu layout");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Positions are recomputed on every draw, so the hit boxes always match what was last
        // drawn.
        x = horizontalGap;
        y = verticalGap;
        xPos[0] = x;
        yPos[0] = y;
        // A disabled resume button reuses the pressed bitmap, so it looks held down.
        if (resumePressed || resumeDisabled)
            canvas.drawBitmap(Constants.resumeButton_pressed, x, y, null);
        else
            canvas.drawBitmap(Constants.resumeButton_unpressed, x, y, null);
        y += Constants.Button_pressed.getHeight() + verticalGap;
        xPos[1] = x;
        yPos[1] = y;
        if (scoredPressed)
            canvas.drawBitmap(Constants.scoredButton_pressed, x, y, null);
        else
            canvas.drawBitmap(Constants.scoredButton_unpressed, x, y, null);
        y += Constants.scoredButton_unpressed.getHeight() + verticalGap;
        xPos[2] = x;
        yPos[2] = y;
        // In the lite build the relax button and slider are not drawn, but y still advances past
        // them, so everything below stays in the same place.
        if (!WordPops.POPS_BUILD_LITE) {
            if (relaxPressed)
                canvas.drawBitmap(Constants.relaxButton_pressed, x, y, null);
            else
                canvas.drawBitmap(Constants.relaxButton_unpressed, x, y, null);
        }
        y += Constants.relaxButton_unpressed.getHeight() + verticalGap;
        if (!WordPops.POPS_BUILD_LITE) {
            canvas.drawBitmap(Constants.relaxSlider_unpressed, x, y, null);
            canvas.drawBitmap(Constants.sliderScale1, x, y, null);
            // The second scale is copied over the first only up to the hand's center, slideOffset
            // plus half the hand width. With offset 40 and a 30-wide hand, the source and
            // destination are 55 pixels wide.
            canvas.drawBitmap(Constants.sliderScale2,
                    new Rect(0, 0, slideOffset + Constants.sliderHand.getWidth() / 2, Constants.sliderScale1.getHeight()),
                    new Rect(x, y, x + slideOffset + Constants.sliderHand.getWidth() / 2, y + Constants.sliderScale1.getHeight()), mpaint);
        }
        xPos[3] = x;
        // The hand is drawn 19 pixels below the slider top, and this y matches it. onTouchEvent
        // adds slideOffset to xPos[3], so the hit box moves with the hand.
        yPos[3] = y + 19;
        if (!WordPops.POPS_BUILD_LITE) {
            canvas.drawText("-", x - 10, y + 25 + Constants.sliderHand.getHeight() / 2, mpaint);
            canvas.drawText("+", x + Constants.relaxSlider_unpressed.getWidth(), y + 25 + Constants.sliderHand.getHeight() / 2, mpaint);
            canvas.drawBitmap(Constants.sliderHand, x + slideOffset, y + 19, null);
        }
        y += Constants.relaxSlider_unpressed.getHeight() + verticalGap;
        xPos[4] = x;
        yPos[4] = y;
        if (soundPressed)
            canvas.drawBitmap(Constants.Button_pressed, x, y, null);
        else
            canvas.drawBitmap(Constants.Button_unpressed, x, y, null);
        canvas.drawBitmap(Constants.soundLabel, x, y, null);
        // The on/off switch sits at (105, 4) inside the sound button, and ACTION_UP tests the same
        // rectangle to toggle it.
        if (soundOn)
            canvas.drawBitmap(Constants.onButton, x + 105, y + 4, null);
        else
            canvas.drawBitmap(Constants.offButton, x + 105, y + 4, null);
        y += Constants.Button_unpressed.getHeight() + verticalGap;
        xPos[5] = x;
        yPos[5] = y;
        if (helpPressed)
            canvas.drawBitmap(Constants.helpButton_pressed, x, y, null);
        else
            canvas.drawBitmap(Constants.helpButton_unpressed, x, y, null);
        y += Constants.helpButton_pressed.getHeight() + verticalGap;
        xPos[6] = x;
        yPos[6] = y;
        // Score_Title is split in half: the left half is the high-score tab at xPos[6], the right
        // half the best-word tab at xPos[7].
        xPos[7] = x + Constants.Score_Title.getWidth() / 2;
        yPos[7] = y;
        int scoreAdj = 8;
        if (highScorePressed) {
            // Each half of the tab strip is cut from the plain button bitmaps with Score_Title's
            // size, pressed for the selected tab, before the title is drawn over it.
            canvas.drawBitmap(Constants.Button_pressed,
                    new Rect(0, 0, Constants.Score_Title.getWidth() / 2, Constants.Score_Title.getHeight()),
                    new Rect(x, y, x + Constants.Score_Title.getWidth() / 2, y + Constants.Score_Title.getHeight()),
                    null);
            canvas.drawBitmap(Constants.Button_unpressed,
                    new Rect(Constants.Score_Title.getWidth() / 2, 0, Constants.Score_Title.getWidth(), Constants.Score_Title.getHeight()),
                    new Rect(x + Constants.Score_Title.getWidth() / 2, y, x + Constants.Score_Title.getWidth(), y + Constants.Score_Title.getHeight()),
                    null);
            canvas.drawBitmap(Constants.Score_Title, x, y, null);
            // Moves to the first row's baseline: the title height plus one text line height
            // (-ascent + descent). Each later row adds one more line height.
            y += Constants.Score_Title.getHeight() + -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Score1User", ""), x + scoreAdj, y, mpaint);
            // A stored -1 (the default when no score is kept) draws an empty string. Scores are
            // right-aligned: with x 60, a title width of 200 and text width 30, the text starts at
            // 60 - 8 + 200 - 30 = 222.
            score = settings.getInt("Top1Score", -1);
            canvas.drawText(score >= 0 ? "" + score : "",
                    (x - scoreAdj + Constants.Score_Title.getWidth() - mpaint.measureText("" + score)), y, mpaint);
            y += -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Score2User", ""), x + scoreAdj, y, mpaint);
            score = settings.getInt("Top2Score", -1);
            canvas.drawText(score >= 0 ? "" + score : "",
                    (x - scoreAdj + Constants.Score_Title.getWidth() - mpaint.measureText("" + score)), y, mpaint);
            y += -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Score3User", ""), x + scoreAdj, y, mpaint);
            score = settings.getInt("Top3Score", -1);
            canvas.drawText(score >= 0 ? "" + score : "",
                    (x - scoreAdj + Constants.Score_Title.getWidth() - mpaint.measureText("" + score)), y, mpaint);
            y += -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Score4User", ""), x + scoreAdj, y, mpaint);
            score = settings.getInt("Top4Score", -1);
            canvas.drawText(score >= 0 ? "" + score : "",
                    (x - scoreAdj + Constants.Score_Title.getWidth() - mpaint.measureText("" + score)), y, mpaint);
            y += -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Score5User", ""), x + scoreAdj, y, mpaint);
            score = settings.getInt("Top5Score", -1);
            canvas.drawText(score >= 0 ? "" + score : "",
                    (x - scoreAdj + Constants.Score_Title.getWidth() - mpaint.measureText("" + score)), y, mpaint);
        } else if (bestWordPressed) {
            canvas.drawBitmap(Constants.Button_unpressed,
                    new Rect(0, 0, Constants.Score_Title.getWidth() / 2, Constants.Score_Title.getHeight()),
                    new Rect(x, y, x + Constants.Score_Title.getWidth() / 2, y + Constants.Score_Title.getHeight()),
                    null);
            canvas.drawBitmap(Constants.Button_pressed,
                    new Rect(Constants.Score_Title.getWidth() / 2, 0, Constants.Score_Title.getWidth(), Constants.Score_Title.getHeight()),
                    new Rect(x + Constants.Score_Title.getWidth() / 2, y, x + Constants.Score_Title.getWidth(), y + Constants.Score_Title.getHeight()),
                    null);
            canvas.drawBitmap(Constants.Score_Title, x, y, null);
            y += Constants.Score_Title.getHeight() + -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Word1User", ""), x + scoreAdj, y, mpaint);
            // Missing entries default to "", which draws nothing. Words are shown upper-cased and
            // right-aligned like the scores.
            word = settings.getString("Top1Word", "").toUpperCase();
            canvas.drawText(word, x + Constants.Score_Title.getWidth() - mpaint.measureText(word) - scoreAdj, y, mpaint);
            y += -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Word2User", ""), x + scoreAdj, y, mpaint);
            word = settings.getString("Top2Word", "").toUpperCase();
            canvas.drawText(word, x + Constants.Score_Title.getWidth() - mpaint.measureText(word) - scoreAdj, y, mpaint);

            y += -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Word3User", ""), x + scoreAdj, y, mpaint);
            word = settings.getString("Top3Word", "").toUpperCase();
            canvas.drawText(word, x + Constants.Score_Title.getWidth() - mpaint.measureText(word) - scoreAdj, y, mpaint);

            y += -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Word4User", ""), x + scoreAdj, y, mpaint);
            word = settings.getString("Top4Word", "").toUpperCase();
            canvas.drawText(word, x + Constants.Score_Title.getWidth() - mpaint.measureText(word) - scoreAdj, y, mpaint);

            y += -mpaint.ascent() + mpaint.descent();
            canvas.drawText(settings.getString("Word5User", ""), x + scoreAdj, y, mpaint);
            word = settings.getString("Top5Word", "").toUpperCase();
            canvas.drawText(word, x + Constants.Score_Title.getWidth() - mpaint.measureText(word) - scoreAdj, y, mpaint);
        }
        // The version is looked up on every draw and drawn 2 pixels in from the bottom-right
        // corner.
        String version = "v"+ Util.getVersionNumber(wPops.getPackageManager(), wPops.getPackageName());
        canvas.drawText(version, getWidth() - versionPaint.measureText(version) - 2, getHeight() - 2, versionPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tests run in this order and the first match wins. Boxes are sized from the
                // unpressed bitmaps.
                if (checkInside(eventX, eventY, xPos[0], yPos[0], Constants.resumeButton_unpressed.getWidth(), Constants.resumeButton_unpressed.getHeight())) {
                    // Returning early here skips the invalidate at the end, so nothing is redrawn.
                    if (resumeDisabled) {
                        return true;
                    }
                    resumePressed = true;
                } else if (checkInside(eventX, eventY, xPos[1], yPos[1], Constants.scoredButton_unpressed.getWidth(), Constants.scoredButton_unpressed.getHeight()))
                    scoredPressed = true;
                else if (checkInside(eventX, eventY, xPos[2], yPos[2], Constants.relaxButton_unpressed.getWidth(), Constants.relaxButton_unpressed.getHeight()) && !WordPops.POPS_BUILD_LITE)
                    relaxPressed = true;
                else if (checkInside(eventX, eventY, xPos[3] + slideOffset, yPos[3], Constants.sliderHand.getWidth(), Constants.sliderHand.getHeight()) && !WordPops.POPS_BUILD_LITE)
                    handPressed = true;
                else if (checkInside(eventX, eventY, xPos[4], yPos[4], Constants.Button_unpressed.getWidth(), Constants.Button_unpressed.getHeight()))
                    soundPressed = true;
                else if (checkInside(eventX, eventY, xPos[5], yPos[5], Constants.helpButton_unpressed.getWidth(), Constants.helpButton_unpressed.getHeight()))
                    helpPressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (handPressed) {
                    // The offset changes only while the finger is strictly inside the track, at
                    // least half a hand width from each end, so the hand's center follows the
                    // finger. With xPos[3] 60, a 30-wide hand and eventX 100, the offset becomes
                    // 25. Moves outside that band leave the last value.
                    if ((eventX > xPos[3] + Constants.sliderHand.getWidth() / 2) &&
                            (eventX < (xPos[3] + Constants.sliderScale1.getWidth() - Constants.sliderHand.getWidth() / 2)))
                        slideOffset = eventX - xPos[3] - Constants.sliderHand.getWidth() / 2;
                }
                break;
            case MotionEvent.ACTION_UP:
                // An action fires only if the finger is lifted over a control. Any lift lets go of
                // the pressed button.
                resumePressed = scoredPressed = relaxPressed = soundPressed = helpPressed = false;
                // The action depends only on where the finger lifts, not where it went down.
                if (checkInside(eventX, eventY, xPos[0], yPos[0], Constants.resumeButton_unpressed.getWidth(), Constants.resumeButton_unpressed.getHeight())) {
                    if (resumeDisabled) {
                        return true;
                    }
                    resumePressed = false;
                    wPops.MenuToGame();
                } else if (checkInside(eventX, eventY, xPos[1], yPos[1], Constants.scoredButton_unpressed.getWidth(), Constants.scoredButton_unpressed.getHeight())) {
                    scoredPressed = false;
                    // Compete mode passes -1.0f in place of a relax speed.
                    wPops.startNewGame(Constants.GAME_MODE_COMPETE, -1.0f);
                } else if (checkInside(eventX, eventY, xPos[2], yPos[2], Constants.relaxButton_unpressed.getWidth(), Constants.relaxButton_unpressed.getHeight()) && !WordPops.POPS_BUILD_LITE) {
                    relaxPressed = false;
                    // The relax speed is the hand's position as a fraction of its travel: offset
                    // 85 on a 200-wide slider with a 30-wide hand gives 85 / 170 = 0.5.
                    wPops.startNewGame(Constants.GAME_MODE_RELAX, (float) slideOffset / (Constants.relaxSlider_unpressed.getWidth() - Constants.sliderHand.getWidth()));
                } else if (checkInside(eventX, eventY, xPos[3] + slideOffset, yPos[3], Constants.sliderHand.getWidth(), Constants.sliderHand.getHeight()) && !WordPops.POPS_BUILD_LITE) {
                    handPressed = false;
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("SliderSettings", slideOffset);
                    editor.commit();
                } else if (checkInside(eventX, eventY, xPos[4] + 105, yPos[4] + 4, Constants.onButton.getWidth(), Constants.onButton.getHeight())) {
                    soundOn = !soundOn;
                    SharedPreferences.Editor editor = settings.edit();
                    // Saves the choice and updates GameSounds, whose flag the constructor reads to
                    // set soundOn.
                    editor.putBoolean("SoundOn", soundOn);
                    editor.commit();
                    Util.debug("Sound Stat in Setings" + settings.getBoolean("SoundOn", true));
                    GameSounds.setSoundsEnabled(soundOn);
                } else if (checkInside(eventX, eventY, xPos[4], yPos[4], Constants.Button_unpressed.getWidth(), Constants.Button_unpressed.getHeight()))
                    soundPressed = false;
                else if (checkInside(eventX, eventY, xPos[5], yPos[5], Constants.helpButton_unpressed.getWidth(), Constants.helpButton_unpressed.getHeight())) {
                    helpPressed = false;
                    wPops.showDialog(0);
                } else if (checkInside(eventX, eventY, xPos[6], yPos[6], Constants.Score_Title.getWidth() / 2, Constants.Score_Title.getHeight())) {
                    highScorePressed = true;
                    bestWordPressed = false;
                } else if (checkInside(eventX, eventY, xPos[7], yPos[7], Constants.Score_Title.getWidth() / 2, Constants.Score_Title.getHeight())) {
                    highScorePressed = false;
                    bestWordPressed = true;
                }

                // Catches a drag that ended away from the hand, so the new offset is still saved.
                if (handPressed) {
                    handPressed = false;
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("SliderSettings", slideOffset);
                    editor.commit();
                }
                break;
        }
        invalidate();
        return true;
    }

    public boolean checkInside(int eventX, int eventY, int x, int y, int width, int height) {
        // Edges are inclusive, so a box accepts width + 1 by height + 1 pixels.
        return (eventX >= x && eventX <= x + width && eventY >= y && eventY <= y + height);
    }

    /**
     * Pass true to disable resume: it then stays in the pressed look and both down and up touches
     * on it return without acting.
     */
    public void disableResumeButton(boolean b) {
        this.resumeDisabled = b;
    }

}
