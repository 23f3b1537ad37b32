// Stand-in for nucleus.factory.ReflectionPresenterFactory (konmik/nucleus), which no registry
// here serves. Makes the presenter named by a view class's @RequiresPresenter.
package nucleus.factory;

import androidx.annotation.Nullable;

import nucleus.presenter.Presenter;

public class ReflectionPresenterFactory<P extends Presenter> implements PresenterFactory<P> {

	private final Class<P> mPresenterClass;

	/** Returns null when the view class has no @RequiresPresenter. */
	@Nullable
	@SuppressWarnings("unchecked")
	public static <P extends Presenter> ReflectionPresenterFactory<P> fromViewClass(Class<?> viewClass) {
		RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
		return annotation == null ? null : new ReflectionPresenterFactory<>((Class<P>) annotation.value());
	}

	public ReflectionPresenterFactory(Class<P> presenterClass) {
		mPresenterClass = presenterClass;
	}

	@Override
	public P createPresenter() {
		try {
			return mPresenterClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Unable to create " + mPresenterClass.getName(), e);
		}
	}
}
