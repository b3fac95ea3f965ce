package com.privafen;

import org.junit.AfterClass;
import org.junit.Before;

/** Base of the tests that run the app: the host's part before each test, the stand-in stopped after the class. */
public abstract class HostedTest {
	@AfterClass
	public static void stopStandIn() throws Exception {
		AppHost.stopStandIn();
	}

	@Before
	public void host() throws Exception {
		AppHost.setUpHost();
	}
}
