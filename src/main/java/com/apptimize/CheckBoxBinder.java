package com.apptimize;

import android.widget.CompoundButton;

/**
 * This class is used for registering views of type {@link android.widget.CompoundButton} with a
 * {@link com.apptimize.BindingRegistry}.
 */
public class CheckBoxBinder {

    private static final String[] names;

    /**
     * Register CompoundButton with the provided BindingRegistry.
     *
     * @param registry Registry to add bindings to.
     */
    public static void registerCheckBox(BindingRegistry registry) {
        registry.register(ViewProperty.create(
            names[0],
            BindingKeys.CHECKED,
            Counters.typeOf(Boolean.class),
            ConverterFactory.create(CompoundButton.class, boolean.class, names[1])
        ));
    }

    // Decodes the obfuscated string table.
    static {
        final String[] encoded = { "", "" };
        final String[] names_ = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            final char[] array = encoded[n].toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                array[i] = (char) (array[i] ^ mask);
                i++;
            } while (i < array.length);
            names_[n] = new String(array).intern();
        }
        names = names_;
    }
}
