// Stand-in for icepick.Injector (frankiesardo/icepick), which no registry here serves.
// Base types of the $$Icepick helpers: Object for Bundle state (activities, fragments, presenters,
// adapters), View for a view's Parcelable state, and Helper, which reads and writes the fields
// under "<helper class name>.<field name>" keys.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class Injector {

	/** Saves and restores a target's fields into a Bundle; the base class has none. */
	public static class Object<T> extends Injector {
		public void restore(T target, Bundle state) {
		}

		public void save(T target, Bundle state) {
		}
	}

	/** Saves a view's fields in a Bundle that wraps the state of the view's superclass. */
	public static class View<T> extends Injector {
		public Parcelable restore(T target, Parcelable state) {
			return state;
		}

		public Parcelable save(T target, Parcelable state) {
			return state;
		}
	}

	/**
	 * Only the Bundle types listed are handled here; the real Helper also covers bytes, chars,
	 * shorts, CharSequences, arrays and lists.
	 */
	public static class Helper {
		private final String mBaseKey;
		private final Map<String, Bundler<?>> mBundlers;

		public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
			mBaseKey = baseKey;
			mBundlers = bundlers;
		}

		private String key(String name) {
			return mBaseKey + name;
		}

		public boolean getBoolean(Bundle state, String name) {
			return state.getBoolean(key(name));
		}

		public void putBoolean(Bundle state, String name, boolean value) {
			state.putBoolean(key(name), value);
		}

		public Boolean getBoxedBoolean(Bundle state, String name) {
			return (Boolean) state.getSerializable(key(name));
		}

		public void putBoxedBoolean(Bundle state, String name, Boolean value) {
			state.putSerializable(key(name), value);
		}

		public int getInt(Bundle state, String name) {
			return state.getInt(key(name));
		}

		public void putInt(Bundle state, String name, int value) {
			state.putInt(key(name), value);
		}

		public long getLong(Bundle state, String name) {
			return state.getLong(key(name));
		}

		public void putLong(Bundle state, String name, long value) {
			state.putLong(key(name), value);
		}

		public Long getBoxedLong(Bundle state, String name) {
			return (Long) state.getSerializable(key(name));
		}

		public void putBoxedLong(Bundle state, String name, Long value) {
			state.putSerializable(key(name), value);
		}

		public Double getBoxedDouble(Bundle state, String name) {
			return (Double) state.getSerializable(key(name));
		}

		public void putBoxedDouble(Bundle state, String name, Double value) {
			state.putSerializable(key(name), value);
		}

		public float getFloat(Bundle state, String name) {
			return state.getFloat(key(name));
		}

		public void putFloat(Bundle state, String name, float value) {
			state.putFloat(key(name), value);
		}

		public double getDouble(Bundle state, String name) {
			return state.getDouble(key(name));
		}

		public void putDouble(Bundle state, String name, double value) {
			state.putDouble(key(name), value);
		}

		public String getString(Bundle state, String name) {
			return state.getString(key(name));
		}

		public void putString(Bundle state, String name, String value) {
			state.putString(key(name), value);
		}

		@SuppressWarnings("unchecked")
		public <T extends Parcelable> T getParcelable(Bundle state, String name) {
			return (T) state.getParcelable(key(name));
		}

		public void putParcelable(Bundle state, String name, Parcelable value) {
			state.putParcelable(key(name), value);
		}

		@SuppressWarnings("unchecked")
		public <T extends Serializable> T getSerializable(Bundle state, String name) {
			return (T) state.getSerializable(key(name));
		}

		public void putSerializable(Bundle state, String name, Serializable value) {
			state.putSerializable(key(name), value);
		}

		/** Reads a field stored by the Bundler registered under its name. */
		@SuppressWarnings("unchecked")
		public <T> T getWithBundler(Bundle state, String name) {
			return (T) bundler(name).get(key(name), state);
		}

		@SuppressWarnings("unchecked")
		public <T> void putWithBundler(Bundle state, String name, T value) {
			((Bundler<T>) bundler(name)).put(key(name), value, state);
		}

		private Bundler<?> bundler(String name) {
			Bundler<?> bundler = mBundlers.get(name);
			if (bundler == null) {
				throw new IllegalStateException("No Bundler registered for " + key(name));
			}
			return bundler;
		}

		/** The superclass's view state that putParent wrapped. */
		public Parcelable getParent(Bundle state) {
			return state.getParcelable(key("$$PARENT"));
		}

		/** A new Bundle holding the superclass's view state; the view's fields are added to it. */
		public Bundle putParent(Parcelable parentState) {
			Bundle bundle = new Bundle();
			bundle.putParcelable(key("$$PARENT"), parentState);
			return bundle;
		}
	}
}
