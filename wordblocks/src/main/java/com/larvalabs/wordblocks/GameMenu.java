/*
 * Draws the game's main menu as one custom view and turns touches on it into actions on the owning
 * WordBlocks: resume, start a scored or relax game, toggle sound, show help, and switch the scores
 * panel between top scores and top words. onDraw lays the controls out top to bottom and records
 * each control's top-left corner in xPos and yPos. onTouchEvent hit-tests against those recorded
 * corners, so touches line up with what was last drawn. Press flags set on touch down select
 * pressed images, and the invalidate after each handled event redraws them. The slider position
 * and the sound choice are stored in the "GameSettings" preferences.
 */
package com.larvalabs.wordblocks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class GameMenu extends View{

	int x,y;
	/**
	 * Pixels kept free below the button stack when verticalGap is computed.
	 */
	int bottomOffset = 173;
	int verticalGap = 0;
	int horizontalGap = 0;
	
	Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Starts true, so Resume is drawn pressed and ignores touches until disableResumeButton(false)
	 * is called.
	 */
	boolean resumeDisabled = true;
	
	int score = 0;
	String word = null;
	
	/**
	 * Horizontal pixel offset of the slider hand from the slider's left edge; loaded from
	 * "SliderSettings" and written back when the hand is released.
	 */
	int slideOffset = 0;
	
	boolean resumePressed = false;
	boolean scoredPressed = false;
	boolean relaxPressed = false;
	boolean handPressed = false;
	boolean soundPressed = false;
	boolean helpPressed = false;
	/**
	 * The tab taps set exactly one of highScorePressed and bestWordPressed, and the top-scores tab
	 * shows first.
	 */
	boolean highScorePressed = true;
	boolean bestWordPressed = false;
	
	boolean soundOn = true;
	
	WordBlocks wBlocks;
	
	/**
	 * Top-left corners written by onDraw: indices 0 to 5 are resume, scored, relax, the slider
	 * hand row, sound and help; 6 and 7 are the left and right halves of the scores title tab.
	 */
	int[] xPos;
	int[] yPos;
	
	SharedPreferences settings;
	
	public GameMenu(Context context, WordBlocks wBlocks) {
		super(context);
		setBackgroundResource(R.drawable.menu_back);
		this.wBlocks = wBlocks;
		this.soundOn = GameSounds.isSoundsEnabled();
		Util.debug("Sound turned "+soundOn);
		xPos = new int[8];
		yPos = new int[8];
		
		//Loads saved Settings //
		settings = context.getSharedPreferences("GameSettings",Context.MODE_PRIVATE);
		slideOffset = settings.getInt("SliderSettings", 0);
				
		// Sets the view's bounds to the full screen directly.
		layout(0,0,Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT);
		
		// Splits the height left after bottomOffset, five button heights and the slider height
		// into seven gaps with integer division; e.g. height 800, buttons 50 tall and slider 60
		// give (800-173-310)/7 = 45.
		verticalGap = (Constants.SCREEN_HEIGHT - bottomOffset - ((Constants.Button_pressed.getHeight()*5) + (Constants.relaxSlider_pressed.getHeight())))/7;
		// Centres the buttons horizontally: width 480 and button width 300 give (480-300)/2 = 90.
		horizontalGap = (Constants.SCREEN_WIDTH -Constants.Button_pressed.getWidth())/2;
		
		mpaint.setTextSize(15);
		mpaint.setColor(Color.WHITE);
		
	}
	
	public void onDraw(Canvas canvas){
		
		super.onDraw(canvas);
		
		// Layout restarts from the top on each draw, and each control's y adds the previous
		// control's height plus verticalGap.
		x = horizontalGap;
		y = verticalGap;
		
		xPos[0] = x;
		yPos[0] = y;
		// A disabled Resume also uses the pressed image.
		if(resumePressed || resumeDisabled)
			canvas.drawBitmap(Constants.resumeButton_pressed, x, y, null);
		else
			canvas.drawBitmap(Constants.resumeButton_unpressed, x, y, null);
		
		y += Constants.Button_pressed.getHeight() + verticalGap;
		
		xPos[1] = x;
		yPos[1] = y;
		if(scoredPressed == true)
			canvas.drawBitmap(Constants.scoredButton_pressed, x, y, null);
		else
			canvas.drawBitmap(Constants.scoredButton_unpressed, x, y, null);
		
		y += Constants.scoredButton_unpressed.getHeight() + verticalGap;
		
		xPos[2] = x;
		yPos[2] = y;
		if(relaxPressed == true)
			canvas.drawBitmap(Constants.relaxButton_pressed, x, y, null);
		else
			canvas.drawBitmap(Constants.relaxButton_unpressed, x, y, null);
		
		y += Constants.relaxButton_unpressed.getHeight() + verticalGap;
		
		
		// The slider is layered: background, the empty scale, then the filled scale clipped to
		// slideOffset plus half the hand width, so the fill ends under the hand's center.
		canvas.drawBitmap(Constants.relaxSlider_unpressed, x, y, null);
		canvas.drawBitmap(Constants.sliderScale1, x, y, null);
		canvas.drawBitmap(Constants.sliderScale2,new Rect(0,0,slideOffset + (Constants.sliderHand.getWidth()/2), Constants.sliderScale1.getHeight()),
			new Rect(x,y, x + slideOffset + (Constants.sliderHand.getWidth()/2), y +Constants.sliderScale1.getHeight()) , mpaint);
		
		xPos[3] = x;
		// The hand is drawn 19 pixels below the slider row, and the hit area in onTouchEvent uses
		// this same offset.
		yPos[3] = y+19;
		canvas.drawText("-", x-10, y+25 + (Constants.sliderHand.getHeight()/2), mpaint);
		canvas.drawText("+", x + Constants.relaxSlider_unpressed.getWidth(), y+25 + (Constants.sliderHand.getHeight()/2), mpaint);
		
		
		canvas.drawBitmap(Constants.sliderHand, x + slideOffset, y+19, null);
		
		
		y += Constants.relaxSlider_unpressed.getHeight() + verticalGap;
		
		xPos[4] = x;
		yPos[4] = y;
		if(soundPressed == true)
			canvas.drawBitmap(Constants.Button_pressed, x, y, null);
		else
			canvas.drawBitmap(Constants.Button_unpressed, x, y, null);
		
		canvas.drawBitmap(Constants.soundLabel, x, y, null);
		
		// The on/off indicator sits at a fixed offset inside the sound button; onTouchEvent tests
		// the same rectangle to toggle sound.
		if(soundOn)
			canvas.drawBitmap(Constants.onButton, x+105, y+4, null);
		else
			canvas.drawBitmap(Constants.offButton, x+105, y+4, null);
		
		y += Constants.Button_unpressed.getHeight() + verticalGap;
		xPos[5] = x;
		yPos[5] = y;
		if(helpPressed)
			canvas.drawBitmap(Constants.helpButton_pressed, x, y, null);
		else
			canvas.drawBitmap(Constants.helpButton_unpressed, x, y, null);
		
		
		y += Constants.helpButton_pressed.getHeight() + verticalGap;
		xPos[6] = x;
		yPos[6] = y;
		// The scores title is split in half: the left half selects top scores, the right half top
		// words.
		xPos[7] = x + (Constants.Score_Title.getWidth()/2);
		yPos[7] = y;
		
		int scoreAdj = 8;
		
		// The selected tab's half is cut from the pressed button image and the other half from the
		// unpressed one, then the title is drawn over both.
		if(highScorePressed){
			
			canvas.drawBitmap(Constants.Button_pressed,new Rect(0,0,Constants.Score_Title.getWidth()/2, Constants.Score_Title.getHeight()), 
					new Rect(x,y,x+(Constants.Score_Title.getWidth()/2),y+Constants.Score_Title.getHeight()), null);
			
			canvas.drawBitmap(Constants.Button_unpressed, new Rect(Constants.Score_Title.getWidth()/2,0,Constants.Score_Title.getWidth(),Constants.Score_Title.getHeight()),
					new Rect(x+(Constants.Score_Title.getWidth()/2),y,x+(Constants.Score_Title.getWidth()),y+Constants.Score_Title.getHeight()), null);
			
			canvas.drawBitmap(Constants.Score_Title, x ,y,null);
			
			// Rows step down by the text height, since ascent is negative; each row draws the name
			// 8 pixels in from the left and the value right-aligned 8 pixels in from the title's
			// right edge.
			y += Constants.Score_Title.getHeight() + -mpaint.ascent() + mpaint.descent();
			
			canvas.drawText(settings.getString("Score1User", ""), x + scoreAdj, y, mpaint);
			// A missing score reads as -1 and is drawn as an empty string.
			score = settings.getInt("Top1Score", -1);
			canvas.drawText("" + (score >=0?score:""), x - scoreAdj + (Constants.Score_Title.getWidth()) -(mpaint.measureText("" + score)) , y, mpaint);
			
			y += (-mpaint.ascent() + mpaint.descent());
			
			canvas.drawText(settings.getString("Score2User", ""), x + scoreAdj, y, mpaint);
			score = settings.getInt("Top2Score", -1);
			canvas.drawText("" + (score >=0?score:""), x -scoreAdj + (Constants.Score_Title.getWidth()) -(mpaint.measureText("" + score)), y, mpaint);
			
			y += (-mpaint.ascent() + mpaint.descent());
			
			canvas.drawText(settings.getString("Score3User", ""), x + scoreAdj, y, mpaint);
			score = settings.getInt("Top3Score", -1);
			canvas.drawText("" + (score >=0?score:""), x -scoreAdj + (Constants.Score_Title.getWidth()) -(mpaint.measureText("" + score)), y, mpaint);
			
			y += (-mpaint.ascent() + mpaint.descent());
			canvas.drawText(settings.getString("Score4User", ""), x + scoreAdj, y, mpaint);
			score = settings.getInt("Top4Score", -1);
			canvas.drawText("" + (score >=0?score:""), x - scoreAdj +(Constants.Score_Title.getWidth()) -(mpaint.measureText("" + score)), y, mpaint);
			
			y += (-mpaint.ascent() + mpaint.descent());
			canvas.drawText(settings.getString("Score5User", ""), x + scoreAdj, y, mpaint);
			score = settings.getInt("Top5Score", -1);
			canvas.drawText("" + (score >=0?score:""), x - scoreAdj +(Constants.Score_Title.getWidth()) -(mpaint.measureText("" + score)), y, mpaint);
		
		}else{
			
			if(bestWordPressed){
				
				canvas.drawBitmap(Constants.Button_unpressed,new Rect(0,0,Constants.Score_Title.getWidth()/2, Constants.Score_Title.getHeight()), 
						new Rect(x,y,x+(Constants.Score_Title.getWidth()/2),y+Constants.Score_Title.getHeight()), null);
				
				canvas.drawBitmap(Constants.Button_pressed, new Rect(Constants.Score_Title.getWidth()/2,0,Constants.Score_Title.getWidth(),Constants.Score_Title.getHeight()),
						new Rect(x+(Constants.Score_Title.getWidth()/2),y,x+(Constants.Score_Title.getWidth()),y+Constants.Score_Title.getHeight()), null);
				
				canvas.drawBitmap(Constants.Score_Title, x ,y,null);
				y += Constants.Score_Title.getHeight() + -mpaint.ascent() + mpaint.descent();
				
				
				canvas.drawText(settings.getString("Word1User", ""), x + scoreAdj, y, mpaint);
				word = settings.getString("Top1Word", "");
				// Words are uppercased before measuring so the right alignment uses the drawn
				// width; a missing word is empty and draws nothing.
				word = word.toUpperCase();
				canvas.drawText(word, x + (Constants.Score_Title.getWidth()) -(mpaint.measureText(word)) - scoreAdj, y, mpaint);
				
				y += (-mpaint.ascent() + mpaint.descent());
				
				canvas.drawText(settings.getString("Word2User", ""), x+ scoreAdj, y, mpaint);
				word = settings.getString("Top2Word", "");
				word = word.toUpperCase();
				canvas.drawText(word, x + (Constants.Score_Title.getWidth()) -(mpaint.measureText(word)) -scoreAdj, y, mpaint);
				
				y += (-mpaint.ascent() + mpaint.descent());
				
				canvas.drawText(settings.getString("Word3User", ""), x+ scoreAdj, y, mpaint);
				word = settings.getString("Top3Word", "");
				word = word.toUpperCase();
				canvas.drawText(word, x + (Constants.Score_Title.getWidth()) -(mpaint.measureText(word)) -scoreAdj, y, mpaint);
				
				y += (-mpaint.ascent() + mpaint.descent());
				
				canvas.drawText(settings.getString("Word4User", ""), x+ scoreAdj, y, mpaint);
				word = settings.getString("Top4Word", "");
				word = word.toUpperCase();
				canvas.drawText(word, x + (Constants.Score_Title.getWidth()) -(mpaint.measureText(word)) -scoreAdj, y, mpaint);
				
				y += (-mpaint.ascent() + mpaint.descent());
				
				canvas.drawText(settings.getString("Word5User", ""), x+ scoreAdj, y, mpaint);
				word = settings.getString("Top5Word", "");
				word = word.toUpperCase();
				canvas.drawText(word, x + (Constants.Score_Title.getWidth()) -(mpaint.measureText(word)) -scoreAdj, y, mpaint);
			}
		}
			
		
	}
	

	/**
	 * Returns true for every event so this view keeps receiving the move and up events of the
	 * gesture.
	 */
	public boolean onTouchEvent(MotionEvent event){
		
		int touchX = (int)event.getX();
		int touchY = (int)event.getY();
		
		switch(event.getAction()){
		
		case MotionEvent.ACTION_DOWN:
			//check for pressed
			if(checkInside(touchX,touchY,xPos[0],yPos[0], Constants.resumeButton_unpressed.getWidth(), Constants.resumeButton_unpressed.getHeight())){
				// A touch on a disabled Resume returns before invalidate, so nothing is redrawn.
				if(resumeDisabled)
					return true;
				resumePressed = true;
				
			}else if(checkInside(touchX,touchY,xPos[1],yPos[1], Constants.scoredButton_unpressed.getWidth(), Constants.scoredButton_unpressed.getHeight())){
				scoredPressed = true;
				
			}else if(checkInside(touchX,touchY,xPos[2],yPos[2], Constants.relaxButton_unpressed.getWidth(), Constants.relaxButton_unpressed.getHeight())){
				relaxPressed = true;
				
			}else if(checkInside(touchX,touchY,xPos[3] + slideOffset,yPos[3], Constants.sliderHand.getWidth(), Constants.sliderHand.getHeight())){
				handPressed = true;
				
			}else if(checkInside(touchX,touchY,xPos[4],yPos[4], Constants.Button_unpressed.getWidth(), Constants.Button_unpressed.getHeight())){
				soundPressed = true;
				
			}else if(checkInside(touchX,touchY,xPos[5],yPos[5], Constants.helpButton_unpressed.getWidth(), Constants.helpButton_unpressed.getHeight())){
				helpPressed = true;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			 //Slide Bar
			if(handPressed){
				// Moves only while the finger is strictly inside the track, keeping the hand's
				// center under the finger; e.g. x 90, hand 30 wide and a touch at 200 give
				// 200-90-15 = 95. Outside that range the offset keeps its last value.
				if(touchX > xPos[3] + (Constants.sliderHand.getWidth()/2) && touchX< xPos[3] + (Constants.sliderScale1.getWidth() - (Constants.sliderHand.getWidth()/2))){
					slideOffset = (touchX - xPos[3] - (Constants.sliderHand.getWidth()/2));
				}
			}
			
			break;
			
		case MotionEvent.ACTION_UP:
		
			// Any lift lets go of the pressed button; an action fires only over a control.
			resumePressed = scoredPressed = relaxPressed = soundPressed = helpPressed = false;
			// Only the lift position picks the action, so a press on one button and a lift over
			// another fires the second.
			if(checkInside(touchX,touchY,xPos[0],yPos[0], Constants.resumeButton_unpressed.getWidth(), Constants.resumeButton_unpressed.getHeight())){
				if(resumeDisabled)
					return true;
				resumePressed = false;
				wBlocks.MenuToGame();
				
			}else if(checkInside(touchX,touchY,xPos[1],yPos[1], Constants.scoredButton_unpressed.getWidth(), Constants.scoredButton_unpressed.getHeight())){
				scoredPressed = false;
				wBlocks.startNewGame(Constants.GAME_MODE_COMPETE,-1.0f);
			}else if(checkInside(touchX,touchY,xPos[2],yPos[2], Constants.relaxButton_unpressed.getWidth(), Constants.relaxButton_unpressed.getHeight())){
				relaxPressed = false;
				// Relax difficulty is the hand's fraction of its travel: slider 250 wide, hand 30
				// and offset 110 give 110/220 = 0.5; scored games pass -1.0f instead.
				wBlocks.startNewGame(Constants.GAME_MODE_RELAX,(float)slideOffset / (Constants.relaxSlider_unpressed.getWidth()-Constants.sliderHand.getWidth()));
				
			}else if(checkInside(touchX,touchY,xPos[3] + slideOffset,yPos[3], Constants.sliderHand.getWidth(), Constants.sliderHand.getHeight())){
				handPressed = false;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("SliderSettings", slideOffset);
	            editor.commit();
			}else if(checkInside(touchX,touchY,xPos[4] + 105,yPos[4] + 4, Constants.onButton.getWidth(), Constants.onButton.getHeight())){
				soundOn =!soundOn;
				SharedPreferences.Editor edit = settings.edit();
	            edit.putBoolean("SoundOn", soundOn);
	            edit.commit();
	            Util.debug("Sound Stat in Setings"+ settings.getBoolean("SoundOn", true));
	            GameSounds.setSoundsEnabled(soundOn);
			}else if(checkInside(touchX,touchY,xPos[4],yPos[4], Constants.Button_unpressed.getWidth(), Constants.Button_unpressed.getHeight())){
				soundPressed = false;
				
			}else if(checkInside(touchX,touchY,xPos[5],yPos[5], Constants.helpButton_unpressed.getWidth(), Constants.helpButton_unpressed.getHeight())){
				helpPressed = false;
	            wBlocks.showDialog(0);
			}
			else if(checkInside(touchX,touchY,xPos[6],yPos[6], Constants.Score_Title.getWidth()/2, Constants.Score_Title.getHeight())){
				highScorePressed = true;
				bestWordPressed = false;
			}
			else if(checkInside(touchX,touchY,xPos[7],yPos[7], Constants.Score_Title.getWidth()/2, Constants.Score_Title.getHeight())){
				highScorePressed = false;
				bestWordPressed = true;
			}
			
			// Saves the slider when the drag ends away from the hand; a lift over the hand was
			// already saved and cleared above.
			if(handPressed){
				handPressed = false;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("SliderSettings", slideOffset);
	            editor.commit();
			}
		}
		
		invalidate();
		
		return true;
	}


	/**
	 * Edges are inclusive, so a box of width w accepts w+1 columns; e.g. x 90 and width 300 accept
	 * 90 through 390.
	 */
	public boolean checkInside(int touchX, int touchY, int x, int y, int width, int height) {
	
		if(touchX < x || touchX > x+width)
			return false;
		if(touchY < y || touchY > y+height)
			return false;
		return true;
	}


	/**
	 * Pass false to make Resume drawn normally and clickable; the view is not invalidated here, so
	 * the change shows on the next redraw.
	 */
	public void disableResumeButton(boolean b) {
		
		resumeDisabled = b;
	}
	
}
