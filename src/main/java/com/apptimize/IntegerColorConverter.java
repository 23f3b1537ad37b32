/*
 * Adapts ColorConverter to colors packed into an Integer. Components are unpacked as red, green,
 * blue and alpha.
 */
package com.apptimize;

import android.graphics.Color;

public class IntegerColorConverter extends ColorConverter {
    @Override
    protected int[] toComponents(Object value) {
        return integerToComponents((Integer) value);
    }

    protected int[] integerToComponents(Integer value) {
        return new int[]{Color.red(value), Color.green(value), Color.blue(value), Color.alpha(value)};

    }

    @Override
    protected Object create(int red, int green, int blue) {
        return createInteger(red, green, blue);
    }

    protected Integer createInteger(int red, int green, int blue){
        // Alpha is always set to 255, so any transparency in a color is lost after a JSON round
        // trip.
        return Color.rgb(red,green,blue);
    }

    @Override
    public Class<Integer> getValueClass() {
        return Integer.class;
    }
}
