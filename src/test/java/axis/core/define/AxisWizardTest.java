/*
 * Drives the wizard from end to end under Robolectric. It writes two form files into a cache res
 * directory and attaches the first one to a new view. It then checks the layout scaling, the
 * nesting of the sub-form and values shared between forms. Finally it checks that a tap, a
 * trigger, a reply over a local socket, a real-time record and a close each reach the controller's
 * onRecv with their event number. All steps share one controller, so its recorded events fill
 * indexes 0 to 4 in that order.
 */
package axis.core.define;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.core.net.AxisTrClient;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;

/** The wizard loads a form file, lays out its objects and carries events, TR replies and pushes to the controller. */
@RunWith(RobolectricTestRunner.class)
public class AxisWizardTest {
	/** Test controller: records what reaches onRecv. */
	public static class Controller implements piAxisFormListener {
		/**
		 * Set by each constructor, so the test can reach the instance the wizard built from the
		 * form file's controller line; the last one built wins.
		 */
		static Controller s_last;
		final ArrayList<Integer> events = new ArrayList<Integer>();
		final ArrayList<Message> messages = new ArrayList<Message>();
		final AxisFormInterface form;

		public Controller(Context context, AxisFormInterface formInterface) {
			form = formInterface;
			form.m_Listener = this;
			form.setListener("FMEVENT_LISTENER");
			form.setListener("STREAM_LISTENER");
			form.setListener("RUNMETHOD_LISTENER");
			form.setListener("PUSH_LISTENER");
			// Maps BTN1 to form event 101, which the tap step later finds in arg1.
			form.m_FormInterface.setFormEvent("BTN1", 101);
			s_last = this;
		}

		@Override
		public void onRecv(int event, Message msg) {
			events.add(event);
			// Keeps a copy, since the assertions read the message's fields after onRecv has
			// returned.
			messages.add(Message.obtain(msg));
		}
	}

	@Test
	public void formFileToControllerEvents() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		// Form coordinates are in 540-wide units on a 1080-wide screen, so they double: LB1 at
		// 10,70,200,100 gives margins 20 and 140 and width (200-10)*2 = 380.
		AxisLayout.initializeLayout(1080, 1846, 540, 923);

