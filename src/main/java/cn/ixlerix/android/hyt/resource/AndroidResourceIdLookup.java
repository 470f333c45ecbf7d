/*
 * Resolves Android resource ids from names at run time by calling Resources.getIdentifier with a
 * fixed type and the app's package name. The constructors fix which Resources and package name are
 * used: a given Context supplies both, otherwise the package name cached by MyApplication and the
 * resources of MainService's app context. Each lookup turns a miss into -1 and logs a warning; -1
 * is the value ResourceIdLookup.getResourceId checks before falling through to the next type.
 */
package cn.ixlerix.android.hyt.resource;

import android.content.Context;
import android.content.res.Resources;

import cn.ixlerix.android.hyt.MyApplication;
import cn.ixlerix.android.hyt.service.MainService;

import com.dalroro.android.common.utils.Logger;

public class AndroidResourceIdLookup extends ResourceIdLookup {
	String logTag = "ResourceToolImpl";
	private String packageName;
	Resources resources;

	/**
	 * Needs MyApplication to have cached the package name and MainService to hold an app context
	 * by the time this runs.
	 */
	public AndroidResourceIdLookup(){
		this.packageName = MyApplication.getCachedPackageName();
		this.resources = MainService.getAppContext().getResources();
	}
	
	public AndroidResourceIdLookup(Context context) {
		super();
		// A null context falls back to the same application-wide sources as the no-arg
		// constructor.
		if (context == null) {
			packageName = MyApplication.getCachedPackageName();
			this.resources = MainService.getAppContext().getResources();
		} else {
			this.packageName = context.getPackageName();
			this.resources = context.getResources();
		}
	}

	@Override
	public int getStringId(String name) {
		int id = 0;
		// getIdentifier returns 0 when no resource of this name and type exists in the package.
		id = resources.getIdentifier(name, "string", packageName);
		// id < 1 catches that 0. Example: getStringId("title") with no such string gets 0, logs
		// the package followed by .String.title, and returns -1.
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".String." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getIntegerId(String name) {
		int id = 0;
		// Integer resources, as opposed to string values; same -1 on a miss.
		id = resources.getIdentifier(name, "integer", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Integer." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getLayoutId(String name) {
		int id = 0;
		// A layout id here can be passed to inflation; a miss returns -1, which is not a valid
		// layout.
		id = resources.getIdentifier(name, "layout", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Layout." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getViewId(String name) {
		int id = 0;
		// The type is id, so this finds ids declared in layouts and id resources, the ones used to
		// look up views.
		id = resources.getIdentifier(name, "id", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Id." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getAnimId(String name) {
		int id = 0;
		// Animation resources; same miss handling as the other lookups.
		id = resources.getIdentifier(name, "anim", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Anim." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getArrayId(String name) {
		int id = 0;
		// Array resources, covering string and integer arrays declared under the array type only.
		id = resources.getIdentifier(name, "array", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Array." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getColorId(String name) {
		int id = 0;
		// Returns the resource id of the color, not the color value; callers still resolve it
		// through Resources.
		id = resources.getIdentifier(name, "color", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Color." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getDrawableId(String name) {
		int id = 0;
		// Drawable type only; images stored under other types are not found here.
		id = resources.getIdentifier(name, "drawable", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Drawable." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getXmlId(String name) {
		int id = 0;
		// Raw XML resources; same -1 on a miss.
		id = resources.getIdentifier(name, "xml", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Xml." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getStyleId(String name) {
		int id = 0;
		// Style resources, looked up by the name as given.
		id = resources.getIdentifier(name, "style", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Style." + name);
			id = -1;
		}
		return id;
	}

	@Override
	public int getDimenId(String name) {
		int id = 0;
		// Returns the dimen resource id, not the dimension value.
		id = resources.getIdentifier(name, "dimen", packageName);
		if (id < 1) {
			Logger.warn(logTag, "Not have:" + packageName + ".Dimen." + name);
			id = -1;
		}
		return id;
	}
}
