package com.welvenix.location;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.StandInServer;

/** Starts the local stand-in server in the test JVM, outside Robolectric's sandbox, before any test runs. */
public class StandInServerListener extends RunListener {
	@Override
	public void testRunStarted(Description description) {
		StandInServer.start(18080);
	}
}