		File resDir = new File(activity.getCacheDir(), "res");
		new File(resDir, "form").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(resDir, "form/TSTFORM1"))) {
			out.write(("# test form\ncontroller " + Controller.class.getName() + "\n"
					+ "axButton BTN1 10,10,110,60 OK\naxLabel LB1 10,70,200,100 hello world\naxForm SUB1 0,200,540,400 TSTFORM2\n").getBytes(StandardCharsets.UTF_8));
		}
		try (FileOutputStream out = new FileOutputStream(new File(resDir, "form/TSTFORM2"))) {
			out.write("axLabel LB2 0,0,540,50 sub\n".getBytes(StandardCharsets.UTF_8));
		}

		AxisWizard wizard = new AxisWizard();
		wizard.createWizard(root, new Rect(0, 0, 1080, 1846));
		wizard.navigateAxis(2, 16, resDir.getPath(), 0, 0);
		int key = wizard.createView(new Rect(0, 0, 1080, 1846));
		assertTrue(wizard.attachForm(key, "TSTFORM1"));
		Controller controller = Controller.s_last;

		axLabel label = (axLabel) wizard.getObject(key, "LB1");
		assertEquals("hello world", label.lu_gettext());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) label.getView().getLayoutParams();
		assertEquals(20, lp.leftMargin);
		assertEquals(140, lp.topMargin);
		assertEquals(380, lp.width);

		// sub-form object, its parent and coordinates; shared values (130/131)
		axForm sub = (axForm) wizard.getObject(key, "SUB1");
		assertEquals("sub", ((axLabel) sub.getObject("LB2")).lu_gettext());
		assertSame(controller.form.m_FormInterface, sub.lu_getParent());
		assertEquals(800, controller.form.m_FormInterface.lu_getAbsCoord("SUB1", 8));
		Message shared = new Message();
		shared.what = 130;
		shared.obj = "FREE_USER\t1";
		// The parent form takes FREE_USER=1 with message 130; message 131 sent to the sub-form
		// then returns "1" in obj, showing the sub-form reads its parent's values.
		controller.form.m_FormInterface.OnMessage(shared);
		shared.what = 131;
		shared.obj = "FREE_USER";
		sub.OnMessage(shared);
		assertEquals("1", shared.obj);

		// tap -> FMEVENT
		((axButton) wizard.getObject(key, "BTN1")).getView().performClick();
		// Event 3 is the FMEVENT delivery; arg1 carries the event number set up for BTN1 in the
		// constructor.
		assertEquals(Integer.valueOf(3), controller.events.get(0));
		assertEquals(101, controller.messages.get(0).arg1);
		assertEquals("BTN1", ((AxisEvents.evArgs) controller.messages.get(0).obj).m_obj[0]);

		// trigger -> RUNMETHOD
		wizard.trigger(key, "setCode", "005930");
		AxisEvents.evArgs run = (AxisEvents.evArgs) controller.messages.get(1).obj;
		assertEquals(Integer.valueOf(4), controller.events.get(1));
		assertEquals("setCode", run.m_obj[0]);
		assertEquals("005930", run.m_obj[1]);

		// message 134 -> server -> STREAM
		final ServerSocket server = new ServerSocket(0);
		Thread echo = new Thread(new Runnable() {
			@Override
			public void run() {
				try (Socket socket = server.accept()) {
					AxisTrClient.Frame request = AxisTrClient.Frame.read(new DataInputStream(socket.getInputStream()));
					new AxisTrClient.Frame(request.trName, request.key, ("re:" + new String(request.body, StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII))
							.write(new DataOutputStream(socket.getOutputStream()));
				} catch (Exception e) {
					// the assertion below reports it
				}
			}
		});
		echo.start();
		// Points the client at the local socket before message 134 makes the request.
		AxisTrClient.setServer("127.0.0.1", server.getLocalPort());
		Message request = new Message();
		request.what = 134;
		byte[] body = "ABC".getBytes(StandardCharsets.US_ASCII);
		request.obj = new AxisEvents.evArgs(null, 7, "PITEST01", body, body.length, 0);
		controller.form.m_FormInterface.OnMessage(request);
		// Polls for up to 200 × 20 ms = 4 s, idling the main looper each time so the queued reply
		// can reach onRecv.
		for (int i = 0; i < 200 && controller.events.size() < 3; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		server.close();
		assertEquals(Integer.valueOf(1), controller.events.get(2));
		// The key 7 passed in evArgs comes back in arg2 with the reply.
		assertEquals(7, controller.messages.get(2).arg2);
		assertEquals("re:ABC", new String((byte[]) controller.messages.get(2).obj, StandardCharsets.US_ASCII));

		// real-time record -> PUSH
		ArrayList<AxisPush> list = new ArrayList<AxisPush>();
		// Tab-separated field=value pairs; field 23 holds 70100.
		list.add(AxisPush.parse("23=70100\t33=+1.25"));
		wizard.dispatchRealtime("S0005930", list);
		AxisEvents.evArgs push = (AxisEvents.evArgs) controller.messages.get(3).obj;
		assertEquals(Integer.valueOf(2), controller.events.get(3));
		assertEquals("S0005930", push.m_obj[0]);
		assertEquals("70100", ((AxisPush) push.m_obj[2]).getData(23));

		// close -> FREE, view gone
		wizard.closeView(key);
		assertEquals(Integer.valueOf(5), controller.events.get(4));
		// Closing detaches the view from root and drops the key, so getFormView then returns null.
		assertEquals(0, root.getChildCount());
		assertNull(wizard.getFormView(key));
	}
}
