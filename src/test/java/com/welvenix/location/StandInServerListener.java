package com.welvenix.location;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.UncheckedIOException;

import standin.StandInServer;

/**
 * Starts the local stand-in server in the test JVM, outside Robolectric's sandbox, before any test
 * runs; where one already listens on its port, the tests use that one.
 */
public class StandInServerListener extends RunListener {
	@Override
	public void testRunStarted(Description description) {
		try {
			StandInServer.start(18080);
		} catch (UncheckedIOException e) {
			System.out.println("stand-in server: using the one already on port 18080");
		}
	}
}
