package com.ta.tfg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.utils.Utility;
import org.junit.Test;

public class SystemJobsTest extends AppTestBase {
	@Test
	public void probe() throws Exception {
		loggedIn("alice");
		Utility.setAppLevelPrefToHidden(app());
		HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
		System.out.println("DBPATH " + app().getDatabasePath("x") + " dataDir " + app().getApplicationInfo().dataDir);
		System.out.println(screenText(home));
		System.out.println("service " + shadowOf((android.app.Application) app()).peekNextStartedService());
	}
}
