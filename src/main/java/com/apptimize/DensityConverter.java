/*
 * Converts integer lengths between pixels and scaled units using one fixed scale factor. The two
 * factories take that factor from the display's density or from its font-scaled density.
 */
package com.apptimize;

import android.content.res.Resources;

/**
 * Converts between pixels and density-independent units.
 */
public class DensityConverter implements JsonConverter<Number, Number> {
    
    private float scale;

    public DensityConverter(float scale) {
        this.scale = scale;
    }

    @Override
    public Number pxToDp(Number px) {
        // The input is truncated to an int, divided by the scale, and then 0.5 is added before the
        // int cast so the result rounds. With scale 1.5, 100 px gives 66.67 + 0.5, which becomes
        // 67.
        return(int)((px.intValue() / scale) + 0.5f);
    }

    @Override
    public Class<Number> getInputType() {
        return Number.class;
    }

    @Override
    public Number dpToPx(Number dp) {
        return (int) ((dp.intValue() * scale) + 0.5f);
    }

    @Override
    public Class<Number> getOutputType() {
        return Number.class;
    }
    
    public static DensityConverter forDensity(Resources resources) {
        return new DensityConverter(resources.getDisplayMetrics().density);
    }
    
    public static DensityConverter forScaledDensity(Resources resources) {
        return new DensityConverter(resources.getDisplayMetrics().scaledDensity);
    }
}
