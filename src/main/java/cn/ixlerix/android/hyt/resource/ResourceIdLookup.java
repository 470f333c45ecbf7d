/*
 * Abstract lookup of resource ids by name, one method per resource type, plus helpers that combine
 * or alias those methods. Each helper relies on the per-type methods returning -1 on a miss.
 */
package cn.ixlerix.android.hyt.resource;

public abstract class ResourceIdLookup {
	public abstract int getStringId(String name);

	public abstract int getIntegerId(String name);

	public abstract int getLayoutId(String name);

	public abstract int getViewId(String name);

	public abstract int getAnimId(String name);

	public abstract int getArrayId(String name);

	public abstract int getColorId(String name);

	public abstract int getDrawableId(String name);

	public abstract int getXmlId(String name);

	public abstract int getStyleId(String name);

	public abstract int getDimenId(String name);

	/**
	 * Any type by name: the string, else the integer, else the view id; -1 when none has it.
	 */
	public int getResourceId(String name) {
		int id = getStringId(name);
		// The chain falls through only on -1, so an implementation reporting misses with 0 or
		// another value would stop at the string lookup.
		if (id == -1) {
			id = getIntegerId(name);
		}
		if (id == -1) {
			// The view-id lookup is the last resort, and its result is returned as is, so -1 when
			// no type has the name.
			id = getViewId(name);
		}
		return id;
	}

	public int getResId(String name) {
		// getResId and getId both search strings only, not the other types getResourceId tries.
		return getStringId(name);
	}

	public int getId(String name) {
		return getStringId(name);
	}
}
