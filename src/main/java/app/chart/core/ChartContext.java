package app.chart.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A node of the chart's property tree: a map of properties and an ordered list of children.
 * The chart root holds regions (kind 20); a region holds a series list (31) of indicators (30),
 * a label list (41) of label styles (40) and an assistance list (51) of assistance lines (50).
 */
public class ChartContext {
	public static final int KIND_NONE = -1;
	public static final int KIND_REGION = 20;

	private HashMap<String, Object> properties = new HashMap<String, Object>();
	private ArrayList<ChartContext> children = new ArrayList<ChartContext>();
	private ChartContext parent;
	private int kind = KIND_NONE;
	private boolean dirty;
	private boolean readOnly;

	public ChartContext() {
	}

	/** A deep copy of src (properties and children); the copy has no parent. */
	public ChartContext(ChartContext src) {
		if (src == null) return;
		kind = src.kind;
		properties = copyMap(src.properties);
		for (ChartContext c : src.children) {
			ChartContext cc = new ChartContext(c);
			cc.parent = this;
			children.add(cc);
		}
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> copyMap(HashMap<String, Object> m) {
		HashMap<String, Object> r = new HashMap<String, Object>();
		for (java.util.Map.Entry<String, Object> e : m.entrySet()) r.put(e.getKey(), copyValue(e.getValue()));
		return r;
	}

	@SuppressWarnings("unchecked")
	private static Object copyValue(Object v) {
		if (v instanceof HashMap) return copyMap((HashMap<String, Object>) v);
		if (v instanceof ArrayList) {
			ArrayList<Object> l = new ArrayList<Object>();
			for (Object o : (ArrayList<Object>) v) l.add(copyValue(o));
			return l;
		}
		return v;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public Object get(String key) {
		return properties.get(key);
	}

	/** The value of key in this node or, if it has none, in the first descendant (depth first) that has it. */
	public Object findValue(String key) {
		Object v = properties.get(key);
		if (v != null) return v;
		for (ChartContext c : children) {
			v = c.findValue(key);
			if (v != null) return v;
		}
		return null;
	}

	public void put(String key, Object value) {
		if (readOnly) return;
		properties.put(key, value);
		markDirty();
	}

	private void markDirty() {
		for (ChartContext c = this; c != null; c = c.parent) c.dirty = true;
	}

	/** The number of children. */
	public int size() {
		return children.size();
	}

	public ChartContext getChild(int index) {
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	public void addChild(ChartContext child) {
		child.parent = this;
		children.add(child);
		markDirty();
	}

	public void insertChild(ChartContext child, int index) {
		child.parent = this;
		children.add(Math.max(0, Math.min(index, children.size())), child);
		markDirty();
	}

	public void removeChild(int index) {
		if (index >= 0 && index < children.size()) {
			children.remove(index).parent = null;
			markDirty();
		}
	}

	/** Takes this node out of its parent's children. */
	public void detach() {
		if (parent != null) {
			parent.children.remove(this);
			parent.markDirty();
			parent = null;
		}
	}

	public ChartContext getRoot() {
		ChartContext c = this;
		while (c.parent != null) c = c.parent;
		return c;
	}

	/** The child list itself; changes to it change this node. */
	public ArrayList<ChartContext> getItems() {
		return children;
	}

	public void setItems(ArrayList<ChartContext> items) {
		children = items == null ? new ArrayList<ChartContext>() : items;
		for (ChartContext c : children) c.parent = this;
		markDirty();
	}

	/** The property map itself. */
	public HashMap<String, Object> getSettings() {
		return properties;
	}

	public void setSettings(HashMap<String, Object> settings) {
		properties = settings == null ? new HashMap<String, Object>() : settings;
		markDirty();
	}

	/**
	 * Links the subtree under root again: every child gets its parent, walking all levels when
	 * deep is set. Used after children were moved between nodes.
	 */
	public void attach(ChartContext root, boolean deep) {
		for (ChartContext c : root.children) {
			c.parent = root;
			if (deep) attach(c, true);
		}
	}

	/** Takes over src's properties and, when deep, its children (as copies). */
	public void syncWith(ChartContext src, boolean deep) {
		if (src == this || src == null) return;
		properties = copyMap(src.properties);
		kind = src.kind;
		if (deep) {
			children = new ArrayList<ChartContext>();
			for (ChartContext c : src.children) addChild(new ChartContext(c));
		}
	}

	public void clear() {
		for (ChartContext c : children) c.parent = null;
		children.clear();
		markDirty();
	}

	public boolean isRegion() {
		return kind == KIND_REGION || properties.containsKey("chart_region_id");
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (!dirty) for (ChartContext c : children) c.setDirty(false);
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (ChartContext c : children) c.setReadOnly(readOnly);
	}

	/** The property maps of all nodes of the given kind under this one, in tree order. */
	public ArrayList<Object> getIndicatorList(int kind) {
		ArrayList<Object> out = new ArrayList<Object>();
		collect(kind, out);
		return out;
	}

	private void collect(int kind, ArrayList<Object> out) {
		for (ChartContext c : children) {
			if (c.kind == kind) out.add(c.properties);
			c.collect(kind, out);
		}
	}
}
