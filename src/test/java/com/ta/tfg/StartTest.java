/*
 * Opens the splash screen under Robolectric and advances the main looper three seconds so the
 * splash's routing runs. It then checks which screen is started next. That is the login/sign-up
 * screen when nothing is stored, and Home when the login_status preference is true.
 */
package com.ta.tfg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.LoginSignUpActivity;
import com.ta.tfg.main.SplashScreenActivity;
import com.ta.tfg.utils.Utility;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher shows the splash, then routes. The README's start command runs {@link #start()},
 * which prints each screen it reaches.
 */
public class StartTest extends AppTestBase {

	@Test
	public void start() {
		SplashScreenActivity splash = open(SplashScreenActivity.class, null);
		System.out.println("== Splash screen (" + splash.getClass().getSimpleName() + ") ==\n" + screenText(splash));
		// Runs the splash's delayed work by moving the main looper's clock three seconds ahead,
		// before the next screen is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = nextScreen(splash);
		assertEquals(LoginSignUpActivity.class.getName(), next.getComponent().getClassName());
		System.out.println("Splash routes to " + next.getComponent().getShortClassName());
		LoginSignUpActivity login = open(LoginSignUpActivity.class, next);
		System.out.println("== " + login.getClass().getSimpleName() + " ==\n" + screenText(login));
	}

	@Test
	public void keptLoginGoesStraightHome() {
		// Stores a kept login before the splash opens, so its routing picks Home instead of the
		// login screen.
		Utility.setSharedPrefBooleanData(RuntimeEnvironment.getApplication(), "login_status", true);
		SplashScreenActivity splash = open(SplashScreenActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
	}
}
