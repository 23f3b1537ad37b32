/*
 * Adapts ColorConverter to ColorStateList. A list is built from a single RGB color, and only its
 * default color is read back, as red, green, blue and alpha.
 */
package com.apptimize;

import android.content.res.ColorStateList;
import android.graphics.Color;

public class ColorStateListConverter extends ColorConverter {

    @Override
    protected Object create(int red, int green, int blue) {
        return createColorStateList(red, green, blue);
    }

    protected ColorStateList createColorStateList(int red, int green, int blue){
        // Color.rgb sets alpha to 255, so the list always holds one fully opaque color.
        return ColorStateList.valueOf(Color.rgb(red,green,blue));
    }

    @Override
    protected int[] toComponents(Object value) {
        return colorStateListToComponents((ColorStateList) value);
    }

    protected int[] colorStateListToComponents(ColorStateList colorStateList) {
        // Only the default color is read, so colors for specific states are not written to JSON.
        int color = colorStateList.getDefaultColor();
        return new int[]{ Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
    }

    @Override
    public Class<ColorStateList> getValueClass() {
        return ColorStateList.class;
    }




}
