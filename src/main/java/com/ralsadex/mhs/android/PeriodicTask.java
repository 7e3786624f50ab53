package com.ralsadex.mhs.android;

/**
 * The service's periodic work: posted once at creation and again on every time tick.
 */
final class PeriodicTask implements Runnable {
	final AbsBaseService service;

	PeriodicTask(AbsBaseService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.onInit(service);
	}
}
