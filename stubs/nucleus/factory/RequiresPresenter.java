// Stand-in for nucleus.factory.RequiresPresenter (konmik/nucleus), which no registry here serves.
// Names the presenter class that a view (activity, fragment, layout) gets.
package nucleus.factory;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import nucleus.presenter.Presenter;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
	Class<? extends Presenter> value();
}
