// Stand-in for the vendor framework's bridge between a form and its Java controller: the form engine
// creates one per loaded form and hands it to the controller ctor (Context, AxisFormInterface). The
// controller sets m_Listener and names the events it wants with setListener; m_FormInterface is the form.
package axis.custom.define;

import android.os.Message;

import java.util.HashSet;

import axis.core.view.axForm;

public class AxisFormInterface {
	public static final int EVENT_STREAM = 1;
	public static final int EVENT_PUSH = 2;
	public static final int EVENT_FMEVENT = 3;
	public static final int EVENT_RUNMETHOD = 4;
	public static final int EVENT_FREE = 5;

	public piAxisFormListener m_Listener = null;
	public axForm m_FormInterface = null;

	private final HashSet<Integer> m_setEvents = new HashSet<Integer>();

	public AxisFormInterface(axForm form) {
		m_FormInterface = form;
	}

	/** "STREAM_LISTENER", "PUSH_LISTENER", "FMEVENT_LISTENER", "RUNMETHOD_LISTENER". */
	public void setListener(String name) {
		if ("STREAM_LISTENER".equals(name))
			m_setEvents.add(EVENT_STREAM);
		else if ("PUSH_LISTENER".equals(name))
			m_setEvents.add(EVENT_PUSH);
		else if ("FMEVENT_LISTENER".equals(name))
			m_setEvents.add(EVENT_FMEVENT);
		else if ("RUNMETHOD_LISTENER".equals(name))
			m_setEvents.add(EVENT_RUNMETHOD);
	}

	public boolean isListening(int event) {
		return event == EVENT_FREE || m_setEvents.contains(event);
	}

	/** Hands an event to the controller if it asked for it (5 always). */
	public boolean deliver(int event, Message msg) {
		if (m_Listener == null || !isListening(event))
			return false;
		m_Listener.onRecv(event, msg);
		return true;
	}
}
