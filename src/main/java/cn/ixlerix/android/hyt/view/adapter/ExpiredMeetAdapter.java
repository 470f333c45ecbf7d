/*
 * Lists past meets as image rows with a caption, plus a "more" row for the entry whose id is
 * 100010. Images come through an ImageLoader that the caller supplies or that is set up with the
 * app's cache directories. A cached drawable shows at once and a placeholder shows otherwise, and
 * WorkImageCallback hides the row's progress bar when the load completes. Enabling is decided per
 * row, so areAllItemsEnabled reports false.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.ExpiredMeetBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import com.dalroro.android.common.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpiredMeetAdapter extends BaseAdapter {
  private List<ExpiredMeetBean> meets;
  private LayoutInflater        inflater;
  private boolean               dirty = true;
  private ImageLoader           imageLoader;

  private ResourceIdLookup resourceHelper;

  private Context context;

  public ExpiredMeetAdapter(Context context, List<ExpiredMeetBean> list, ImageLoader imageLoader) {
    this.context = context;
    this.resourceHelper = ResourceProvider.get(context);

    this.meets = list;
    if (list == null) {
      meets = new ArrayList<ExpiredMeetBean>();
    }
    // With no loader given, the shared instance is taken and pointed at the image cache, root and
    // conference data directories.
    this.imageLoader = imageLoader;
    if (imageLoader == null) {
      this.imageLoader = ImageLoader.getInstance(context);
      this.imageLoader.setDirs(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);
    }
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Tags the image with its id, then either shows the returned drawable and hides the progress
   * bar, or shows the default photo until the callback delivers the image. An empty id only hides
   * the progress bar and leaves the image as it is.
   */
  private void loadImage(String imgId, ImageView image, ProgressBar progressBar) {
    if (!TextUtils.isEmpty(imgId)) {
      image.setTag(imgId);
      Drawable electionBitmap = imageLoader.load(context, imgId, new WorkImageCallback(this, image,
          progressBar));

      if (electionBitmap != null) {
        if (progressBar != null) {
          progressBar.setVisibility(View.GONE);
        }
        image.setImageDrawable(electionBitmap);
      } else {
        image.setImageDrawable(context.getResources().getDrawable(resourceHelper.getDrawableId("bg_photo_deafult")));
      }
    } else {
      if (progressBar != null) {
        progressBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Clears the list adapter of all items.
   */
  public void clear() {
    meets.clear();
    if (dirty)
      notifyDataSetChanged();
  }

  /**
   * Adds a collection of meet objects to the underlying list.
   * @param bean the ExpiredMeetBean objects to add
   */
  public void addItems(List<ExpiredMeetBean> bean) {
    if (bean != null) {
      this.meets.addAll(bean);
      if (dirty)
        notifyDataSetChanged();
    }
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  /**
   * Returns the live backing list, not a copy.
   */
  public List<ExpiredMeetBean> getItems() {
    return meets;
  }

  @Override
  public int getCount() {
    return meets.size();
  }

  @Override
  public Object getItem(int pos) {
    // Out-of-range positions give null, and getView then returns the recycled view unchanged.
    return (pos < meets.size() ? meets.get(pos) : null);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(int position, View cv, ViewGroup parent) {
    ExpiredMeetBean data = null;
    WorkImageViewHolder holder = null;
    View v = cv;
    Object item = getItem(position);
    if (item != null) {
      data = (ExpiredMeetBean) item;
      // id 100010 marks the "more" entry
      if(data.id == 100010L) {
        // The more row is reused only when the recycled view's id matches imageMoreLayout; it has
        // no fields to fill.
        if (cv != null && cv.getId() == resourceHelper.getViewId("imageMoreLayout")) {
          v = cv;
          holder = (WorkImageViewHolder) v.getTag();
        } else {
          v = inflater.inflate(resourceHelper.getLayoutId("work_image_more"), null);
          holder = new WorkImageViewHolder();
          v.setTag(holder);
        }
      }
      else {
        if (cv != null && cv.getId() == resourceHelper.getViewId("workImageLayout")) {
          v = cv;
          holder = (WorkImageViewHolder) v.getTag();
        } else {
          v = inflater.inflate(resourceHelper.getLayoutId("work_image_item"), null);
          holder = new WorkImageViewHolder();
          holder.image = (ImageView) v.findViewById(resourceHelper.getViewId("workImage"));
          holder.description = (TextView) v.findViewById(resourceHelper.getViewId("descriptionTxt"));
          holder.progressBar = (ProgressBar) v.findViewById(resourceHelper.getViewId("progressBar1"));
          v.setTag(holder);
        }
        // The progress bar is shown before each load, so a recycled row shows it again until its
        // own image arrives.
        holder.progressBar.setVisibility(View.VISIBLE);
        this.loadImage(data.pic, holder.image, holder.progressBar);
        holder.description.setText(data.title);
      }
    }

    return v;
  }

  @Override
  public boolean isEnabled(int position) {
    // Rows whose id is -1 are disabled; the position must lie within the list.
    return meets.get(position).id != -1;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    dirty = true;
  }
}
