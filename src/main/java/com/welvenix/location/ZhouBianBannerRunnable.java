package com.welvenix.location;

/**
 * The Class ZhouBianBannerRunnable.
 */
class ZhouBianBannerRunnable implements Runnable {

	/** The activity. */
	final ZhouBianOptionActivity activity;
	
	
	/**
	 * Instantiates a new zhou bian banner runnable.
	 *
	 * @param activity the activity
	 */
	ZhouBianBannerRunnable(ZhouBianOptionActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		int size = activity.adUrls.length;
		// Wraps to the first page: with 3 URLs, item 2 moves to 0. adUrls must not be empty, or
		// the modulo throws ArithmeticException.
		int next = (activity.adPager.getCurrentItem() + 1) % size;
		activity.adPager.setCurrentItem(next);
	}
}
