/*
 * Holds shared game values: board geometry, letter weights, tile type ids, scoring and timing,
 * plus the bitmaps, animation frames and sound ids for each tile type. LETTERS, LETTER_FREQ and
 * Letter_Selected are parallel arrays in letter order. Bubble_Selected, Pop_Bubble and POP_SOUNDS
 * are laid out in the tile type order 0 to 6. The bitmaps are decoded in the static initializer
 * from WordPops.res, so that field must be set before any non-constant member here is first read.
 * Reading a compile-time constant such as BASE_SCORE does not trigger class initialization.
 */
package com.larvalabs.wordpops;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Constants {
    public static final int BASE_SCORE = 500;

    /**
     * Twelve times the base score, which is 6000.
     */
    public static final int POPS_LITE_SCORE = BASE_SCORE * 12;

    /**
     * The board fills the screen exactly: 5 columns of 64 pixels make 320 wide, and 32 header
     * pixels plus 7 rows of 64 make 480 high. Changing TILE_SIZE, TILE_ROWS, TILE_COLUMNS or
     * STATUS_HEIGHT breaks this fit.
     */
    public static final int SCREEN_HEIGHT = 480;
    public static final int SCREEN_WIDTH = 320;
    public static final int STATUS_HEIGHT = 32; // height of header above grid
    /**
     * Y_OFFSET is tied to STATUS_HEIGHT, so changing the header height moves the grid offset with
     * it.
     */
    public static final int Y_OFFSET = STATUS_HEIGHT;
    public static final int X_OFFSET = 0;
    public static final int TILE_SIZE = 64;
    public static final int TILE_BUTTON_SIZE = 21;
    /**
     * Integer division, so 64 gives 32.
     */
    public static final int HALF_TILE_SIZE = TILE_SIZE / 2;
    public static final int MIN_WORD_LENGTH = 3;
    public static final int TILE_ROWS = 7;
    public static final int TILE_COLUMNS = 5;
    public static final int MAX_SAVED_WORDS = 5;
    public static final int MAX_SAVED_SCORES = 5;

    public static final String SETTING_HAVE_SHOWN_HELP = "shownHelp";

    /**
     * Index 16 holds the two-letter tile "qu", so a tile's text is not always one character. The
     * order here must match LETTER_FREQ and Letter_Selected.
     */
    public static final String[] LETTERS = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "qu", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    /**
     * Relative weight for each letter index. Each entry's share of the total is its weight over
     * 196. For example, e has 24 of 196, about 12 percent, while j, k, q, x and z each have 2 of
     * 196, about 1 percent.
     */
    public static final int[] LETTER_FREQ = new int[]{
            16, // a
            4, // b
            6, // c
            8, // d
            24, // e
            4, // f
            5, // g
            5, // h
            13, // i
            2, // j
            2, // k
            7, // l
            6, // m
            13, // n
            15, // o
            4, // p
            2, // q=qu
            13, // r
            10, // s
            15, // t
            7, // u
            3, // v
            4, // w
            2, // x
            4, // y
            2, // z
    };

    /**
     * Taken from the LETTERS length, which is 26. FREQ_TOTAL below is a literal rather than
     * computed, so any edit to LETTER_FREQ must also update it. The current weights add up to 196.
     */
    public static final int NUM_LETTERS = LETTERS.length;

    // Sum of LETTER_FREQ
    public static final int FREQ_TOTAL = 196;


    /**
     * EMPTY is -1 and sits outside the per-type arrays. Types 0 to 6 run in this order: normal,
     * bomb, freeze, mutant, double, triple, special. Bubble_Selected, Pop_Bubble and POP_SOUNDS
     * follow that same order.
     */
    public static final int TILE_TYPE_EMPTY = -1;
    public static final int TILE_TYPE_NORMAL = 0;
    public static final int TILE_TYPE_BOMB = 1;
    public static final int TILE_TYPE_FREEZE = 2;
    public static final int TILE_TYPE_MUTANT = 3;
    public static final int TILE_TYPE_DOUBLE = 4;
    public static final int TILE_TYPE_TRIPLE = 5;
    public static final int TILE_TYPE_SPECIAL = 6;

    public static final int FREEZE_TIME = 5;

    public static final int TRIPLE_CHANCE = 50;
    public static final int FREEZE_CHANCE = 35;
    public static final int BOMB_CHANCE = 35;
    public static final int MUTANT_CHANCE = 35;
    public static final int SPECIAL_CHANCE = 10;
    public static final int DOUBLE_CHANCE = 100;


    public static final double TILES_PER_LEVEL = 30;  // Number of tiles popped to get a new level
    public static final double RATE_CHANGE = 0.85;    // Rate to change the speed up

    public static final long FALL_SPEED = 100; // ms
    public static final long CLOCK_SPEED = 2000; // ms

    public static final int GAME_MODE_COMPETE = 0;
    public static final int GAME_MODE_RELAX = 1;

    // Tile drawable resources.
    public static Bitmap TILES = BitmapFactory.decodeResource(WordPops.res, R.drawable.alphabets);
    /**
     * Each decode runs once, when the class is initialized. These bitmaps, and the arrays below,
     * stay referenced by static fields for as long as the class is loaded.
     */
    public static Bitmap MUTATE_VIEW = BitmapFactory.decodeResource(WordPops.res, R.drawable.mutate_effect);
    public static Bitmap SIMPLE_BUBBLE = BitmapFactory.decodeResource(WordPops.res, R.drawable.simplebubble);
    public static Bitmap BOMB_BUBBLE = BitmapFactory.decodeResource(WordPops.res, R.drawable.fire_bubble);
    public static Bitmap FREEZE_BUBBLE = BitmapFactory.decodeResource(WordPops.res, R.drawable.ice_bubble_design);
    public static Bitmap MUTANT_BUBBLE = BitmapFactory.decodeResource(WordPops.res, R.drawable.mutate_bubble);
    public static Bitmap BUBBLE_2X = BitmapFactory.decodeResource(WordPops.res, R.drawable.bubble2x);
    public static Bitmap BUBBLE_3X = BitmapFactory.decodeResource(WordPops.res, R.drawable.bubble3x);
    public static Bitmap SPECIAL_BUBBLE = BitmapFactory.decodeResource(WordPops.res, R.drawable.bubble5x);
    public static Bitmap SNOW_OVERLAY = BitmapFactory.decodeResource(WordPops.res, R.drawable.snow_bubble_overlay);

    //selected views added here
    public static final Bitmap[] Letter_Selected = {
            BitmapFactory.decodeResource(WordPops.res, R.drawable.a_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.b_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.c_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.d_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.e_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.f_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.g_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.h_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.i_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.j_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.k_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.l_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.m_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.n_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.o_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.p_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.qu_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.r_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.s_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.t_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.u_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.v_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.w_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.x_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.y_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.z_selected)
    };

    /**
     * Seven selected-state images in tile type order. The special type at index 6 reuses the
     * bubble_selected image of the normal type at index 0. Letter_Selected above works the same
     * way: 26 images in LETTERS order, with qu at index 16.
     */
    public static Bitmap[] Bubble_Selected = {
            BitmapFactory.decodeResource(WordPops.res, R.drawable.bubble_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.fire_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.frost_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.mutate_selected),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.selected_2x),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.selected_3x),
            BitmapFactory.decodeResource(WordPops.res, R.drawable.bubble_selected)
    };

    /**
     * Pressed and unpressed states are separate bitmaps, all decoded up front along with the
     * tiles.
     */
    public static Bitmap scoredButton_pressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.new_score_pressed);
    public static Bitmap relaxSlider_unpressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.relax_slider_unpressed);
    public static Bitmap relaxSlider_pressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.relax_slider_pressed);
    public static Bitmap Button_unpressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.unpressed_button);
    public static Bitmap Button_pressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.pressed_button);
    public static Bitmap relaxButton_unpressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.new_relaxing_unpressed);
    public static Bitmap relaxButton_pressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.new_relaxing_pressed);
    public static Bitmap helpButton_unpressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.help_unpressed);
    public static Bitmap helpButton_pressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.help_pressed);
    public static Bitmap soundLabel = BitmapFactory.decodeResource(WordPops.res, R.drawable.sounds_label);
    public static Bitmap sliderHand = BitmapFactory.decodeResource(WordPops.res, R.drawable.slider_button);
    public static Bitmap sliderScale1 = BitmapFactory.decodeResource(WordPops.res, R.drawable.slider_color1);
    public static Bitmap sliderScale2 = BitmapFactory.decodeResource(WordPops.res, R.drawable.slider_color2);
    public static Bitmap resumeButton_unpressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.resume_unpressed);
    public static Bitmap resumeButton_pressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.resume_pressed);
    public static Bitmap scoredButton_unpressed = BitmapFactory.decodeResource(WordPops.res, R.drawable.new_score_unpressed);
    public static Bitmap Score_Title = BitmapFactory.decodeResource(WordPops.res, R.drawable.score_titles);
    public static Bitmap onButton = BitmapFactory.decodeResource(WordPops.res, R.drawable.on);
    public static Bitmap offButton = BitmapFactory.decodeResource(WordPops.res, R.drawable.off);


    /**
     * Frame drawable ids for each tile type. A row holding only -1 marks a type with no pop
     * animation, which covers normal and freeze. The other rows hold 10 bomb, 23 mutant, 27
     * double, 21 triple and 30 special frames in numbered order.
     */
    public static int[][] Pop_Bubble = {// Fill these in when creating animation for a tile type
            {-1},
            {
                    R.drawable.fire_explosion0000, R.drawable.fire_explosion0001, R.drawable.fire_explosion0002, R.drawable.fire_explosion0003, R.drawable.fire_explosion0004,
                    R.drawable.fire_explosion0005, R.drawable.fire_explosion0006, R.drawable.fire_explosion0007, R.drawable.fire_explosion0008, R.drawable.fire_explosion0009
            },
            {-1},
            {
                    R.drawable.mutate_explosion0000, R.drawable.mutate_explosion0001, R.drawable.mutate_explosion0002, R.drawable.mutate_explosion0003, R.drawable.mutate_explosion0004,
                    R.drawable.mutate_explosion0005, R.drawable.mutate_explosion0006, R.drawable.mutate_explosion0007, R.drawable.mutate_explosion0008, R.drawable.mutate_explosion0009,
                    R.drawable.mutate_explosion0010, R.drawable.mutate_explosion0011, R.drawable.mutate_explosion0012, R.drawable.mutate_explosion0013, R.drawable.mutate_explosion0014,
                    R.drawable.mutate_explosion0015, R.drawable.mutate_explosion0016, R.drawable.mutate_explosion0017, R.drawable.mutate_explosion0018, R.drawable.mutate_explosion0019,
                    R.drawable.mutate_explosion0020, R.drawable.mutate_explosion0021, R.drawable.mutate_explosion0022
            },
            {
                    R.drawable.effect_2x0000, R.drawable.effect_2x0001, R.drawable.effect_2x0002, R.drawable.effect_2x0003, R.drawable.effect_2x0004,
                    R.drawable.effect_2x0005, R.drawable.effect_2x0006, R.drawable.effect_2x0007, R.drawable.effect_2x0008, R.drawable.effect_2x0009,
                    R.drawable.effect_2x0010, R.drawable.effect_2x0011, R.drawable.effect_2x0012, R.drawable.effect_2x0013, R.drawable.effect_2x0014,
                    R.drawable.effect_2x0015, R.drawable.effect_2x0016, R.drawable.effect_2x0017, R.drawable.effect_2x0018, R.drawable.effect_2x0019,
                    R.drawable.effect_2x0020, R.drawable.effect_2x0021, R.drawable.effect_2x0022, R.drawable.effect_2x0023, R.drawable.effect_2x0024,
                    R.drawable.effect_2x0025, R.drawable.effect_2x0026
            },
            {
                    R.drawable.effect3x_0000, R.drawable.effect3x_0001, R.drawable.effect3x_0002, R.drawable.effect3x_0003, R.drawable.effect3x_0004,
                    R.drawable.effect3x_0005, R.drawable.effect3x_0006, R.drawable.effect3x_0007, R.drawable.effect3x_0008, R.drawable.effect3x_0009,
                    R.drawable.effect3x_0010, R.drawable.effect3x_0011, R.drawable.effect3x_0012, R.drawable.effect3x_0013, R.drawable.effect3x_0014,
                    R.drawable.effect3x_0015, R.drawable.effect3x_0016, R.drawable.effect3x_0017, R.drawable.effect3x_0018, R.drawable.effect3x_0019,
                    R.drawable.effect3x_0020
            },
            {
                    R.drawable.star_animation0000, R.drawable.star_animation0001, R.drawable.star_animation0002, R.drawable.star_animation0003, R.drawable.star_animation0004,
                    R.drawable.star_animation0005, R.drawable.star_animation0006, R.drawable.star_animation0007, R.drawable.star_animation0008, R.drawable.star_animation0009,
                    R.drawable.star_animation0010, R.drawable.star_animation0011, R.drawable.star_animation0012, R.drawable.star_animation0013, R.drawable.star_animation0014,
                    R.drawable.star_animation0015, R.drawable.star_animation0016, R.drawable.star_animation0017, R.drawable.star_animation0018, R.drawable.star_animation0019,
                    R.drawable.star_animation0020, R.drawable.star_animation0021, R.drawable.star_animation0022, R.drawable.star_animation0023, R.drawable.star_animation0024,
                    R.drawable.star_animation0025, R.drawable.star_animation0026, R.drawable.star_animation0027, R.drawable.star_animation0028, R.drawable.star_animation0029
            },
    };

    /**
     * One sound id per tile type, in the same order as Pop_Bubble. The -1 at index 0 marks no
     * sound for the normal type.
     */
    public static int[] POP_SOUNDS = new int[]{
            -1, R.raw.bomb, R.raw.freeze, R.raw.mutate, R.raw.sound_2x, R.raw.sound_3x, R.raw.sound_5x
    };
    public static int BUBBLE_ENTRY_SOUND = R.raw.bubble_appear;
    public static int BUBBLE_SELECT_SOUND = R.raw.bubble_select;
    public static int GAMEOVER_SOUND = R.raw.gameover;
    public static int WORD_POP_SOUND = R.raw.pop;

    /**
     * These arrays copy the sound field values when the class initializes. Reassigning
     * GAMEOVER_SOUND or the other sound fields later does not change the arrays.
     */
    public static int[] OTHER_SOUNDS = new int[]{GAMEOVER_SOUND, WORD_POP_SOUND};
    public static int[] BUBBLE_ENTRY_EXIT = new int[]{BUBBLE_ENTRY_SOUND, BUBBLE_SELECT_SOUND};

    public static final String POPS_URL_SCHEME = "http://";

    public static final String tempHost = "WordPopsChallange/";

    /**
     * The buy link is built by putting the scheme constant in front of a store search for the
     * package name.
     */
    public static final String POPS_BUY_URL = POPS_URL_SCHEME + "market.android.com/search?q=pname:com.larvalabs.wordpops";

}
