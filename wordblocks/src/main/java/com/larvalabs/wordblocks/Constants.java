/*
 * Holds the game's fixed values: board and screen geometry, the weighted letter set that tiles are
 * drawn from, special-tile type codes and odds, game-mode codes, and Android bitmap and sound
 * resource ids. Most bitmap fields are decoded from WordBlocks.res by static initializers, so they
 * all load together the first time any member of the class is touched, and WordBlocks.res must
 * already be assigned by then. Several parallel tables share one indexing scheme: LETTERS,
 * LETTER_FREQ and Letter_Selected share letter positions, while Pop_Bubble, POP_SOUNDS and
 * Bubble_Selected follow the TILE_TYPE_ codes 0 to 6.
 */
package com.larvalabs.wordblocks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Container for game constants.
 */
public class Constants {

    /**
     * Edge length of one square tile in pixels; the board geometry below is built from this value.
     */
    public static final int TILE_SIZE = 64;
    /**
     * Derived rather than typed in, so it stays half of TILE_SIZE (64 / 2 = 32) if the tile size
     * changes.
     */
    public static final int HALF_TILE_SIZE = TILE_SIZE/2;

    /**
     * 5 columns of 64 pixels give 320, exactly SCREEN_WIDTH, so changing either value breaks that
     * fit.
     */
    public static final int TILE_COLUMNS = 5;
    /**
     * 7 rows of 64 pixels give 448, and adding Y_OFFSET of 32 gives 480, exactly SCREEN_HEIGHT.
     */
    public static final int TILE_ROWS = 7;
    public static final int BASE_SCORE = 500;
    /**
     * Shortest word length, in letters, that the game will accept.
     */
    public static final int MIN_WORD_LENGTH = 3;
    /**
     * Declared as a double so that a division by it keeps its fractional part instead of
     * truncating to an int.
     */
    public static final double TILES_PER_LEVEL = 30.0;
    
    public static final double RATE_CHANGE = 0.85;

    /**
     * Stored as a long; 250 is one tenth of CLOCK_SPEED's 2500.
     */
    public static final long FALL_SPEED = 250L;
    public static final long CLOCK_SPEED = 2500L;

    /**
     * Declared as a pixel-scale size, far smaller than the 64-pixel TILE_SIZE.
     */
    public static final int TILE_BUTTON_SIZE = 21;
    /**
     * Vertical shift that places the 448-pixel board below a 32-pixel band, matching
     * STATUS_HEIGHT, within the 480-pixel screen.
     */
    public static final int Y_OFFSET = 32;
    public static final int X_OFFSET = 0;
    
    /**
     * Fixed design resolution for the layout; the tile grid exactly fills its width.
     */
    public static final int SCREEN_WIDTH = 320;
    public static final int SCREEN_HEIGHT = 480;
    public static final int STATUS_HEIGHT = 32;


