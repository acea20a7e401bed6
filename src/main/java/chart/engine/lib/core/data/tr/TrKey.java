package chart.engine.lib.core.data.tr;

/** The key of a chart's requests: the chart (major key) and the position of the code in it (code index). */
public class TrKey {
	public int majorKey;
	public int codeIndex;
}
