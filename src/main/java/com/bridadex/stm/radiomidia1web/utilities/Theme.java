/*
 * Maps a theme name to Android style and primary-color resource IDs; "AppTheme" and "tema01" to
 * "tema04" are recognized, and any other name falls back to the default.
 */
package com.bridadex.stm.radiomidia1web.utilities;

import android.content.Context;

import com.bridadex.stm.radiomidia1web.R;

public class Theme {

    private String theme = "AppTheme";

    /**
     * The name must be non-null, because both methods call equals on it.
     */
    public Theme(String theme ) {
        this.theme = theme;
    }

    public void setTheme( Context ctx ){
        if ( theme.equals("AppTheme") ) {
            // Passing true to applyStyle lets this style's attributes replace any already set in
            // the Context's theme.
            ctx.getTheme().applyStyle(R.style.AppTheme, true);
        }
        else if ( theme.equals("tema01" ) ){
            ctx.getTheme().applyStyle(R.style.AppTheme1, true);
        }
        else if ( theme.equals("tema02" ) ){
            ctx.getTheme().applyStyle(R.style.AppTheme2, true);
        }
        else if ( theme.equals("tema03" ) ){
            ctx.getTheme().applyStyle(R.style.AppTheme3, true);
        }
        else if ( theme.equals("tema04" ) ){
            ctx.getTheme().applyStyle(R.style.AppTheme4, true);
        }
        else {
            ctx.getTheme().applyStyle(R.style.AppTheme, true);
        }
    }

    public int getPrimaryColor(){
        if ( theme.equals("AppTheme") ) {
            // Returns a resource ID rather than a color value, so callers must resolve it through
            // resources.
            return R.color.colorPrimary;
        }
        else if ( theme.equals("tema01" ) ){
            return R.color.colorPrimary1;
        }
        else if ( theme.equals("tema02" ) ){
            return R.color.colorPrimary2;
        }
        else if ( theme.equals("tema03" ) ){
            return R.color.colorPrimary3;
        }
        else if ( theme.equals("tema04" ) ){
            return R.color.colorPrimary4;
        }
        else {
            return R.color.colorPrimary;
        }
    }

}
