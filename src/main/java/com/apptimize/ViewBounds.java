/*
 * Holds four edge coordinates and a position as final fields. In UNSET and in forPosition results,
 * every edge is -1. readFromFields looks up four fields on a class by names taken from the string
 * table. It then invokes the given method once per field, with the Field object as receiver and no
 * arguments, and unboxes each result to int.
 */
package com.apptimize;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ViewBounds {

    private static final String[] strings = decode(new String[] {
            "", "", "", ""
    }, new int[] {113, 119, 17, 49, 106});

    /**
     * An edge value of -1 means the bound is unknown.
     */
    public final int left, top, right, bottom, position;

    // marker for unset element
    public static final ViewBounds UNSET = new ViewBounds(-1, -1, -1, -1, -1);

    public ViewBounds(int left, int top, int right, int bottom, int position) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.position = position;
    }

    // reads the bounds from the given class's fields through the given method
    public static ViewBounds readFromFields(Class<?> cls, Method m, int position)
            throws IllegalAccessException, NoSuchFieldException, InvocationTargetException
    {
        // The level is read before the reflection calls. After a successful read, a nonzero value
        // increments the shared SdkLogger.logCount.
        int h = Hook.level;
        Field fleft = ReflectionHelper.findAccessibleField(cls, strings[1]);
        Field ftop = ReflectionHelper.findAccessibleField(cls, strings[2]);
        // The table order differs from the edge order: right comes from entry 0, and left from
        // entry 1.
        Field fright = ReflectionHelper.findAccessibleField(cls, strings[0]);
        Field fbottom = ReflectionHelper.findAccessibleField(cls, strings[3]);

        // A null result throws NullPointerException on unboxing, and a non-Integer result throws
        // ClassCastException; neither is declared.
        int left = (int) m.invoke(fleft);
        int top = (int) m.invoke(ftop);
        int right = (int) m.invoke(fright);
        int bottom = (int) m.invoke(fbottom);
        ViewBounds viewBounds  = new ViewBounds(left, top, right, bottom, position);
        if(h != 0) {SdkLogger.logCount++;}
        return viewBounds;
    }

    /**
     * Each call returns a new object, so it never compares identical to UNSET, even when position
     * is -1.
     */
    public static ViewBounds forPosition(int position){
        return new ViewBounds(-1, -1, -1, -1, position);
    }

    // XOR-decodes the string table with the given key
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

}
