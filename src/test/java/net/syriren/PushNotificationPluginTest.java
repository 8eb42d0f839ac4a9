/*
 * Tests PushNotificationPlugin's registration under Robolectric. Each test starts a
 * UnityPlayerActivity and may install a package named com.google.android.gms so the plug-in finds
 * Play services. It then waits for the registration AsyncTask before checking the stored ID and
 * the messages logged under the Unity tag. Those messages have the form Receiver.Method(argument),
 * for the receiver set by setEventReceiver.
 */
package net.syriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationPluginTest {
	/**
	 * JUnit makes a new test instance per test method, so each test gets a new plug-in.
	 */
	private final PushNotificationPlugin push = new PushNotificationPlugin();

	@Before
	public void startUnity() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	private static void installPlayServices() {
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		shadowOf(UnityPlayer.currentActivity.getPackageManager()).installPackage(services);
	}

	/** Waits for the registration: AsyncTasks run in turn on AsyncTask's serial executor. */
	private static void awaitAsyncTasks() throws Exception {
		// The serial executor runs tasks one after another, so once this empty task has run, the
		// registration queued before it has finished.
		FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(barrier);
		barrier.get(10, TimeUnit.SECONDS);
	}

	private static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void successSavesTheIdAndAFailureKeepsIt() throws Exception {
		installPlayServices();
		push.setEventReceiver("Receiver");
		assertEquals("", push.getRegistrationID());

		push.register("1234");
		awaitAsyncTasks();
		String id = push.getRegistrationID();
		assertFalse(id.isEmpty());

		// An empty sender ID fails with INVALID_SENDER and leaves the earlier ID in place.
		push.register("");
		awaitAsyncTasks();
		assertEquals(id, push.getRegistrationID());
		assertEquals(Arrays.asList("Receiver.DidSucceedToRegister(" + id + ")", "Receiver.DidFailToRegister(INVALID_SENDER)"),
				unityMessages());
	}

	@Test
	public void withoutAnEventReceiverNothingIsSent() throws Exception {
		installPlayServices();
		push.register("1234");
		awaitAsyncTasks();
		// Without a receiver, registration still succeeds and the ID is saved; only the Unity
		// messages are left out.
		assertFalse(push.getRegistrationID().isEmpty());
		assertTrue(unityMessages().isEmpty());
	}

	@Test
	public void missingPlayServicesShowADialogAndDoNotRegister() throws Exception {
		push.setEventReceiver("Receiver");
		push.register("1234");
		awaitAsyncTasks();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Without Play services the plug-in stops at the dialog: the ID stays empty and no message
		// is sent.
		assertEquals("", push.getRegistrationID());
		assertTrue(unityMessages().isEmpty());
	}
}
