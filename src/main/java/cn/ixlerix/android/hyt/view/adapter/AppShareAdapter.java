/*
 * Feeds a list of SoftBean apps to a list view, with one row per app showing its name, an optional
 * note and a logo. Each row is inflated once and reused through a holder stored in the view's tag.
 * Logos come through a lazily created ImageLoader, and a default drawable is shown while no image
 * is available.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.SoftBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppShareAdapter extends BaseAdapter {
  
  /**
   * Backing list; the caller's list is used directly, and an empty list is used in its place when
   * null.
   */
  private List<SoftBean> items;
  private ArrayList<SoftBean> cachedItems;
  private LayoutInflater inflater;
  /**
   * Starts true and is only ever set true, so clear and addNews always notify.
   */
  private boolean        dirty = true;
  private ResourceIdLookup resourceHelper;
  private ImageLoader           imageLoader;
  private Drawable defaultDrawable;
  private Context context;
  
  
  public AppShareAdapter(List<SoftBean> list, Context cxt) {
    super();
    items = list;

    if (items == null)
      items = new ArrayList<SoftBean>();
    if (cachedItems == null)
      cachedItems = new ArrayList<SoftBean>();
    
    this.resourceHelper = ResourceProvider.get(cxt);
    
    context = cxt;
    inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The default logo is loaded once here and reused for every row that has no image.
    defaultDrawable =  cxt.getResources().getDrawable(resourceHelper.getDrawableId("app_default"));
  }
  
  /**
   * Clears the list adapter of all items.
   */
  public void clear() {
    if (items != null)
      items.clear();
    if(cachedItems != null)
      cachedItems.clear();
    
    if (dirty)
      notifyDataSetChanged();
  }
  
  
  /**
   * Shows the default drawable for a null or empty id. Otherwise it tags the view with the id,
   * shows the drawable the loader returns, or shows the default until the callback delivers the
   * image.
   */
  void loadLogo(ImageView icon, String imageId) {
    if(imageId == null || imageId.equals("")) {
      icon.setImageDrawable(defaultDrawable);
    }
    else {
      Logger.verbose("","imageUrl=" + imageId);
      icon.setTag(imageId);
      if (imageLoader == null)
      {
        imageLoader = ImageLoader.getInstance(context);
      }
      Drawable image = imageLoader.load(context, imageId, new ImageViewCallback(this, icon));
      if (image != null)
      {
        icon.setImageDrawable(image);
      }
      else
      {
        icon.setImageDrawable(defaultDrawable);
      }
    }
  }

  /**
   * Adds a collection of SoftBean objects to the underlying list.
   * @param items the SoftBean objects to add
   */
  public void addNews(List<SoftBean> items) {
    if (items != null) {
      // Appends rather than replaces, so each added page extends the existing rows.
      this.items.addAll(items);
      if (dirty)
        notifyDataSetChanged();
    }
  }
  
  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int pos) {
    // Positions at or past the end give null, and getView then leaves the row unfilled.
    return (pos >= items.size())?null:items.get(pos);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(int position, View v, ViewGroup parent) {
    SimpleViewHolder holder = null;
    if (v == null) {
      v = inflater.inflate(resourceHelper.getLayoutId("app_share_list_item"), null);
      holder = new SimpleViewHolder();
      v.setTag(holder);
      holder.titleText = (TextView) v.findViewById(resourceHelper.getViewId("nameTxt"));
      holder.subtitleText = (TextView) v.findViewById(resourceHelper.getViewId("noteTxt"));
      holder.icon = (ImageView) v.findViewById(resourceHelper.getViewId("appImg"));
    } else {
      holder = (SimpleViewHolder) v.getTag();
    }
    Object item = getItem(position);
    if (item != null) {
      SoftBean data = (SoftBean) item;
      holder.titleText.setText(data.name);
      // The note line collapses when the note is empty or null, so a recycled row does not keep an
      // old note visible.
      if(!TextUtils.isEmpty(data.note)) {
        holder.subtitleText.setText(data.note);
        holder.subtitleText.setVisibility(View.VISIBLE);
      }
      else {
        holder.subtitleText.setVisibility(View.GONE);
      }
      loadLogo(holder.icon, data.logo);
    }
    return v;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    dirty = true;
  }
}
