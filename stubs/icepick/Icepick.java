// Stand-in for icepick.Icepick (frankiesardo/icepick), which no registry here serves.
// Finds the $$Icepick helper of the target's class (or of its nearest superclass that has one)
// and has it save or restore the target's @State fields.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class Icepick {

	private static final Injector NO_INJECTOR = new Injector();
	private static final Map<Class<?>, Injector> INJECTORS = new HashMap<>();

	private Icepick() {
	}

	@SuppressWarnings("unchecked")
	public static <T> void saveInstanceState(T target, Bundle state) {
		Injector injector = injectorFor(target.getClass());
		if (injector instanceof Injector.Object) {
			((Injector.Object<T>) injector).save(target, state);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> void restoreInstanceState(T target, Bundle state) {
		Injector injector = injectorFor(target.getClass());
		if (injector instanceof Injector.Object) {
			((Injector.Object<T>) injector).restore(target, state);
		}
	}

	/** Returns the view's state with its @State fields added (the given state if it has none). */
	@SuppressWarnings("unchecked")
	public static <T extends View> Parcelable saveInstanceState(T target, Parcelable state) {
		Injector injector = injectorFor(target.getClass());
		if (injector instanceof Injector.View) {
			return ((Injector.View<T>) injector).save(target, state);
		}
		return state;
	}

	/** Restores the view's @State fields and returns the state of its superclass. */
	@SuppressWarnings("unchecked")
	public static <T extends View> Parcelable restoreInstanceState(T target, Parcelable state) {
		Injector injector = injectorFor(target.getClass());
		if (injector instanceof Injector.View) {
			return ((Injector.View<T>) injector).restore(target, state);
		}
		return state;
	}

	private static synchronized Injector injectorFor(Class<?> cls) {
		Injector injector = INJECTORS.get(cls);
		if (injector != null) {
			return injector;
		}
		String name = cls.getName();
		if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
			injector = NO_INJECTOR;
		} else {
			try {
				Class<?> helper = Class.forName(name + "$$Icepick", true, cls.getClassLoader());
				injector = (Injector) helper.getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				Class<?> superclass = cls.getSuperclass();
				injector = superclass == null ? NO_INJECTOR : injectorFor(superclass);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("Unable to create the Icepick helper of " + name, e);
			}
		}
		INJECTORS.put(cls, injector);
		return injector;
	}
}
