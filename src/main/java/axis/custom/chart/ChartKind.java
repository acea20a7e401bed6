package axis.custom.chart;

/**
 * Arguments of ChartView.ChangeIndicator: the region kind (a KindIndicator id) and the parameter.
 * For volume, a parameter of 1 to 3 adds that many volume moving averages, so PARAM_ETC and
 * PARAM_REMOVE lie outside 1 to 3.
 */
public class ChartKind
{
	public static final String KIND_FOREG = KindIndicator.LINE_FOREG;
	public static final String KIND_ORGAN = KindIndicator.LINE_ORGAN;
	public static final String KIND_BLOCK = KindIndicator.BAR_BLOCK;
	public static final String KIND_VOLUME = KindIndicator.BAR_VOLUME;
	public static final String KIND_NOTHING = KindIndicator.NOTHING;

	/** Removes the region of the kind. */
	public static final int PARAM_REMOVE = -1;
	/** Adds the region of the kind (volume bars only). */
	public static final int PARAM_ETC = 0;
	/** Volume bars with three moving averages (5, 20, 60). */
	public static final int PARAM_VOLUME = 3;
}
