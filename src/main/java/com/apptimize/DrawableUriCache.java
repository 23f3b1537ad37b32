/*
 * Maps drawables to generated URIs and back, keeping both directions in two maps owned by the
 * shared ImageLoader. getUriForDrawable reuses a drawable's existing URI or mints a new one, and
 * cacheDrawable uses it to file the drawable under that URI so getDrawable can find it later.
 * Every method that touches the maps locks the ImageLoader instance, so other code that locks the
 * same object sees consistent maps.
 */
package com.apptimize;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.net.URI;
import java.net.URISyntaxException;

class DrawableUriCache implements DrawableSource {
    /**
     * Filled by the static initializer: index 0 is the error message that cacheDrawable logs and
     * index 1 is the URI scheme.
     */
    private static final String[] uriStrings;

    final ImageLoader imageLoader;

    private DrawableUriCache(ImageLoader newImageLoader) {
        this.imageLoader = newImageLoader;
    }

    @Override
    public URI getUriForDrawable(Drawable newDrawable) throws URISyntaxException {
        // Java monitors are reentrant, so cacheDrawable can call this method while it already
        // holds the same lock.
        synchronized (imageLoader) {
            if (this.imageLoader.drawableUris.containsKey(newDrawable)) {
                return (URI) this.imageLoader.drawableUris.get(newDrawable);
            }
            // The scheme-specific part is the map's current size, so with two drawables already
            // mapped the new URI ends in "2"; because the read of the size and the put happen
            // under one lock, two threads cannot get the same number.
            URI result = new URI(uriStrings[1], Integer.toString(this.imageLoader.drawableUris.size()), null);
            this.imageLoader.drawableUris.put(newDrawable, result);
            return result;
        }
    }

    @Override
    public void cacheDrawable(Drawable d) {
        synchronized (imageLoader) {
            try {
                // The URI from getUriForDrawable becomes the key, so getDrawable with that URI
                // returns this drawable.
                this.imageLoader.drawables.put(getUriForDrawable(d), d);
            } catch (URISyntaxException ex) {
                // The failure is logged first and then rethrown unchecked, because the overridden
                // method declares no checked exception.
                LogHelper.logErrorPlain(ImageLoader.logTag, uriStrings[0]);
                throw new RuntimeException(ex);
            }
        }
    }

    @Override
    public Drawable getDrawable(URI uri) {
        synchronized (imageLoader) {
            return (Drawable) this.imageLoader.drawables.get(uri);
        }
    }

    // Decodes the XOR-masked strings.
    static {
        // The outer loop runs twice, once per array slot.
        String[] strArr = new String[2];
        String str = "";
        int callIndex = -1;
        int stringIndex = 0;
        decode:
        do {
            char[] charArray = str.toCharArray();
            int charArrayLen = charArray.length;
            int decodePending = charArrayLen <= 1 ? 1 : 0;
            int position = 0;
            while (true) {
                if (decodePending != 0) {
                    int keyPosition = position;
                    do {
                        int ch = charArray[position];
                        int key;
                        // The XOR key repeats every five characters, chosen by the character's
                        // position modulo 5.
                        switch (keyPosition % 5) {
                            case 0:
                                key = 46;
                                break;
                            case 1:
                                key = 68;
                                break;
                            case 2:
                                key = 42;
                                break;
                            case 3:
                                key = 35;
                                break;
                            default:
                                key = 50;
                                break;
                        }
                        charArray[position] = (char) (ch ^ key);
                        keyPosition++;
                        if (charArrayLen != 0) {
                            break;
                        }
                        position = charArrayLen;
                    } while (charArrayLen > keyPosition);
                    decodePending = 0;
                    position = keyPosition;
                }
                if (charArrayLen <= position) {
                    break;
                }
                decodePending = 1;
            }
            String intern = new String(charArray).intern();
            // On the first pass callIndex is -1, so the default branch stores slot 0 and sets up
            // the second pass; on the second pass case 0 stores slot 1, publishes the array and
            // leaves the loop.
            switch (callIndex) {
                default:
                    callIndex = 0;
                    stringIndex = 1;
                    str = "";
                    strArr[0] = intern;
                    break;
                case 0:
                    strArr[stringIndex] = intern;
                    uriStrings = strArr;
                    break decode;
            }
        } while (2 != 0);
    }

    /**
     * Package-visible constructor that delegates to the private one.
     */
    DrawableUriCache(ImageLoader newImageLoader, MarkerX x) {
        this(newImageLoader);
    }

    @Override
    public Resources getResources() {
        return this.imageLoader.getResources();
    }
}
