// Stand-in for icepick.State (frankiesardo/icepick), which no registry here serves.
// Marks a field that the class's hand-kept $$Icepick helper saves and restores.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
	/** The Bundler that stores the field; Bundler itself means the field's own Bundle type. */
	Class<? extends Bundler> value() default Bundler.class;
}
