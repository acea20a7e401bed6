// Stand-in for the vendor framework's event record: the argument bundle carried as Message.obj between
// form objects, forms, controllers and the wizard (message codes 132/134/135, controller events 2/3/4).
package axis.common;

public class AxisEvents {
	public static class evArgs {
		public int m_countObj = 0;
		public Object[] m_obj = null;

		public evArgs() {
		}

		public evArgs(Object... objs) {
			m_obj = objs;
			m_countObj = objs.length;
		}
	}
}
