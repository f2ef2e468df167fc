/*
 * Draws one letter bubble of the grid as a view TILE_SIZE wide and 72 pixels tall. It layers a
 * background chosen by the tile type, the letter glyph, and optional selection, mutation and snow
 * overlays. Animations come from horizontal sprite strips, and getImage picks one TILE_SIZE-wide
 * frame by clipping. Column and row give the grid position, and equals and hashCode use only
 * these, so two tiles at the same cell are equal whatever their letters. animationIndex is not
 * advanced here, while the mutation counter advances on each draw.
 */
package com.larvalabs.wordblocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class Tile extends View {

    private Drawable image;
    private Drawable imageSelected;
    private int x;
    private int y;
    public boolean clear=false;
    boolean selected = false;
    boolean mutated=false;
    boolean frozen=false;
    private int type;
    private int letterImg_index;
    int[] selectedImg;
    private String letter;
    int bubbleSelectFrames=0;
    int mutateAniFrames=0;

    int mutateAnimIndex=0;
    public int animationIndex=0;
    GameView gView;
    

    public Tile( GameView parent, Context context, int letterimg,int bubbletype,
            int x, int y) {
        super(context);
        // Frame counts come from strip widths: a strip 4*TILE_SIZE wide gives 4 frames. onDraw
        // uses these counts as a modulus, so each strip must be at least TILE_SIZE wide.
        bubbleSelectFrames = Constants.Bubble_Selected[bubbletype].getWidth()/Constants.TILE_SIZE;
        mutateAniFrames = Constants.MUTATE_VIEW.getWidth()/Constants.TILE_SIZE;
        
        gView=parent;
        this.x = x;
        this.y = y;
        type=bubbletype;
        
        layout(0, 0, Constants.TILE_SIZE, 72);
        letterImg_index= letterimg;
        setVisibility(VISIBLE);
        letter = Constants.LETTERS[letterimg];
    }

    public int getType()
    {
    	return type;
    }
    
    public String getLetter() {
        return letter;
    }

    public int getColumn() {
        return x;
    }

    public void setColumn(int x) {
        this.x = x;
    }

    public int getRow() {
        return y;
    }

    public void setRow(int y) {
        this.y = y;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tile tile = (Tile) o;

        if (x != tile.x) return false;
        if (y != tile.y) return false;

        return true;
    }

    public int hashCode() {
        int result = x;
        result = 31 * result + y;
        return result;
    }
    public void setFrozen(boolean val){
    	this.frozen = val;
    }
    /**
     * This updates both the image index and the cached letter string, so drawing and getLetter
     * stay in step.
     */
    public void setLetter(int newletter)
    {
    	letterImg_index=newletter;
	      letter = Constants.LETTERS[letterImg_index];
    }
    
    /**
     * This restarts the mutation overlay at frame 0, and the overlay then plays over the following
     * onDraw calls.
     */
    public void runMutateAnimation()
    {    	
    	mutateAnimIndex=0;
    	mutated=true;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (type) {
			case Constants.TILE_TYPE_NORMAL:
									
				// Unknown types draw no background, but the letter and overlays are still drawn.
				canvas.drawBitmap(Constants.SIMPLE_BUBBLE,0,0,null);
	        break;
			
			case Constants.TILE_TYPE_BOMB:
				canvas.drawBitmap(Constants.BOMB_BUBBLE,0,0,null);
	        break;
	        
			case Constants.TILE_TYPE_FREEZE:
				canvas.drawBitmap(Constants.FREEZE_BUBBLE,0,0,null);
	        break;

			case Constants.TILE_TYPE_MUTANT:
				canvas.drawBitmap(Constants.MUTANT_BUBBLE,0,0,null);
	        break;
	        
			case Constants.TILE_TYPE_DOUBLE:
				canvas.drawBitmap(Constants.BUBBLE_2X,0,0,null);
	        break;
	        
			case Constants.TILE_TYPE_TRIPLE:
				canvas.drawBitmap(Constants.BUBBLE_3X,0,0,null);
	        break;

			case Constants.TILE_TYPE_SPECIAL:
				canvas.drawBitmap(Constants.SPECIAL_BUBBLE,0,0,null);
	        break;
			}

        	getImage(canvas, Constants.TILES, 0, 0, letterImg_index, 0, Constants.TILE_SIZE, Constants.TILE_SIZE);

        if (selected) {
        	// The bubble and letter selection overlays share one frame number, so they animate
        	// together.
        	getImage(canvas, Constants.Bubble_Selected[type], 0, 0, animationIndex%bubbleSelectFrames, 0, Constants.TILE_SIZE, Constants.TILE_SIZE);
        	getImage(canvas,Constants.Letter_Selected[letterImg_index],0,0,animationIndex%bubbleSelectFrames,0,Constants.TILE_SIZE,Constants.TILE_SIZE);
        }
        //mutate
        if (mutated)
        {
        	//de-activate the mutation if its completed the time
        	if (mutateAnimIndex==mutateAniFrames)
        	{
        		mutateAnimIndex=0;
        		mutated=false;
        	}
        	getImage(canvas, Constants.MUTATE_VIEW, 0, 0, mutateAnimIndex%mutateAniFrames, 0, Constants.TILE_SIZE, Constants.TILE_SIZE);
        	mutateAnimIndex++;
        }
        //freeze
        if (frozen)
        {
        	// The snow is drawn last, so it covers the letter and every other overlay.
        	canvas.drawBitmap(Constants.SNOW_OVERLAY,0,0,null);
        }
    }

    /**
     * Draws only selected portion of the image on to view    
     */
    void getImage(Canvas canvas, Bitmap b, int x, int y, int xframe, int yframe, int framewidth, int frameheight) {
           // save and restore bracket the clip so that later draws on this canvas are not clipped.
           canvas.save();
           canvas.clipRect(x, y, x + framewidth, y + frameheight);
           // Shifting the whole strip left by xframe*framewidth (and up by yframe*frameheight)
           // puts only the chosen frame inside the clip. For example, frame 2 with a width of 64
           // draws the strip at x=-128.
           canvas.drawBitmap(b, x - xframe * framewidth, y - yframe * frameheight, null);
           canvas.restore();
   }    
}
