package com.apptimize;

import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named property of a view.
 * <p>
 * A ViewProperty,
 * given a view, reads the value through the attached ViewAccessor and converts it to a JSON
 * serialized object. The JSON value is returned from the {@link ViewProperty#toJson(View)} method.
 * <p>
 * A ViewProperty, when setting values through the ViewAccessor,
 * checks that the view and the new value that
 * is going to be set are of the expected types before casting them. If a check fails, the JSONException
 * is caught and logged.
 */

public class ViewProperty<S, T, V> {

    private static final String logTag = ViewProperty.class.getSimpleName();

    private ViewAccessor<T, V> accessor;
    private BindingKeys<S> encoder;
    private JsonConverter<S, T> converter;
    private List<Method> methods;
    private String propertyName;

    private ViewProperty(String propertyName, BindingKeys<S> encoder, JsonConverter<S, T> converter,
            ViewAccessor<T, V> accessor) {
        this.methods = new ArrayList<Method>();
        this.propertyName = propertyName;
        this.encoder = encoder;
        this.converter = converter;
        this.accessor = accessor;
    }

    public static <V> ViewProperty<Number, Integer, V> create(String propertyName, ValueSource valueSource, Class<V> viewClass) {
        return create(propertyName, valueSource, ConverterFactory.createAccessor(viewClass, int.class, propertyName));
    }

    public static <S,T,V> ViewProperty<S,T,V> create(String propertyName, BindingKeys<S> encoder, JsonConverter<S,T> converter, ViewAccessor<T,V> accessor) {
        return new ViewProperty<S,T,V>(propertyName, encoder, converter, accessor);
    }

    public JsonConverter<S, T> getConverter() {
        return converter;
    }

    public static <V> ViewProperty<Number, Integer, V> create(String propertyName, ValueSource valueSource, ViewAccessor<Integer,V> accessor) {
        return create(propertyName, valueSource, new NumberConverter(valueSource.getSource()), accessor);
    }

    /**
     * Convert this property value from the view provided into a JSONObject.
     *
     * @param view the view to read the value from
     * @return the encoded value of the property, or null if the view has no value for it
     * @throws JSONException the view is not an instance of the accessor's view class
     */
    public JSONObject toJson(View view) {
        S value;
        try {
            value = readValue(view);
        } catch (SettingsException e) {
            throw sneakyThrow(e);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        if (value == null) {
            return null;
        }
        return encoder.encode(propertyName, value);
    }

    /**
     * Sets a value for the property.
     *
     * @param view  the view where is going to be set the value.
     *              If it is not an instance of {@link ViewAccessor#getViewClass()} the failure is logged.
     *
     * @param value the value obtained from the JSON. It must be an instance of the encoder's type;
     *              it is then converted and set on the view through the accessor.
     *              If it is not an instance of that type, the failure is logged.
     */
    public void applyValue(View view, Object value) {
        try {
            Class<S> jsonType = encoder.getType();
            if (!jsonType.isInstance(value)) {
                throw new JSONException(String.format(messages[1], propertyName, encoder.getType(), value, value == null ? null : value.getClass()));
            }
            if (!accessor.getViewClass().isInstance(view)) {
                throw new JSONException(String.format(messages[2], propertyName, accessor.getViewClass(), view));
            }
            accessor.set(
                    accessor.getViewClass().cast(view),
                    converter.deserialize(jsonType.cast(value)));
        } catch (JSONException exc) {
            LogHelper.logInfoForcedThrowable(logTag, String.format(messages[0], propertyName), exc);
        } catch (SettingsException exc) {
            LogHelper.logInfoForcedThrowable(logTag, String.format(messages[3], propertyName), exc);
        }
    }

    /**
     * Get the raw value of this property of the provided view as an object.
     *
     * @param view the view to read the value from
     * @return the raw value of this property of the provided view as an object
     */
    public S readValue(View view) throws SettingsException, JSONException {
        try {
            if (!accessor.getViewClass().isInstance(view)) {
                throw new JSONException(String.format(messages[4], propertyName, accessor.getViewClass(), view));
            }
            return converter.serialize(accessor.get(accessor.getViewClass().cast(view)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Registers a method with this property through the given binder.
     *
     * @param binder the binding registry that is keeping the the set of ViewProperties.
     * @param method the wanted method to be bound with the given ViewProperty.
     */
    public ViewProperty bindMethod(BindingRegistry binder, Method method) {
        binder.bind(this, method);
        return this;
    }

    /**
     * Looks up a declared method on accessor's viewClass with the provided methodName and argTypes and registers it with this property.
     * <p>
     * If the method is not found, a message will be logged.
     *
     * @param binder The binding registry that is keeping the the set of ViewProperties.
     * @param methodName The method name that is going to be attempted to be bound to this ViewProperty.
     * @param argTypes The arguments that this method should receive {@code methodName(arg1, arg2)}.
     */
    public ViewProperty bindMethodByName(BindingRegistry binder, String methodName, Class<?>... argTypes) {
        try {
            bindMethod(binder, accessor.getViewClass().getDeclaredMethod(methodName, argTypes));
        } catch (NoSuchMethodException exc) {
            LogHelper.logWarningPlain(logTag, messages[6] + methodName + messages[5] + accessor.getViewClass());
        }
        return this;
    }


    /**
     * @return the property name.
     */
    public String getPropertyName() {
        return propertyName;
    }

    public void addMethod(Method method) {
        methods.add(method);
    }

    public List<Method> getMethods() {
        return Collections.unmodifiableList(methods);
    }

    public ViewAccessor<T, V> getAccessor(){ return accessor; }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    private final static String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-encoded with a five character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