    /**
     * Twenty-six entries in alphabetical order, where index 16 is the two-character "qu" in place
     * of a lone "q"; LETTER_FREQ and Letter_Selected must keep this same order.
     */
    public static final String[] LETTERS = {
        "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
        "n", "o", "p", "qu", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Relative weights for each LETTERS entry, by position; for example E weighs 24 of 196 (about
     * 12.2 percent) and Qu weighs 2 of 196 (about 1 percent).
     */
    public static final int[] LETTER_FREQ = {
    	/*  A   B   C   D   E   F   G   H   I   J   K   L   M   */
        16,  4,  6,  8, 24,  4,  5,  5, 13,  2,  2,  7,  6,
    /*  N   O   P   Qu  R   S   T   U   V   W   X   Y   Z   */
        13, 15,  4,  2, 13, 10, 15,  7,  3,  4,  2,  4,  2};
    /**
     * Equals the sum of LETTER_FREQ (102 for A to M plus 94 for N to Z is 196) and is not computed
     * from it, so it must be updated by hand whenever any weight changes.
     */
    public static final int FREQ_TOTAL = 196;
    /**
     * Computed from the array, so it is 26 and follows any change to LETTERS.
     */
    public static final int NUM_LETTERS = LETTERS.length;
    
    /**
     * Like the other bitmaps here, decoded once during class initialization; these fields are not
     * final, so any code can reassign them.
     */
    public static Bitmap TILES = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.alphabets);
    public static Bitmap MUTATE_VIEW = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.mutate_effect);
    public static Bitmap SIMPLE_BUBBLE = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.simplebubble);
    public static Bitmap BOMB_BUBBLE = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.fire_bubble);
    public static Bitmap FREEZE_BUBBLE = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.ice_bubble_design);
    public static Bitmap MUTANT_BUBBLE = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.mutate_bubble);
    public static Bitmap BUBBLE_2X = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.bubble2x);
    public static Bitmap BUBBLE_3X = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.bubble3x);
    public static Bitmap SPECIAL_BUBBLE = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.bubble5x);
    public static Bitmap SNOW_OVERLAY = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.snow_bubble_overlay);
    
    
    /**
     * One highlight bitmap per letter, in the same order as LETTERS, with qu_selected at index 16;
     * the array is final but its elements can still be replaced.
     */
    public static final Bitmap Letter_Selected[] = {
    	BitmapFactory.decodeResource(WordBlocks.res, R.drawable.a_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.b_selected),
    	BitmapFactory.decodeResource(WordBlocks.res, R.drawable.c_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.d_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.e_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.f_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.g_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.h_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.i_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.j_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.k_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.l_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.m_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.n_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.o_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.p_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.qu_selected),     BitmapFactory.decodeResource(WordBlocks.res, R.drawable.r_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.s_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.t_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.u_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.v_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.w_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.x_selected),
        BitmapFactory.decodeResource(WordBlocks.res, R.drawable.y_selected),      BitmapFactory.decodeResource(WordBlocks.res, R.drawable.z_selected)
    };
    
    /**
     * Seven entries following the TILE_TYPE_ codes 0 to 6 (plain, fire, frost, mutate, 2x, 3x),
     * with bubble_selected used again at index 6 for the special tile.
     */
    public static  Bitmap Bubble_Selected[] = {
    	BitmapFactory.decodeResource(WordBlocks.res, R.drawable.bubble_selected),   BitmapFactory.decodeResource(WordBlocks.res, R.drawable.fire_selected),
    	BitmapFactory.decodeResource(WordBlocks.res, R.drawable.frost_selected),    BitmapFactory.decodeResource(WordBlocks.res, R.drawable.mutate_selected),
    	BitmapFactory.decodeResource(WordBlocks.res, R.drawable.selected_2x),       BitmapFactory.decodeResource(WordBlocks.res, R.drawable.selected_3x),
    	BitmapFactory.decodeResource(WordBlocks.res, R.drawable.bubble_selected)
    };
    
    /**
     * Each control graphic is decoded separately, so every field costs one bitmap decode at class
     * load.
     */
    public static Bitmap scoredButton_pressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.new_score_pressed);
    public static Bitmap relaxSlider_unpressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.relax_slider_unpressed);
    public static Bitmap relaxSlider_pressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.relax_slider_pressed);
    public static Bitmap Button_unpressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.unpressed_button);
    public static Bitmap Button_pressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.pressed_button);
    public static Bitmap relaxButton_unpressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.new_relaxing_unpressed);
    public static Bitmap relaxButton_pressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.new_relaxing_pressed);
    public static Bitmap helpButton_unpressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.help_unpressed);
    public static Bitmap helpButton_pressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.help_pressed);
    public static Bitmap soundLabel = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.sounds_label);
    public static Bitmap sliderHand = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.slider_button);
    public static Bitmap sliderScale1 = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.slider_color1);
    public static Bitmap sliderScale2 = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.slider_color2);
    public static Bitmap resumeButton_unpressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.resume_unpressed);
    public static Bitmap resumeButton_pressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.resume_pressed);
    public static Bitmap scoredButton_unpressed = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.new_score_unpressed);
    /**
     * Decoded once at class load like the other bitmaps; it is a single image, not a per-letter
     * table.
     */
    public static Bitmap Score_Title = BitmapFactory.decodeResource(WordBlocks.res , R.drawable.score_titles);
    public static Bitmap onButton = BitmapFactory.decodeResource(WordBlocks.res,R.drawable.on);
    public static Bitmap offButton = BitmapFactory.decodeResource(WordBlocks.res, R.drawable.off);

    /**
     * Seven rows of frame resource ids, one per TILE_TYPE_ code 0 to 6; rows 0 and 2 hold only -1
     * to mark a type with no pop animation, while the rest have 10, 23, 27, 21 and 30 frames in
     * turn, so frame counts must be read from each row's length.
     */
    public static int[][] Pop_Bubble ={
    	{ -1},
    	{
    		R.drawable.fire_explosion0000 ,R.drawable.fire_explosion0001 ,R.drawable.fire_explosion0002 , R.drawable.fire_explosion0003,
    		R.drawable.fire_explosion0004  ,R.drawable.fire_explosion0005 ,R.drawable.fire_explosion0006 , R.drawable.fire_explosion0007,
    		R.drawable.fire_explosion0008 ,R.drawable.fire_explosion0009 
    	},
    	{-1},
    	{
    		R.drawable.mutate_explosion0000 ,R.drawable.mutate_explosion0001 ,R.drawable.mutate_explosion0002 , R.drawable.mutate_explosion0003,
    		R.drawable.mutate_explosion0004  ,R.drawable.mutate_explosion0005 ,R.drawable.mutate_explosion0006 , R.drawable.mutate_explosion0007,
    		R.drawable.mutate_explosion0008 ,R.drawable.mutate_explosion0009 ,R.drawable.mutate_explosion0010 ,R.drawable.mutate_explosion0011,
    		R.drawable.mutate_explosion0012 ,R.drawable.mutate_explosion0013,R.drawable.mutate_explosion0014 ,R.drawable.mutate_explosion0015,
    		R.drawable.mutate_explosion0016 ,R.drawable.mutate_explosion0017, R.drawable.mutate_explosion0018 ,R.drawable.mutate_explosion0019,
    		R.drawable.mutate_explosion0020 ,R.drawable.mutate_explosion0021, R.drawable.mutate_explosion0022 
    	},
    	{
    		R.drawable.effect_2x0000 ,R.drawable.effect_2x0001 ,R.drawable.effect_2x0002 ,R.drawable.effect_2x0003, 
    		R.drawable.effect_2x0004 ,R.drawable.effect_2x0005 ,R.drawable.effect_2x0006 ,R.drawable.effect_2x0007, 
    		R.drawable.effect_2x0008 ,R.drawable.effect_2x0009 ,R.drawable.effect_2x0010 ,R.drawable.effect_2x0011,
    		R.drawable.effect_2x0012 ,R.drawable.effect_2x0013 ,R.drawable.effect_2x0014 ,R.drawable.effect_2x0015,
    		R.drawable.effect_2x0016 ,R.drawable.effect_2x0017 ,R.drawable.effect_2x0018 ,R.drawable.effect_2x0019,
    		R.drawable.effect_2x0020 ,R.drawable.effect_2x0021 ,R.drawable.effect_2x0022 ,R.drawable.effect_2x0023,
    		R.drawable.effect_2x0024 ,R.drawable.effect_2x0025 ,R.drawable.effect_2x0026  
    	},
    	{
    		R.drawable.effect3x_0000 ,R.drawable.effect3x_0001 ,R.drawable.effect3x_0002 ,R.drawable.effect3x_0003, 
    		R.drawable.effect3x_0004 ,R.drawable.effect3x_0005 ,R.drawable.effect3x_0006 ,R.drawable.effect3x_0007, 
    		R.drawable.effect3x_0008 ,R.drawable.effect3x_0009 ,R.drawable.effect3x_0010 ,R.drawable.effect3x_0011,
    		R.drawable.effect3x_0012 ,R.drawable.effect3x_0013 ,R.drawable.effect3x_0014 ,R.drawable.effect3x_0015,
    		R.drawable.effect3x_0016 ,R.drawable.effect3x_0017 ,R.drawable.effect3x_0018 ,R.drawable.effect3x_0019,
    		R.drawable.effect3x_0020 
    	},
    	
    	{

    		R.drawable.star_animation0000 ,R.drawable.star_animation0001 ,R.drawable.star_animation0002 ,R.drawable.star_animation0003, 
    		R.drawable.star_animation0004 ,R.drawable.star_animation0005 ,R.drawable.star_animation0006 ,R.drawable.star_animation0007, 
    		R.drawable.star_animation0008 ,R.drawable.star_animation0009 ,R.drawable.star_animation0010 ,R.drawable.star_animation0011,
    		R.drawable.star_animation0012 ,R.drawable.star_animation0013 ,R.drawable.star_animation0014 ,R.drawable.star_animation0015,
    		R.drawable.star_animation0016 ,R.drawable.star_animation0017 ,R.drawable.star_animation0018 ,R.drawable.star_animation0019,
    		R.drawable.star_animation0020 ,R.drawable.star_animation0021 ,R.drawable.star_animation0022 ,R.drawable.star_animation0023, 
    		R.drawable.star_animation0024 ,R.drawable.star_animation0025 ,R.drawable.star_animation0026 ,R.drawable.star_animation0027, 
    		R.drawable.star_animation0028 ,R.drawable.star_animation0029 } 
    	};

    /**
     * Same type-code order as Pop_Bubble, with -1 at index 0 as the mark for a plain tile that has
     * no special pop sound.
     */
    public static int[] POP_SOUNDS = {-1, R.raw.bomb, R.raw.freeze, R.raw.mutate, R.raw.sound_2x, R.raw.sound_3x,R.raw.sound_5x};
    /**
     * These sound ids are plain static fields, not constants, so they must stay declared above the
     * arrays that read them.
     */
    public static int BUBBLE_ENTRY_SOUND = R.raw.bubble_appear;
    public static int BUBBLE_SELECT_SOUND=R.raw.bubble_select; 
    public static int GAMEOVER_SOUND = R.raw.gameover;
    public static int WORD_POP_SOUND = R.raw.pop;
     
    /**
     * The array takes the int values present when it is initialized; if it were declared above
     * GAMEOVER_SOUND and WORD_POP_SOUND it would hold their default 0, and later reassigning those
     * fields does not change it.
     */
    public static int[] OTHER_SOUNDS = {GAMEOVER_SOUND, WORD_POP_SOUND};
    /**
     * Holds copies of the two ids in this order, entry first and select second, under the same
     * declaration-order rule as OTHER_SOUNDS.
     */
    public static int[] BUBBLE_ENTRY_EXIT = {BUBBLE_ENTRY_SOUND,BUBBLE_SELECT_SOUND};
    
    

    
    /**
     * -1 marks an empty cell, outside the 0 to 6 range that indexes Pop_Bubble, POP_SOUNDS and
     * Bubble_Selected, so it must not be used as an index into them.
     */
    public final static int TILE_TYPE_EMPTY = -1;
    public final static int TILE_TYPE_NORMAL = 0;
    public final static int TILE_TYPE_BOMB = 1;
    public final static int TILE_TYPE_FREEZE = 2;
    public final static int TILE_TYPE_MUTANT = 3;
    public final static int TILE_TYPE_DOUBLE = 4;
    public final static int TILE_TYPE_TRIPLE = 5;
    /**
     * Highest type code; each per-type table above must have exactly seven entries to cover codes
     * 0 to 6.
     */
    public final static int TILE_TYPE_SPECIAL = 6;
    
    /** Percent chance that a special tile will appear. */
    public final static int SPECIAL_CHANCE = 10;
    
    /** Individual percent chances for each special tile type. */
    public final static int BOMB_CHANCE = 35;
    /**
     * Together with BOMB_CHANCE and MUTANT_CHANCE, these are percent values from 0 to 100.
     */
    public final static int FREEZE_CHANCE = 35;
    public final static int MUTANT_CHANCE = 35;
    /**
     * At 100 this value covers the whole percent range.
     */
    public final static int DOUBLE_CHANCE = 100;
    public final static int TRIPLE_CHANCE = 50;
    
    public static final String POPS_URL_SCHEME = "http://";
    public static final String tempHost = "WordPopsChallange/";
    
    /**
     * Caps the saved score list at five entries, and MAX_SAVED_WORDS below caps the saved words at
     * five.
     */
    public static final int MAX_SAVED_SCORES = 5;
    public static final int MAX_SAVED_WORDS = 5;
    
    /** Freeze duration. */
    public static final int FREEZE_TIME = 5;
    
    /**
     * Mode codes are 0 for compete and 1 for relax.
     */
    public static final int GAME_MODE_COMPETE = 0;
    public static final int GAME_MODE_RELAX = 1;
    
    /** Whether or not the game has a score limit. */
    public static final boolean POPS_BUILD_LITE = false;
    
    /** Score to reach before terminating. */
    public static final int POPS_LITE_SCORE = 1000;
    
    /** URL for buying full version (if this is lite version). <br><br>Must be a full URL sent to Intent, e.g. http://... */
    public static final String POPS_BUY_URL = "http://market.android.com/search?q=pname:com.larvalabs.wordpops";
}
