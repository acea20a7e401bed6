package app.chart.view.model;

import java.util.ArrayList;

/** The info board shown at a touched data item: where it is, which item, and its lines. */
public class InfoBoardModel {
	public float x;
	public float y;
	public int index;
	public ArrayList<InfoBoardLine> lines = new ArrayList<InfoBoardLine>();
}
