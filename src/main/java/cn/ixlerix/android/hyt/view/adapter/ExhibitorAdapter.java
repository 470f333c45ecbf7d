/*
 * Shows a list that mixes letter index rows and exhibitor rows in one adapter. Rows whose id is -1
 * show the item's pingyin text. Other rows show the exhibitor's name, booth number and a favourite
 * mark. Layout ids and the booth label are resolved once in the constructor, and the favourites
 * store is opened on first use and then queried for each exhibitor row drawn.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.dao.FavoritesDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import com.dalroro.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list item adapter.
 */
public class ExhibitorAdapter extends BaseAdapter {
  private List<ExhibitorsBean> exhibitors;
  private ArrayList<ExhibitorsBean> cachedExhibitors;
  private LayoutInflater inflater;
  /**
   * Starts true and is only ever set true, so clear and addExhibitors always notify.
   */
  private boolean        dirty = true;

  /**
   * Resource id of the letter row layout, compared with a recycled view's id to decide whether to
   * reuse it.
   */
  private int charIndexLayoutId;

  private int exhibitorItemLayoutId;
  private ResourceIdLookup resourceHelper;

  private int highlightColor;

  Context context;

  private FavoritesDao favoritesDao;

  /**
   * Localised booth prefix, placed before each booth number.
   */
  private String boothLabel;

  public ExhibitorAdapter(List<ExhibitorsBean> data, Context cxt, int highlightColorId) {
    this.exhibitors = data;
    // A null list is replaced by an empty one, so the other methods need no null checks.
    if (data == null) {
      this.exhibitors = new ArrayList<ExhibitorsBean>();
    }

    cachedExhibitors = new ArrayList<ExhibitorsBean>();
    inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = cxt;

    this.resourceHelper = ResourceProvider.get(cxt);

    highlightColor = cxt.getResources().getColor(resourceHelper.getColorId("c_db6506"));

    charIndexLayoutId = resourceHelper.getLayoutId("char_index_textview");
    exhibitorItemLayoutId = resourceHelper.getLayoutId("exhibitor_item_view");
    boothLabel = cxt.getResources().getString(resourceHelper.getStringId("booth"));
  }

  /**
   * Clears the list adapter of all items.
   */
  public void clear() {
    exhibitors.clear();
    cachedExhibitors.clear();
    if (dirty)
      notifyDataSetChanged();
  }

  /**
   * Adds a collection of exhibitors objects to the underlying list.
   * @param bean the ExhibitorsBean objects to add
   */
  public void addExhibitors(List<ExhibitorsBean> bean) {
    if (bean != null) {
      this.exhibitors.addAll(bean);
      if (dirty)
        notifyDataSetChanged();
    }
  }

  /**
   * Returns the list of exhibitors.
   * @return this ExhibitorAdapter exhibitors list
   */
  public List<ExhibitorsBean> getExhibitors() {
    // Returns the live backing list, not a copy.
    return exhibitors;
  }

  @Override
  public int getCount() {
    return exhibitors.size();
  }

  @Override
  public Object getItem(int pos) {
    return (pos < exhibitors.size() ? exhibitors.get(pos) : null);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(int position, View cv, ViewGroup parent) {
    ExhibitorsBean data = null;
    ExhibitorViewHolder holder = null;
    View v = cv;
    // Past the end getItem gives null, and the recycled view is returned as it was passed in.
    Object item = getItem(position);
    if (item != null) {
      data = (ExhibitorsBean) item;

      // id -1 marks a letter index row
      if (data.id == -1) {
        // A recycled view is reused only when its id equals the layout id; otherwise a new row is
        // inflated.
        if (cv != null && cv.getId() == charIndexLayoutId) {
          v = cv;
          holder = (ExhibitorViewHolder) v.getTag();
        } else {
          v = inflater.inflate(charIndexLayoutId, null);
          holder = new ExhibitorViewHolder();
          holder.charIndexText = (TextView) v;
        }
        holder.charIndexText.setText(data.pingyin);
        isEnabled(position);
      } else {
        if (cv != null && cv.getId() == exhibitorItemLayoutId) {
          v = cv;
          holder = (ExhibitorViewHolder) v.getTag();
        } else {
          v = inflater.inflate(exhibitorItemLayoutId, null);
          holder = new ExhibitorViewHolder();
          holder.listItemLayout = (RelativeLayout) v.findViewById(resourceHelper.getViewId("listItemLayout"));
          holder.listItemLayout.setBackgroundResource(resourceHelper.getDrawableId("list_bg_middle_selector"));
          holder.nameText = (TextView) v.findViewById(resourceHelper.getViewId("exhibitorNameTxt"));
          holder.snText = (TextView) v.findViewById(resourceHelper.getViewId("exhibitorSNTxt"));
          holder.favoriteTag = (ImageView) v.findViewById(resourceHelper.getViewId("favoriteTagImg"));
          v.setTag(holder);
        }
        holder.nameText.setText(data.name);
        
        // A blank booth number hides the text; for example, boothSN "A12" shows the booth label
        // followed by A12.
        if (!StringUtils.isBlank(data.boothSN)) {
          String boothSN = boothLabel + data.boothSN;
          holder.snText.setText(boothSN);
          holder.snText.setVisibility(View.VISIBLE);
        } else {
          holder.snText.setVisibility(View.GONE);
        }

        if (favoritesDao == null) {
          favoritesDao = new FavoritesDao(context);
        }
        // The mark shows when the store has an entry for this exhibitor's cid and id with type 3.
        // It is hidden otherwise, so recycled rows are reset.
        if (favoritesDao.getFavorite(data.cid, data.id, 3) == null) {
          holder.favoriteTag.setVisibility(View.GONE);
        } else {
          holder.favoriteTag.setVisibility(View.VISIBLE);
        }

      }
    }

    return v;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    dirty = true;
  }
}
