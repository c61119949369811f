package com.obdario.live.view.spray;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.text.CommonUtils;

import com.obdario.R;
import com.obdario.view.ScreenUtil;

/**
 * TileView: a View that draws a screen-sized grid of "tiles", each tile being
 * one of a set of bitmaps. TileView is designed to be subclassed; subclasses
 * fill in the tile grid and this view draws it.
 */
public class TileView extends View {

    // ===========================================================
    // Fields
    // ===========================================================

    /**
     * Size of one tile in pixels.
     */
    protected static int tileSize;

    /**
     * Dimensions of the tile grid, number of tiles.
     */
    protected static int columns;

    /**
     * These layout fields are static and shared by every TileView. The view constructed last sets
     * tileSize, columns and rows for all of them.
     */
    protected static int rows;

    /**
     * Tile grid offsets.
     */
    private static int offsetX;

    private static int offsetY;

    /**
     * Internal array of tile bitmaps.
     */
    private Bitmap[] tileBitmaps;


    /**
     * Column-indexed, row-indexed array of the current tiles displayed
     */
    private int[][] tiles;


    /**
     * Paint object used when drawing bitmap.
     */
    private final Paint paint = new Paint();

    // ===========================================================
    // Constructors
    // ===========================================================

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TileView);
        // Attribute index 0 of the TileView styleable, defaulting to 48 pixels per tile.
        tileSize = array.getInt(0, 48);
        array.recycle();
        computeLayout();
    }

    public TileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TileView);
        tileSize = array.getInt(0, 48);
        array.recycle();
        computeLayout();
    }

    private void computeLayout() {
        // 计算出每行每列个数
        columns = (int) Math.floor(ScreenUtil.screenWidth / tileSize);
        rows = (int) Math.floor(ScreenUtil.screenHeight / tileSize);
        // 计算出偏移量
        offsetX = CommonUtils.divideOffset(tileSize, columns, ScreenUtil.screenWidth, 2);
        offsetY = CommonUtils.divideOffset(tileSize, rows, ScreenUtil.screenHeight, 2);
        // The grid is columns x rows. setTile() outside that range throws
        // ArrayIndexOutOfBoundsException.
        tiles = new int[columns][rows];
        clearTiles();
    }

    /**
     * Allocates the set of tile bitmaps.
     * 
     * @param tileCount the number of tiles in the set.
     */
    public void setTileCount(int tileCount) {
        // Must be called before setTileDrawable(), which writes into this array. Any value later
        // stored with setTile() must be below tileCount.
        tileBitmaps = new Bitmap[tileCount];
    }

    /**
     * Resets all tiles to 0 (empty)
     *
     */
    public void clearTiles() {
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                setTile(0, x, y);
            }
        }
    }

    /**
     * Draws every non-empty tile of the grid.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the tileGrid
        int x, y;
        for (x = 0; x < columns; x++) {
            for (y = 0; y < rows; y++) {
                // Only positive values are drawn. Each one needs a bitmap set through
                // setTileDrawable(), or drawBitmap receives null.
                if (tiles[x][y] > 0) {
                    canvas.drawBitmap(tileBitmaps[tiles[x][y]], offsetX + x * tileSize, offsetY + y * tileSize, paint);
                }
            }
        }

    }

    /**
     * Renders a Drawable into the tile bitmap for the given index.
     * 
     * @param tileIndex
     *            which index to associate the Drawable with
     * @param drawable
     *            the Drawable to use
     */
    public void setTileDrawable(int tileIndex, Drawable drawable) {
        // Every tile bitmap is a tileSize square, so the static tileSize must already be set when
        // this runs.
        Bitmap bitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, tileSize, tileSize);
        drawable.draw(canvas);
        tileBitmaps[tileIndex] = bitmap;

    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    /**
     * Does nothing; the grid is laid out from the screen size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Sets a specific tile to a value.
     * 
     * @param tileindex
     *            - value to set at the given location
     * @param x
     *            - x location to set
     * @param y
     *            - y location to set
     */
    public void setTile(int tileindex, int x, int y) {
        tiles[x][y] = tileindex;
    }

}
