/*
 * Creates the Gson used by ApiClient's Retrofit converters: dates use one fixed pattern, every
 * type is read through ItemTypeAdapterFactory, and two exclusion strategies honor the serialize
 * and deserialize flags of @Expose.
 */
package gr.bribenor.com.clickdelivery.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public final class GsonHelper {

    public static Gson build() {
        // Date fields must match year-month-day then hours:minutes:seconds on a 24-hour clock,
        // both when read and when written.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // A field is skipped when writing only if it carries @Expose with
                        // serialize set to false; fields without the annotation are always
                        // written.
                        Expose annotation = f.getAnnotation(Expose.class);
                        if (annotation != null) {
                            return !annotation.serialize();
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // The reading side mirrors this: a field is skipped only when its @Expose
                        // sets deserialize to false.
                        Expose annotation = f.getAnnotation(Expose.class);
                        if (annotation != null) {
                            return !annotation.deserialize();
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

}
