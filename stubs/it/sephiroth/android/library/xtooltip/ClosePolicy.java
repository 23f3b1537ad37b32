// Stand-in for it.sephiroth.android.library.xtooltip.ClosePolicy (sephiroth74 xtooltip), which
// no registry here serves. Which touches close a Tooltip and whether the touch is consumed.
package it.sephiroth.android.library.xtooltip;

public final class ClosePolicy {

	/** Any touch, inside or outside the tooltip, closes it and goes no further. */
	private static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy(true, true, true);

	/** The library's predefined policies, as Java sees them. */
	public static final Companion Companion = new Companion();

	/**
	 * Only TOUCH_ANYWHERE_CONSUME here; the library's companion also defines TOUCH_NONE and other
	 * policies.
	 */
	public static final class Companion {
		private Companion() {
		}

		public ClosePolicy getTOUCH_ANYWHERE_CONSUME() {
			return TOUCH_ANYWHERE_CONSUME;
		}
	}

	final boolean inside;
	final boolean outside;
	final boolean consume;

	private ClosePolicy(boolean inside, boolean outside, boolean consume) {
		this.inside = inside;
		this.outside = outside;
		this.consume = consume;
	}
}
