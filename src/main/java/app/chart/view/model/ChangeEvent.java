package app.chart.view.model;

/** Tells that the data under key (a series code) changed, e.g. by a real-time update. */
public class ChangeEvent {
	public String key;
}
