package axis.custom;

import axis.core.define.AxisWizard;
import kr.co.cyvero.dantatrading.AppHarness;
import kr.co.cyvero.dantatrading.configure.info.AlarmReceiveList;
import kr.co.cyvero.dantatrading.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlarmScratchTest {
	@Test
	public void scratch() throws Exception {
		ShadowLog.stream = System.out;
		server.StandInServer s = AppHarness.startServer();
		AppHarness.device(AlarmCodeViewTest.USER, "01012345678");
		MainActivity activity = AppHarness.launch(15000);
		System.out.println("XX main " + AppHarness.mainView());
		AppHarness.openScreen("800");
		AppHarness.settle();
		AxisWizard wizard = AppHarness.wizard(activity);
		System.out.println("XX btRecv " + AppHarness.findObject(wizard, "btRecv"));
		AppHarness.findObject(wizard, "btRecv").getView().performClick();
		AppHarness.settle();
		AppHarness.settle();
		System.out.println("XX main " + AppHarness.mainView() + " size " + AlarmReceiveList.getInstance().size());
		AppHarness.stopServer(s);
	}
}
