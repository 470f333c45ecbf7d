/*
 * Shows conference news rows, each with a title and an optional time. The adapter works on the
 * list it was given, so clear and addNews change the caller's list in place and then notify the
 * view. Layout and view ids are looked up by name in getView each time a row is inflated, and
 * recycled rows reuse the NewsViewHolder stored in their tag.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.ConfeNewsBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表适配器
 */
public class NewsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<ConfeNewsBean> news;
    private boolean dirty = true;

    private ResourceIdLookup resHelper;

    private ArrayList<ConfeNewsBean> cachedNews;

    public NewsAdapter(List<ConfeNewsBean> news, Context context) {

        this.news = news;

        inflater = LayoutInflater.from(context);
        this.news = news;
        this.resHelper = ResourceProvider.getLookup(context);
    }

    /**
     * Empties the news list and the cache list, each only if it exists, and then notifies the
     * view.
     */
    public void clear() {
        if (news != null) {
            news.clear();
        }
        if (cachedNews != null) {
            cachedNews.clear();
        }
        // dirty starts true and is only ever set to true, so the view is notified on every call.
        if (dirty) {
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument is ignored. Otherwise the items are appended at the end in their given order
     * and the view is notified.
     */
    public void addNews(List<ConfeNewsBean> n) {
        if (n != null) {
            news.addAll(n);
            if (dirty)
                notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= news.size() ? null : news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        if (convertView == null) {
            // Ids are resolved by name on each inflation instead of being cached in fields.
            convertView = inflater.inflate(resHelper.getLayoutId("listview_news_item"), null);
            holder = new NewsViewHolder();
            holder.titleText = (TextView) convertView.findViewById(resHelper.getViewId("newName"));
            holder.timeText = (TextView) convertView.findViewById(resHelper.getViewId("newTime"));
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        Object object = getItem(position);
        if (object != null) {
            ConfeNewsBean newsBean = (ConfeNewsBean) object;
            holder.titleText.setText(newsBean.title);

            // Both branches set visibility, because a recycled row may still be shown or hidden
            // from its previous item.
            if (!TextUtils.isEmpty(newsBean.time)) { // 显示时间
                holder.timeText.setText(newsBean.time);
                holder.timeText.setVisibility(View.VISIBLE);
            } else { // 隐藏时间
                holder.timeText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dirty = true;
    }
}
