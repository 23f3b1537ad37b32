// Stand-in for nucleus.factory.PresenterFactory (konmik/nucleus), which no registry here serves.
package nucleus.factory;

import nucleus.presenter.Presenter;

public interface PresenterFactory<P extends Presenter> {
	P createPresenter();
}
