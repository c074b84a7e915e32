/*
 * Holds two public constant int arrays, one with nine values and one with a single value.
 */
package com.pelsalor.android;

public final class StyleableIds {
    public static final int[] attrs = {
    	    2130771969,
    	    2130771970,
    	    2130771971,
    	    2130771972,
    	    2130771973,
    	    2130771974,
    	    2130771975,
    	    2130771976,
    	    2130771977
    };
    
    public static final int[] otherAttrs = {
    	    2130771968
    };
}
