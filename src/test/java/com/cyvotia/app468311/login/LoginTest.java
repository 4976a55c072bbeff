/*
 * Drives the login screen that the splash opens when the configuration enables login. Good
 * credentials close it and lead to the main screen. A wrong password or an unreachable server
 * shows its own error dialog and keeps the screen open. The submit button follows the contents of
 * both fields. startWithLogin creates the tracker and config modules before changing the config,
 * because start then reads that config. outcomeMessage waits for the alert that follows the
 * progress dialog.
 */
package com.cyvotia.app468311.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.MainActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	/** Loads the config, turns login on as ConfigLoader would, and starts the app from the splash. */
	private LoginActivity startWithLogin(String loginUrl) throws Exception {
		// Both modules are created here, before start, so the two configure calls have a loaded
		// config to change.
		SystemManager.getInstance().getTracker().onCreate(app);
		SystemManager.getInstance().getConfig().onCreate(app);
		AppTestSupport.configure("setLoginEnabled", boolean.class, true);
		AppTestSupport.configure("setLoginUrl", String.class, loginUrl);

		// The cast fails if enabling login did not make the splash open the login screen.
		return (LoginActivity) AppTestSupport.start();
	}

	private void submit(LoginActivity login, String username, String password) {
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		login.submitButton.performClick();
	}

	/** Waits for the dialog that replaces the progress dialog and returns its message. */
	private String outcomeMessage() throws InterruptedException {
		AppTestSupport.idleUntil("the outcome dialog", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog extends AlertDialog, so it is excluded; otherwise the spinner shown
			// while the request runs would be taken as the outcome.
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		return message.getText().toString();
	}

	@Test
	public void goodCredentialsFromTheSplashOpenTheMainScreen() throws Exception {
		LoginActivity login = startWithLogin(AppTestSupport.HOST + "/login");
		submit(login, "demo", "demo123");

		AppTestSupport.idleUntil("the login screen to close", () -> login.isFinishing());
		// The screen the login screen started must be the main one.
		assertTrue(AppTestSupport.follow(login) instanceof MainActivity);
	}

	@Test
	public void submitIsEnabledOnlyWhileBothFieldsHoldText() throws Exception {
		LoginActivity login = startWithLogin(AppTestSupport.HOST + "/login");
		assertFalse(login.submitButton.isEnabled());
		login.usernameField.setText("demo");
		assertFalse(login.submitButton.isEnabled());
		// Whitespace counts as empty, so a password of spaces alone keeps the button off.
		login.passwordField.setText("   ");
		assertFalse(login.submitButton.isEnabled());
		login.passwordField.setText("demo123");
		assertTrue(login.submitButton.isEnabled());
		// Clearing either field disables the button again.
		login.usernameField.setText("");
		assertFalse(login.submitButton.isEnabled());
	}

	@Test
	public void wrongPasswordShowsInvalidCredentialsAndClearsThePassword() throws Exception {
		LoginActivity login = startWithLogin(AppTestSupport.HOST + "/login");
		submit(login, "demo", "demo124");

		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcomeMessage());
		// Only the password is cleared; the username stays for a retry.
		assertEquals("", login.passwordField.getText().toString());
		assertEquals("demo", login.usernameField.getText().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void unreachableServerShowsTheNetworkError() throws Exception {
		int closedPort;
		// Port 0 asks the system for a free port. Closing the socket at once leaves that port with
		// nothing listening, so the login request is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		LoginActivity login = startWithLogin("http://127.0.0.1:" + closedPort + "/login");
		submit(login, "demo", "demo123");

		assertEquals(login.getString(R.string.login_activity_network_error_notification), outcomeMessage());
		assertFalse(login.isFinishing());
	}
}
