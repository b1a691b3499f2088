package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * An achievement entry: title, icon, wrapped description lines and a prebuilt progress bar.
 */
public class SubObjectAchievementItem
{
    public ArrayList<String> _description = new ArrayList<String>();
    private float _xMultiplier;
    private float _yMultiplier;
    public int _icon;
    public String _title;
    public Bitmap _progress_bitmap;
    public int _type;
    public int _progress;

    // Constructor
    public SubObjectAchievementItem( float xMultiplier, float yMultiplier, String title, int icon, int type, int progress )
    {
        this._xMultiplier = xMultiplier;
        this._yMultiplier = yMultiplier;

        _icon = icon;
        _title = title;
        this._type = type;
        _progress = progress;
        // The bar is 400 by 10 scaled by the multipliers, so 1.5 and 1.5 give 600 by 15 pixels. It
        // is built only here, so changing _progress later does not redraw it.
        _progress_bitmap = this.createBar( ( this._xMultiplier * 400.0f ), ( this._yMultiplier * 10.0f ), progress );
    }

    private Bitmap createBar( float width, float height, int percentage )
    {
        // Filled columns = percentage * width / 100, so width 400 at 50 percent gives 200. Values
        // above 100 fill the whole bar. The width used here is the unrounded float.
        float tempFloat = 100.0f / width;
        int paintedBar = (int)( percentage / tempFloat );

        // Sizes are truncated to int. A size below 1 makes createBitmap throw.
        Bitmap barBitmap = Bitmap.createBitmap( (int)width, (int)height, Bitmap.Config.RGB_565 );
        for ( int cntC = 0; cntC < (int)width; cntC++ )
        {
            for ( int cntB = 0; cntB < (int)height; cntB++ )
            {
                // Frame...
                if ( cntC < 1 || cntB >= (int)height - 1 || cntC >= (int)width - 1 || cntB < 1 )
                {
                    // A one-pixel black frame runs along all four sides, and the fill is drawn
                    // only inside it.
                    barBitmap.setPixel( cntC, cntB, Color.rgb( 0, 0, 0 ) );
                }
                else
                {
                    // Bar filling...
                    if ( cntC <= paintedBar )
                    {
                        barBitmap.setPixel( cntC, cntB, Color.rgb( 0, 255, 0 ) );
                    }
                    else
                    {
                        barBitmap.setPixel( cntC, cntB, Color.rgb( 40, 40, 40 ) );
                    }
                }
            }
        }

        return barBitmap;
    }

    // Process string
    public void processText( String textToConvert, Paint paintToUse, float maxWidth, float margin )
    {
        // Splits the text into lines and replaces those from the previous call. A ';' forces a
        // break and is dropped. Otherwise a line is cut once its measured width reaches maxWidth
        // minus both margins. Consecutive ';' give empty lines, and an empty string gives none.
        if ( !_description.isEmpty() )
            _description.clear();

        char charTemp;
        int charStart = 0;
        int charEnd = 0;
        int lastSpaceFlag = 0;
        Rect bounds = new Rect();
        String tempText;
        int textWidth;
        while ( charEnd < textToConvert.length() )
        {
            charTemp = textToConvert.charAt( charEnd );

            // Save last space in a flag...
            if ( charTemp == ' ' )
            {
                lastSpaceFlag = charEnd;
            }

            // Cut the text in pieces to calculate the lenght...
            if ( charTemp == ';' )
            {
                // Simulate that it is the last char so auto-cut
                tempText = textToConvert.substring( charStart, charEnd + 0 );
            }
            else
            {
                tempText = textToConvert.substring( charStart, charEnd + 1 );
            }

            paintToUse.getTextBounds( tempText, 0, tempText.length(), bounds );
            textWidth = bounds.width();

            // Check if we must do cut... (last char || flag)
            if ( charEnd + 1 == textToConvert.length() || charTemp == ';' )
            {
                // If charTemp == char ; then exclude it
                if ( charTemp == ';' )
                {
                    _description.add( textToConvert.substring( charStart, charEnd + 0 ) );
                }
                else
                {
                    // The last character always flushes the remaining text, so no tail is lost.
                    _description.add( textToConvert.substring( charStart, charEnd + 1 ) );
                }

                // Leave a flag to remember were to add next time...
                charStart = charEnd + 1;

                // Next line...
                charEnd++;
            }
            else
            {
                // Do not cut...
                // Check limits
                if ( textWidth >= ( maxWidth - ( margin * 2.0f ) ) )
                {
                    // Cut at this space
                    if ( charTemp == ' ' )
                    {
                        // Cutting on the space itself keeps that space at the end of the line.
                        _description.add( tempText );

                        // Leave a flag to remember were to add next time...
                        charStart = charEnd + 1;
                    }
                    else
                    {
                        // Check if there is a flag to cut
                        if ( charStart < lastSpaceFlag )
                        {
                            // Cut at the last space and don't include the last char
                            charEnd = lastSpaceFlag;
                            // lastSpaceFlag is never reset, so it counts only when it lies after
                            // this line's start. The space is dropped and the next line begins
                            // after it. With no such space, the branch below cuts mid-word,
                            // keeping the current char.
                            tempText = textToConvert.substring( charStart, charEnd );
                            _description.add( tempText );

                            // Leave a flag to remember were to add next time...
                            charStart = charEnd + 1;
                        }
                        else
                        {
                            // Export piece of text
                            _description.add( tempText );

                            // Leave a flag to remember were to add next time...
                            charStart = charEnd + 1;
                        }
                    }
                }
                // Jump to the next char
                charEnd++;
            }
        }

        // Reverse the line order if needed...
        if ( Panel._reversedText == true )
        {
            // Only the order of the lines is reversed, not the characters within them.
            ArrayList<String> inversedText = new ArrayList<String>();
            for ( int cntR = 0; cntR < _description.size(); cntR++ )
            {
                inversedText.add( _description.get( cntR ) );
            }
            // Delete...
            _description.clear();

            // Append the inverted text...
            for ( int cntR = inversedText.size() - 1; cntR >= 0; cntR-- )
            {
                _description.add( inversedText.get( cntR ) );
            }
        }
    }
}
