// Stand-in for icepick.Bundler (frankiesardo/icepick), which no registry here serves.
// Stores a value of a type that Bundle has no put/get for (e.g. through Parceler).
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
	void put(String key, T value, Bundle bundle);

	T get(String key, Bundle bundle);
}
