/*
 * Models one letter bubble on the board: its letter (an index into Constants.LETTERS), its tile
 * type, its grid column and row, and the selected, mutated and frozen flags that onDraw reads.
 * onDraw paints its layers in this order: the type's bubble, the letter, then the selected
 * animation, the mutation frame and the snow overlay, each taken from an animation strip by
 * getImage. Tiles are equal and hash alike by column and row only, so two tiles in the same cell
 * are equal whatever their letters.
 */
package com.larvalabs.wordpops;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A tile is the thing that shows a letter.
 */
public class Tile extends View {


	GameView gView;
	
	public boolean clear = false;
	boolean selected = false;
	boolean mutated = false;
	boolean frozen = false;
	
	int bubbleSelectFrames = 0; 
	int mutateAniFrames = 0;
	int mutateAnimIndex = 0;
	
    private Drawable image;
    private Drawable imageSelected;
    int[] selectedImg;
    private int x = 0;
    private int y = 0;
    private int type = 0;
    private int letterImg_index = 0;
    private String letter;

    public int animationIndex = 0;

    public Tile(GameView parent, Context context, int letterIndex, int type, int x, int y) {
        super(context);

        // each animation strip is made of 64 pixel wide frames
        bubbleSelectFrames = Constants.Bubble_Selected[type].getWidth()/Constants.TILE_SIZE;
        // A frame count is the strip width divided by TILE_SIZE; a strip four tiles wide gives 4.
        // These counts are the moduli for the animation indices in onDraw.
        mutateAniFrames = Constants.MUTATE_VIEW.getWidth()/Constants.TILE_SIZE;
        
        
        gView = parent;
        
        this.x = x;
        this.y = y;
        

        this.type = type;

        layout(0, 0, Constants.TILE_SIZE, 72);
        letterImg_index = letterIndex;
        setVisibility(View.VISIBLE);
        letter = Constants.LETTERS[letterIndex];
    }

    public int getType() {
        return type;
    }

    public String getLetter() {
        return letter;
    }

    /**
     * X coordinate of the tile.
     */
    public int getColumn() {
        return x;
    }

    public void setColumn(int x) {


        this.x = x;
    }

    /**
     * Y coordinate of the tile.
     */
    public int getRow() {
        return y;
    }

    public void setRow(int y) {

        this.y = y;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tile tile = (Tile) o;

        if (x != tile.x) return false;
        if (y != tile.y) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal tiles hash alike: column 2, row 3 gives
        // 31*2+3 = 65.
        int result;
        result = x;
        result = 31 * result + y;
        return result;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Change the actual letter based on its index in Constants.LETTERS.
     */
    public void setLetter(int newletter) {
    	// The image index and the letter string come from the same index, so they stay in step.
    	letterImg_index = newletter;
        letter = Constants.LETTERS[newletter];
    }
    
    /**
     * This only arms the animation; onDraw moves mutateAnimIndex forward once per draw.
     */
    public void runMutateAnimation() {

    	mutateAnimIndex = 0;
		mutated = true;
    }
    
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

		//bubble
        switch(type){
        	// A type that matches no case draws no bubble, only the letter and the overlays.
        	case Constants.TILE_TYPE_NORMAL:
        		canvas.drawBitmap(Constants.SIMPLE_BUBBLE, 0, 0, null);
        		break;
        	case Constants.TILE_TYPE_BOMB:
        		canvas.drawBitmap(Constants.BOMB_BUBBLE, 0, 0, null);
        		break;
        	case Constants.TILE_TYPE_FREEZE:
        		canvas.drawBitmap(Constants.FREEZE_BUBBLE, 0, 0, null);
        		break;        		
        	case Constants.TILE_TYPE_MUTANT:
        		canvas.drawBitmap(Constants.MUTANT_BUBBLE, 0, 0, null);
        		break;
        	case Constants.TILE_TYPE_DOUBLE:
        		canvas.drawBitmap(Constants.BUBBLE_2X, 0, 0, null);
        		break;
        	case Constants.TILE_TYPE_TRIPLE:
        		canvas.drawBitmap(Constants.BUBBLE_3X, 0, 0, null);
        		break;
        	case Constants.TILE_TYPE_SPECIAL:
        		canvas.drawBitmap(Constants.SPECIAL_BUBBLE, 0, 0, null);
        		break;        		
        }

        //letter
        getImage(canvas, Constants.TILES, 0, 0, letterImg_index, 0, Constants.TILE_SIZE, Constants.TILE_SIZE);

        //when selected
        if(selected){
        	//animate the selected bubble
        	getImage(canvas, Constants.Bubble_Selected[type], 0, 0, animationIndex%bubbleSelectFrames, 0, Constants.TILE_SIZE, Constants.TILE_SIZE);
    		     	
        	//animate the letter
        	getImage(canvas, Constants.Letter_Selected[letterImg_index], 0, 0, animationIndex%bubbleSelectFrames, 0, Constants.TILE_SIZE, Constants.TILE_SIZE);
        }        
        
        // letter mutations animation
        if(mutated){
        	// The end check runs before drawing. With 3 frames the draws show frames 0, 1 and 2;
        	// the fourth draw finds 3, resets the index, clears mutated and draws frame 0 once
        	// more.
        	if(mutateAnimIndex == mutateAniFrames){
        		mutateAnimIndex=0;
        		mutated = false;
        	}
        	// The modulo keeps the frame index within 0 to mutateAniFrames-1.
        	getImage(canvas, Constants.MUTATE_VIEW, 0, 0,mutateAnimIndex%mutateAniFrames, 0, Constants.TILE_SIZE, Constants.TILE_SIZE);
        	mutateAnimIndex++;
        }

		// letter ice effect
		if(frozen)
	    	canvas.drawBitmap(Constants.SNOW_OVERLAY, 0, 0, null);
        
        
    }
    
    //Cut out to only show a section of the original bitmap
    /**
     * @param b bitmap
     * @param xframe index, x is at 0 | x is at 1 | x is at 2 | x is at 3 | x is at 4
     * 				0->0*64=0   | 1->1*64=64 | 2->2*64=128| 3->3*64=192| 4->4*64=256
     */
    void getImage (Canvas canvas, Bitmap b, int x, int y, int xframe, int yframe, int framewidth, int frameheight){

    	// It clips to the frame rectangle at (x,y), then draws the whole strip shifted left by
    	// xframe*framewidth so that only the chosen frame falls inside the clip: xframe 2 with
    	// width 64 draws the strip at x-128. save and restore keep the clip from cutting off later
    	// layers.
    	canvas.save();
       	canvas.clipRect(x,y,x+framewidth,y+frameheight);
       	canvas.drawBitmap(b, x-xframe*framewidth, y-yframe*frameheight, null);
    	canvas.restore();
    }

}
