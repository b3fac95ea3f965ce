package com.privafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass
	public static void standIn() throws Exception {
		AppHost.startStandIn();
	}

	@AfterClass
	public static void stop() throws Exception {
		AppHost.stopStandIn();
	}

	@Before
	public void host() throws Exception {
		AppHost.setUpHost();
	}

	@Test
	public void logInShowsDeviceList() {
		MainDeviceListActivity list = AppHost.logIn(AppHost.ACCOUNT, AppHost.PASSWORD);
		assertTrue(AppHost.idleUntil(() -> Constant.account_info.socketconnected, 5000));
		assertEquals(AppHost.NICK, Constant.account_info.nick_name);
	}
}
