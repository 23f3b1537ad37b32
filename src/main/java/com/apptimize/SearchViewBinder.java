/*
 * Registers a binding for a SearchView's query with a BindingRegistry, on API 16 (JELLY_BEAN) and
 * later only. The property pairs a SearchQueryListener with a converter built for SearchView and
 * CharSequence, and takes its two names from a table that the static block fills when the class
 * initializes.
 */
package com.apptimize;

import android.os.Build;
import android.widget.SearchView;

public class SearchViewBinder {

    private static final String[] names;

    /**
     * Registers a SearchView with the provided BindingRegistry.
     *
     * @param registry Registry to add bindings to.
     */
    public static void registerSearchView(BindingRegistry registry) {
        // Below JELLY_BEAN the call returns without registering anything, so the registry has no
        // query binding on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Class initialization runs the static block before this static method, so both table
            // entries are filled by now.
            registry.register(ViewProperty.create(
                    names[0],
                    BindingKeys.QUERY,
                    new SearchQueryListener(),
                    ConverterFactory.create(SearchView.class, CharSequence.class, names[1])
            ));
        }
    }


    // Decodes the obfuscated string table.
    static {
        final String[] encoded = { "", "" };
        final String[] names_ = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            final char[] array = encoded[n].toCharArray();
            int i = 0;
            // The key repeats every five characters: character 0 and character 5 both use the
            // case-0 key.
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                array[i] = (char) (array[i] ^ mask);
                i++;
            } while (i < array.length);
            // Interned so equal names share one String instance.
            names_[n] = new String(array).intern();
        }
        names = names_;
    }
}
