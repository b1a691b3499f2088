/*
 * Draws one map cell as a 2x2 block of quadrant bitmaps with terrain, decorations and fog-of-war
 * edges, at a stored screen position. Quadrant 0 sits at (_x,_y), 1 is shifted right by
 * _tileWidth, 2 is shifted down by _tileHeight, and 3 is shifted both ways. doDraw paints terrain
 * and decorations only when the viewing team's fog flag is cleared. It picks the normal or the FOW
 * bitmap set by _enabledTempFogOfWar. drawFogOfWar paints the complement: a solid black square
 * over fully fogged cells, or fog edge bitmaps over revealed ones. Every bitmap slot may be null
 * and is then skipped.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ObjectTile
{
    // Local variables
    private float _x;
    private float _y;
    /**
     * These are quadrant offsets, not the full cell size; they default to 0, and if left unset all
     * four quadrants land on (_x,_y).
     */
    public float _tileWidth;
    public float _tileHeight;
    /**
     * Set at construction and replaceable through setIndex; the drawing methods never read it.
     */
    private int _index;
    private int _xTileset;
    private int _yTileset;
    private boolean _isVisible;
    private boolean _isGrid;
    /**
     * Terrain theme comes from the constructor, decoration theme starts at -1, and coast theme
     * defaults to 0.
     */
    private int _terrainTheme;
    private int _decorationTheme;
    private int _coastTheme;
    public boolean _isWalkable;
    public boolean _isNavigable;
    public int _tile0Index;
    public int _tile1Index;
    public int _tile2Index;
    public int _tile3Index;
    public int _tile0Group;
    public int _tile1Group;
    public int _tile2Group;
    public int _tile3Group;
    public boolean _showPath;

    // Bitmap Tile Array
    public Bitmap _tile0;
    public Bitmap _tile1;
    public Bitmap _tile2;
    public Bitmap _tile3;
    /**
     * Replace _tile0.._tile3 whenever _enabledTempFogOfWar is true.
     */
    public Bitmap _tile0FOW;
    public Bitmap _tile1FOW;
    public Bitmap _tile2FOW;
    public Bitmap _tile3FOW;

    // Fog of war, one flag per team...
    public boolean _enableFogOfWar[] = new boolean[ 14 ];

    // Fog of war border...
    public Bitmap _fogOfWarBitmap[] = new Bitmap[ 4 ];
    /**
     * Same quadrant order as the tiles. _fogOfWarBitmapFOW is drawn by doDraw in its normal
     * branch, and _fogOfWarBitmap by drawFogOfWar.
     */
    public Bitmap _fogOfWarBitmapFOW[] = new Bitmap[ 4 ];
    /**
     * Defaults to false, so doDraw uses the normal bitmaps until this is set.
     */
    public boolean _enabledTempFogOfWar;

    // Decorations
    public Bitmap _decoration0;
    public Bitmap _decoration1;
    public Bitmap _decoration2;
    public Bitmap _decoration3;
    /**
     * Drawn at the cell origin without a quadrant offset, after the four decoration quadrants, so
     * it lies on top of them.
     */
    public Bitmap _decorationBitmap;
    public Bitmap _decoration0FOW;
    public Bitmap _decoration1FOW;
    public Bitmap _decoration2FOW;
    public Bitmap _decoration3FOW;
    public Bitmap _decorationBitmapFOW;

    // Constructor
    public ObjectTile( float x, float y, int terrainTheme, int index )
    {
        // Quadrant sizes and all bitmaps are not set here; they must be assigned before drawing
        // gives a full cell.
        this._x = x;
        this._y = y;
        this._index = index;
        this._terrainTheme = terrainTheme;
        // -1 marks a tile with no decoration theme yet.
        this._decorationTheme = -1;

        // Enable fog of war...
        for ( int cnt = 0; cnt < _enableFogOfWar.length; cnt++ )
            _enableFogOfWar[ cnt ] = true;

        // Other stuff...
        _isVisible = true;
        // New tiles start visible and without grid; neither draw method reads the grid flag.
        _isGrid = false;
    }

    // Modifiers
    public void setX( float tempx )
    {
        this._x = tempx;
    }

    public float getX()
    {
        return _x;
    }

    public void setY( float tempy )
    {
        this._y = tempy;
    }

    public float getY()
    {
        return _y;
    }

    // Tileset
    public void setTileX( int x )
    {
        // Tileset coordinates are only stored and returned; drawing uses the bitmaps directly.
        this._xTileset = x;
    }

    public void setTileY( int y )
    {
        this._yTileset = y;
    }

    public int getTileX()
    {
        return _xTileset;
    }

    public int getTileY()
    {
        return _yTileset;
    }

    // Theme
    public void setTerrainTheme( int theme )
    {
        this._terrainTheme = theme;
    }

    public int getTerrainTheme()
    {
        return _terrainTheme;
    }

    // Coast Theme
    public void setCoastTheme( int theme )
    {
        this._coastTheme = theme;
    }

    public int getCoastTheme()
    {
        return _coastTheme;
    }

    // Decoration Theme
    public void setDecorationTheme( int theme )
    {
        this._decorationTheme = theme;
    }

    public int getDecorationTheme()
    {
        return _decorationTheme;
    }

    // Index
    public int getIndex()
    {
        return _index;
    }

    public void setIndex( int index )
    {
        this._index = index;
    }

    // Grid
    public void setGrid( boolean isGrid )
    {
        this._isGrid = isGrid;
    }

    public boolean getGrid()
    {
        return _isGrid;
    }

    public boolean getVisible()
    {
        return _isVisible;
    }

    public void setVisible( boolean itemVisible )
    {
        this._isVisible = itemVisible;
    }

    /**
     * _playerTeam indexes the 14-slot fog array, so a value outside 0..13 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void doDraw( Canvas canvas, int _playerTeam )
    {
        // A hidden tile draws nothing in either method.
        if ( _isVisible == true )
        {
            // Draw the tile and the decoration...
            if ( _enableFogOfWar[ _playerTeam ] == false )
            {
                // Chooses between the normal set (terrain, decorations, fog edges) and the FOW set
                // (terrain and decorations only, with no edge overlay).
                if ( _enabledTempFogOfWar == false )
                {
                    // tile0
                    if ( _tile0 != null )
                    {
                        // A null quadrant leaves that quarter undrawn, showing whatever was
                        // painted there before.
                        canvas.drawBitmap( this._tile0, _x, _y, null );
                    }

                    // tile1
                    if ( _tile1 != null )
                    {
                        canvas.drawBitmap( this._tile1, _x + _tileWidth, _y, null );
                    }

                    // tile2
                    if ( _tile2 != null )
                    {
                        canvas.drawBitmap( this._tile2, _x, _y + _tileHeight, null );
                    }

                    // tile3
                    if ( _tile3 != null )
                    {
                        canvas.drawBitmap( this._tile3, _x + _tileWidth, _y + _tileHeight, null );
                    }

                    // decoration0
                    if ( _decoration0 != null )
                    {
                        canvas.drawBitmap( this._decoration0, _x, _y, null );
                    }

                    // decoration1
                    if ( _decoration1 != null )
                    {
                        canvas.drawBitmap( this._decoration1, _x + _tileWidth, _y, null );
                    }

                    // decoration2
                    if ( _decoration2 != null )
                    {
                        canvas.drawBitmap( this._decoration2, _x, _y + _tileHeight, null );
                    }

                    // decoration3
                    if ( _decoration3 != null )
                    {
                        canvas.drawBitmap( this._decoration3, _x + _tileWidth, _y + _tileHeight, null );
                    }

                    // decorationBitmap
                    if ( _decorationBitmap != null )
                    {
                        canvas.drawBitmap( this._decorationBitmap, _x, _y, null );
                    }

                    // fog of war 0
                    if ( this._fogOfWarBitmapFOW[ 0 ] != null )
                    {
                        canvas.drawBitmap( this._fogOfWarBitmapFOW[ 0 ], _x, _y, null );
                    }
                    // fog of war 1
                    if ( this._fogOfWarBitmapFOW[ 1 ] != null )
                    {
                        canvas.drawBitmap( this._fogOfWarBitmapFOW[ 1 ], _x + this._tileWidth, _y, null );
                    }

                    // fog of war 2
                    if ( this._fogOfWarBitmapFOW[ 2 ] != null )
                    {
                        canvas.drawBitmap( this._fogOfWarBitmapFOW[ 2 ], _x, _y + this._tileHeight, null );
                    }

                    // fog of war 3
                    if ( this._fogOfWarBitmapFOW[ 3 ] != null )
                    {
                        canvas.drawBitmap( this._fogOfWarBitmapFOW[ 3 ], _x + this._tileWidth, _y + this._tileHeight, null );
                    }
                }
                else
                {
                    // tile0
                    if ( _tile0FOW != null )
                    {
                        canvas.drawBitmap( this._tile0FOW, _x, _y, null );
                    }

                    // tile1
                    if ( _tile1FOW != null )
                    {
                        canvas.drawBitmap( this._tile1FOW, _x + _tileWidth, _y, null );
                    }

                    // tile2
                    if ( _tile2FOW != null )
                    {
                        canvas.drawBitmap( this._tile2FOW, _x, _y + _tileHeight, null );
                    }

                    // tile3
                    if ( _tile3FOW != null )
                    {
                        canvas.drawBitmap( this._tile3FOW, _x + _tileWidth, _y + _tileHeight, null );
                    }

                    // decoration0
                    if ( _decoration0FOW != null )
                    {
                        canvas.drawBitmap( this._decoration0FOW, _x, _y, null );
                    }

                    // decoration1
                    if ( _decoration1FOW != null )
                    {
                        canvas.drawBitmap( this._decoration1FOW, _x + _tileWidth, _y, null );
                    }

                    // decoration2
                    if ( _decoration2FOW != null )
                    {
                        canvas.drawBitmap( this._decoration2FOW, _x, _y + _tileHeight, null );
                    }

                    // decoration3
                    if ( _decoration3FOW != null )
                    {
                        canvas.drawBitmap( this._decoration3FOW, _x + _tileWidth, _y + _tileHeight, null );
                    }

                    // decorationBitmap
                    if ( _decorationBitmapFOW != null )
                    {
                        canvas.drawBitmap( this._decorationBitmapFOW, _x, _y, null );
                    }
                }
            }
        }
    }

    /**
     * Uses the same visibility check and fog flag as doDraw but with the opposite branch, so
     * together the two calls cover each cell once.
     */
    public void drawFogOfWar( Canvas canvas, int _playerTeam )
    {
        if ( _isVisible == true )
        {
            if ( _enableFogOfWar[ _playerTeam ] == true )
            {
                // The black square is sized from Panel's zoom multipliers and TILE_SIZE rather
                // than the quadrant sizes; with a multiplier of 1.5 and a tile size of 32 it spans
                // 48 pixels each way.
                canvas.drawRect( _x, _y, ( _x + ( Panel._xZoomMultiplier * Panel.TILE_SIZE ) ), ( _y + ( Panel._yZoomMultiplier * Panel.TILE_SIZE ) ), Panel._uiFrameBlackPaint );
            }
            else
            {
                // Only draw edges if the tile is not completely covered with fog of war...

                // fog of war 0
                if ( this._fogOfWarBitmap[ 0 ] != null )
                {
                    // These edge bitmaps use the same quadrant offsets as the terrain, so they
                    // line up with the cell that doDraw painted.
                    canvas.drawBitmap( this._fogOfWarBitmap[ 0 ], _x, _y, null );
                }
                // fog of war 1
                if ( this._fogOfWarBitmap[ 1 ] != null )
                {
                    canvas.drawBitmap( this._fogOfWarBitmap[ 1 ], _x + this._tileWidth, _y, null );
                }

                // fog of war 2
                if ( this._fogOfWarBitmap[ 2 ] != null )
                {
                    canvas.drawBitmap( this._fogOfWarBitmap[ 2 ], _x, _y + this._tileHeight, null );
                }

                // fog of war 3
                if ( this._fogOfWarBitmap[ 3 ] != null )
                {
                    canvas.drawBitmap( this._fogOfWarBitmap[ 3 ], _x + this._tileWidth, _y + this._tileHeight, null );
                }
            }
        }
    }
}
