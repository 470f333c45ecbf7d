package cn.ixlerix.android.hyt.resource;

/**
 * Maps a resource name to its generated id, with one method per resource type; implementations
 * choose which package to search.
 */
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
}
