/*
 * Builds the top status bar with the running score on the left and the longest word played so far
 * on the right, both in bold white text over a bar background. Callers feed points through
 * setScore or addScore and played words through addWord. In relax mode the score label is hidden,
 * but the score still accumulates.
 */
package com.larvalabs.wordblocks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class StatusView extends AbsoluteLayout {

	TextView bestWordView = null;
	TextView scoreView  = null;
	int score=0;
	String bestWord = null;
	int gameMode=-1;
		
	public StatusView(Context context,int gameMode) {
		super(context);
		this.gameMode = gameMode;
		setBackgroundResource(R.drawable.top_bar);
		layout(0, 0, Constants.SCREEN_WIDTH, Constants.STATUS_HEIGHT);

		{
			scoreView = new TextView(context);
			scoreView.setGravity(Gravity.LEFT);
			scoreView.setShadowLayer(0, 2, 2, Color.argb(51, 0, 0, 0));
			scoreView.setTextSize(20);
			scoreView.setTextColor(Color.WHITE);
			scoreView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
			
			scoreView.setBackgroundColor(0x00000000);
			
			// Both labels use fixed absolute positions and span the bar height: the score is 100
			// wide at x=4, and the best word is 120 wide at x=200.
			addView(scoreView, new AbsoluteLayout.LayoutParams(100, Constants.STATUS_HEIGHT, 4, 0));
			scoreView.setText(""+0);
		}
		
		{
			bestWord = "";
			bestWordView = new TextView(context);
			bestWordView.setShadowLayer(0, 2, 2, Color.argb(51, 0, 0, 0));
			bestWordView.setTextSize(20);
			bestWordView.setTextColor(Color.WHITE);
			bestWordView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
			bestWordView.setBackgroundColor(0x00000000);			
			bestWordView.setGravity(Gravity.RIGHT);			
			addView(bestWordView, new AbsoluteLayout.LayoutParams(120, Constants.STATUS_HEIGHT, 200, 0));
			bestWordView.setText("");
		}
		
		// relaxing mode shows no score
		if (gameMode == Constants.GAME_MODE_RELAX)
		{
			scoreView.setVisibility(View.INVISIBLE);					
		}			
		// This only resets the label to 0; the field already starts at 0.
		setScore(0);
	}
	
	public void setScore(int val)
	{		
		// The score is replaced, not added to, so addScore relies on updating the field before
		// calling this.
		scoreView.setText(""+val);
		score=val;
	}
	
	public void addScore(int val)
	{
		score+=val;
		setScore(score);
	}
	
	public int getScore()
	{
		return score;
	}
	
	public void addWord(String word)
	{
		// Because of >=, an equally long word replaces the shown one, so the latest tie wins:
		// after CAT, DOG is shown. bestWord starts empty, so the first word always appears.
		if (word.length()>=bestWord.length())
		{
			bestWordView.setText(word.toUpperCase());
			bestWord = word;
		}
	}
}
