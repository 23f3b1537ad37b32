package com.apptimize;

import org.json.JSONException;

/**
 * Converts values between their JSON form (S) and their view form (T).
 * <p>
 * The converters of this package name the same four members differently (a JSON class, a value
 * class, JSON to value, value to JSON); each name defaults to the next name of its kind, so an
 * implementation provides one name of each kind and every caller's name reaches it.
 */
public interface JsonConverter<S, T> {

    // The JSON class.
    default Class<S> getJsonType() {
        return getJsonClass();
    }

    default Class<S> getJsonClass() {
        return getInputType();
    }

    default Class<S> getInputType() {
        return getNumberType();
    }

    default Class<S> getNumberType() {
        return getJsonType();
    }

    // The value class.
    default Class<T> getValueType() {
        return getValueClass();
    }

    default Class<T> getValueClass() {
        return getOutputType();
    }

    default Class<T> getOutputType() {
        return getType();
    }

    @SuppressWarnings("unchecked")
    default Class<T> getType() {
        return (Class<T>) getEntityClass();
    }

    default Class<? extends T> getEntityClass() {
        return getStateClass();
    }

    default Class<T> getStateClass() {
        return getValueType();
    }

    // JSON to value.
    default T deserialize(S json) throws SettingsException, JSONException {
        return decode(json);
    }

    default T decode(S json) {
        return decodeValue(json);
    }

    default T decodeValue(S json) {
        return dpToPx(json);
    }

    default T dpToPx(S json) {
        return fromNumber(json);
    }

    /** Reaches {@link #deserialize}; its checked failures come out as {@link ConversionException}. */
    default T fromNumber(S json) {
        try {
            return deserialize(json);
        } catch (SettingsException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
    }

    // Value to JSON.
    default S serialize(T value) throws SettingsException, JSONException {
        return encode(value);
    }

    default S encode(T value) throws SettingsException, JSONException {
        return encodeValue(value);
    }

    default S encodeValue(T value) throws SettingsException, JSONException {
        return pxToDp(value);
    }

    default S pxToDp(T value) throws SettingsException, JSONException {
        return toNumber(value);
    }

    default S toNumber(T value) throws SettingsException, JSONException {
        return serialize(value);
    }

    /** Applies a value; only converters that write somewhere (see {@link JsonConverters}) support it. */
    default void setValue(T value) {
        throw new UnsupportedOperationException(getClass().getName());
    }
}
