/*
 * Turns a list of WeiboBean posts into rows of weibo_home_item_view, resolving every layout, view,
 * drawable, string and colour id by name through ResourceProvider in the constructor. getView
 * fills a cached WeiboViewHolder for each row. Post and retweet text go through WeiboMatcherUtil
 * and Html.fromHtml, with WeiboImageGetter loading inline images, while the avatar and pictures go
 * through the ImageLoader via loadImage and ThumbnailLoadCallback. Each bind attaches fresh click
 * listeners that forward the row's item to itemPartListener. The static followedUsers map, shared
 * by every instance, can mark a post's author as already followed.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.api.weibo.WeiboMatcherUtil;
import com.dalroro.api.weibo.bean.WeiboBean;
import com.dalroro.api.weibo.bean.WeiboUserBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WeiboListAdapter extends BaseAdapter {

    static final int assetsPrefixLength = "assets://".length();

    /**
     * Resolves every resource before the first getView, because the id fields are plain ints that
     * stay 0 until initResourceIds runs. A null list is replaced by an empty one so getCount and
     * getItem never see null, while a non-null list is kept by reference. weiboType is stored as
     * style and picks the caption set.
     */
    public WeiboListAdapter(Context context, ArrayList<WeiboBean> weiboItems, int weiboType) {
        Resources res;
        this.context = context;
        this.items = weiboItems;
        if(this.items == null)
            this.items = new ArrayList<WeiboBean>();

        this.style = weiboType;
        resHelper = ResourceProvider.getInstance(context);
        imageLoader = ImageLoader.getInstance(context);
        // The loader is given the image cache, root and config directories here, before loadImage
        // sends any request from getView.
        imageLoader.init(Constants.imageCacheDir,
                Constants.hytRootDir, Constants.confDataDir);
        inflater = LayoutInflater.from(context);
        int defaultPhotoId = resHelper.getDrawableId("photo_default");
        // Decoded once per adapter and reused as fallbacks for every row: defaultPhoto for
        // avatars, and defaultBg for post and retweet pictures.
        defaultPhoto = BitmapFactory.decodeResource(context.getResources(), defaultPhotoId);
        int defaultBgId = resHelper.getDrawableId("bg_photo_deafult");
        defaultBg = BitmapFactory.decodeResource(context.getResources(), defaultBgId);
        // Kept as a colour int, which getView writes in decimal into the font tag that wraps a
        // retweeted author's name.
        nameColor = context.getResources().getColor(resHelper.getColorId("c_weibo_name"));
        res = context.getResources();
        sinaSource = res.getString(resHelper.getStringId("weibo_sina"));
        tencentSource = res.getString(resHelper.getStringId("weibo_tecent"));
        wangyiSource = res.getString(resHelper.getStringId("weibo_wangyi"));
        minutesAgoText = res.getString(resHelper.getStringId("minutesago"));
        hourAgoText = res.getString(resHelper.getStringId("hourago"));
        dateFormatText = res.getString(resHelper.getStringId("date_formate_month_day_time2"));
        initResourceIds();
        initAttentionTexts(context.getResources());
    }

    @Override
    public void notifyDataSetChanged() {
        // The flag is set only after the base class has told its observers; the list mutators
        // below check it before notifying again.
        super.notifyDataSetChanged();
        dataChanged = true;
    }

    public void setItemPartClickListener(OnListItemPartClickListener onlistitempartclicklistener)
    {
        itemPartListener = onlistitempartclicklistener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        WeiboViewHolder holder;
        // A new row inflates the layout once and caches its child views in a holder kept as the
        // view's tag; recycled rows reuse that holder instead of calling findViewById again.
        if(convertView == null)
        {
            convertView = inflater.inflate(itemLayoutRes,null);
            holder = new WeiboViewHolder();
            holder.thumbnail = (ImageView)convertView.findViewById(itemImageRes);
            holder.nickName = (TextView)convertView.findViewById(itemNameRes);
            holder.contentText = (TextView)convertView.findViewById(itemTextRes);
            holder.avatar = (ImageView)convertView.findViewById(portraitRes);
            holder.sourceImage = (ImageView)convertView.findViewById(sourceImageRes);
            holder.sourceText = (TextView)convertView.findViewById(sourceItemRes);
            holder.sourceLayout = (LinearLayout)convertView.findViewById(subLayoutRes);
            holder.timeText = (TextView)convertView.findViewById(createAtRes);
            holder.commentText = (TextView)convertView.findViewById(commentTextRes);
            holder.repostText = (TextView)convertView.findViewById(repostTextRes);
            holder.attentionButton = (Button)convertView.findViewById(attentionBtnRes);
            convertView.setTag(holder);
        } else
        {
            holder = (WeiboViewHolder)convertView.getTag();
        }
        Object item = getItem(position);
        // getItem returns null past the end of the list, and such a row is returned showing
        // whatever the recycled view last held.
        if(item != null) {
            holder.attentionButton.setText(attentionText);
            // Listeners are rebuilt on every bind so a recycled row reports the item it now shows,
            // not an earlier one.
            holder.attentionButton.setOnClickListener(new AttentionClickListener(this, item));
            holder.commentText.setOnClickListener(new CommentClickListener(this, item));
            holder.repostText.setText(repostText);
            holder.repostText.setOnClickListener(new RepostClickListener(this, item));
            holder.thumbnail.setClickable(true);
            holder.thumbnail.setOnClickListener(new ThumbnailClickListener(this, item));
            holder.sourceImage.setClickable(true);
            holder.sourceImage.setOnClickListener(new SourceImageClickListener(this, item));

            WeiboBean weibo = (WeiboBean) item;

            WeiboUserBean weiboUser = weibo.weiboUser;
            // weiboUser is read without a null check, so each post needs a user object.
            holder.nickName.setText(weiboUser.nick);
            String replacedText = WeiboMatcherUtil.replaceWeibo(weibo.text);
            // Inline images in this HTML are fetched by WeiboImageGetter during this call, on
            // whichever thread runs getView.
            holder.contentText.setText(Html.fromHtml(replacedText, imageGetter, null));

            String headUrl = weiboUser.head;
            ImageView imageView = holder.avatar;
            String sourceName = sourceName(weibo.weiboType);
            loadImage(headUrl, sourceName +"--头像" , imageView, defaultPhoto);

            String str = weibo.thumbnailPic;
            imageView = holder.thumbnail;
            // A post without a thumbnail URL hides the view; the other branch sets VISIBLE again
            // because the row may be recycled.
            if(str == null || str.equals(""))
            {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                loadImage(str, sourceName, imageView, defaultBg);
            }
            WeiboBean sourceWeibo = weibo.retweetedStatus;
            if(sourceWeibo == null) {
                holder.sourceLayout.setVisibility(View.GONE);
            }else {
                holder.sourceLayout.setVisibility(View.VISIBLE);
                String contentStr = sourceWeibo.text;
                String bigImgUrl = sourceWeibo.bmiddlePic;
                holder.sourceLayout.setVisibility(View.VISIBLE);
                WeiboUserBean weiboSourceUser = sourceWeibo.weiboUser;
                String prefixText = "";
                // The author prefix is added only when the original author has a non-empty nick,
                // which is HTML-escaped first; for the nick "a<b" the tag wraps "@a&lt;b",
                // followed by "：". Any original text is appended after it.
                if(weiboSourceUser != null && !weiboSourceUser.nick.equals("")) {
                    prefixText = "<font color='"+ nameColor +"'>@"
                            + TextUtils.htmlEncode(weiboSourceUser.nick)+"</font>：";
                }
                TextView sourceTextView = holder.sourceText;
                if(contentStr != null && !contentStr.equals(""))
                {
                    contentStr = WeiboMatcherUtil.replaceWeibo(contentStr);
                    prefixText += contentStr;
                }

                sourceTextView.setVisibility(View.VISIBLE);
                sourceTextView.setText(Html.fromHtml(prefixText, imageGetter, null));
                imageView = holder.sourceImage;
                // The original post's bmiddlePic is shown in sourceImage, and the view is hidden
                // when that URL is empty.
                if(bigImgUrl == null || bigImgUrl.equals("")) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    loadImage(bigImgUrl, sourceName,imageView, defaultBg);
                }
            }

            String createDate = formatTime(weibo.strCreateAt);
            holder.timeText.setText(createDate + sourceName);
            // An author already marked hasAttention gets the followed caption, loses focusability
            // and takes the no-focus background. Otherwise followedUsers is checked by uid, and a
            // hit copies that state into the bean so later binds of that post skip the lookup.
            if(weiboUser.hasAttention) {
                holder.attentionButton.setText(attentionedText);
                holder.attentionButton.setFocusable(false);
                holder.attentionButton.setBackgroundResource(unfocusBtnBgRes);
            } else {
                Object attraUser = followedUsers.get(weiboUser.uid);
                if(attraUser != null) {
                    weiboUser.hasAttention = true;
                    holder.attentionButton.setText(attentionedText);
                    holder.attentionButton.setFocusable(false);
                    holder.attentionButton.setBackgroundResource(unfocusBtnBgRes);
                } else {
                    // The unfollowed state is set explicitly because a recycled row may still
                    // carry the followed caption, focus and background.
                    holder.attentionButton.setText(attentionText);
                    holder.attentionButton.setFocusable(true);
                    holder.attentionButton.setBackgroundResource(focusBtnBgRes);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions at or past the end give null instead of throwing; a negative position still
        // throws from ArrayList.get.
        if(position >= items.size())
        {
            return null;
        }
        else
        {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }

    /**
     * Turns a "y-M-d H:m:s" timestamp into a relative label by subtracting it from the current
     * time in milliseconds. A difference under 60000 ms gives "1" plus the minutes text, and so
     * does a future time, whose difference is negative. 150000 ms gives 150000 / 60000 = 2
     * minutes, and 11400000 ms gives 11400000 / 3600000 = 3 hours, truncated. A difference of a
     * day or more is formatted with dateFormatText. When DateUtils.parse returns null, the label
     * is empty.
     */
    String formatTime(String strTime)
    {
        String text = null;
        long time = System.currentTimeMillis();
        Date date = DateUtils.parse(strTime, "y-M-d H:m:s");
        if(date == null)
            text = "";
        else
        {
            time -= date.getTime();
            if( time < 60000L)
            {
                text = "1" +minutesAgoText;
            } else
            if(time < 60000L * 60L)
            {
                text = (time / 60000L) +minutesAgoText;
            } else
            if(time < 60000L * 60L * 24L)
                text = (time / (60000L * 60L)) +hourAgoText;
            else
                text = DateUtils.format(date, dateFormatText);
        }
        return text;
    }

    void initResourceIds()
    {
        // Ids are looked up by name through ResourceProvider rather than through R constants.
        itemLayoutRes = resHelper.getLayoutId("weibo_home_item_view");
        itemImageRes = resHelper.getViewId("itemImage");
        itemTextRes =  resHelper.getViewId("itemText");
        itemNameRes =  resHelper.getViewId("itemName");
        portraitRes = resHelper.getViewId("ivItemPortrait");
        sourceImageRes = resHelper.getViewId("sourceImage");
        sourceItemRes = resHelper.getViewId("sourceItem");
        subLayoutRes = resHelper.getViewId("subLayout");
        createAtRes = resHelper.getViewId("createAt");
        commentTextRes = resHelper.getViewId("pinglunText");
        repostTextRes = resHelper.getViewId("zhuanfaText");
        attentionBtnRes = resHelper.getViewId("freindBtn");
        unfocusBtnBgRes = resHelper.getDrawableId("weibo_item_btn_nofocus_selector");
        focusBtnBgRes = resHelper.getDrawableId("weibo_item_btn_selector");
        hasAttentionTextRes = resHelper.getStringId("hasAttentionText");
        attentionTextRes = resHelper.getStringId("attentionText");
    }

    void initAttentionTexts(Resources resources)
    {
        // Style 2 selects the attention2Weibo captions and its own repost caption; any other style
        // value uses the default set.
        if(style == 2)
        {
            attentionText   = resources.getString(resHelper.getStringId("attention2Weibo"));
            attentionedText = resources.getString(resHelper.getStringId("attention2Weibo_ed"));
            repostText      = resources.getString(resHelper.getStringId("zhuanbo_Weibo_ed"));
        } else
        {
            attentionText   = resources.getString(resHelper.getStringId("attentionWeibo"));
            attentionedText = resources.getString(resHelper.getStringId("attentionWeibo_ed"));
            repostText      = resources.getString(resHelper.getStringId("zhuanfaWeibo"));
        }
    }


    /**
     * Maps platform codes to the names loaded in the constructor: 1 to sinaSource, 2 to
     * tencentSource and 3 to wangyiSource; any other code yields null.
     */
    private String sourceName(int weiboType) {
        String name = null;
        switch(weiboType) {
            case 1:
                name = sinaSource;
                break;
            case 2:
                name = tencentSource;
                break;
            case 3:
                name = wangyiSource;
                break;
        }

        return name;
    }

    void loadImage(String urlStr, String weiboSource, ImageView imageView, Bitmap defaultBitmap)
    {
        // A null or empty URL shows the fallback at once, starts no load, and leaves any earlier
        // tag on the view unchanged.
        if(urlStr == null || urlStr.equals(""))
        {
            imageView.setImageBitmap(defaultBitmap);
            return;
        }

        // The URL is stored as the view's tag before the request. A drawable returned at once is
        // shown directly. Otherwise the fallback stays until the ThumbnailLoadCallback built here
        // receives imageLoaded.
        imageView.setTag(urlStr);
        Drawable drawable = imageLoader.loadDrawable(context, urlStr, new ThumbnailLoadCallback(this,imageView, defaultBitmap, weiboSource));
        if(drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageBitmap(defaultBitmap);
        }
    }


    public void appendItems(ArrayList<WeiboBean> newItems)
    {
        // A null list is ignored; the new posts go after the current last item.
        if(newItems != null)
        {
            items.addAll(newItems);
            if(dataChanged) {
                notifyDataSetChanged();
            }
        }
    }

    public void clearItems()
    {
        // Empties the list in place, so a list passed to the constructor is emptied too.
        items.clear();
        if(dataChanged) {
            notifyDataSetChanged();
        }
    }

    public void insertItems(ArrayList<WeiboBean> newItems, int position)
    {
        if(newItems != null)
        {
            // A position at or past the end appends instead. Otherwise the posts go before the
            // item now at that position: with five items and position 2, they land from index 2
            // onward. A negative position throws from ArrayList.addAll.
            if(position >= items.size()) {
                appendItems(newItems);
            } else {
                items.addAll(position, newItems);
            }

            if(dataChanged){
                notifyDataSetChanged();
            }
        }
    }

    Context context;
    private LayoutInflater inflater;
    private Bitmap defaultPhoto;
    private Bitmap defaultBg;
    private ArrayList<WeiboBean> items;
    private ResourceIdLookup resHelper;
    private int style;
    private ImageLoader imageLoader;
    /**
     * Starts true and is set again by every notifyDataSetChanged; the mutators notify only while
     * it is true.
     */
    private boolean dataChanged = true;

    // texts
    private String sinaSource;
    private String tencentSource;
    private String wangyiSource;
    private String minutesAgoText;
    private String hourAgoText;
    private String dateFormatText;
    private String attentionText;
    private String attentionedText;
    private String repostText;

    // colors
    private int nameColor;


    // layout resources
    OnListItemPartClickListener itemPartListener;
    /**
     * Created during field initialisation, before the constructor body sets context; the getter
     * keeps only the adapter reference and reads context when an image is requested.
     */
    Html.ImageGetter imageGetter = new WeiboImageGetter(this);
    private int itemLayoutRes;
    private int itemImageRes;
    private int itemTextRes;
    private int itemNameRes;
    private int portraitRes;
    private int sourceImageRes;
    private int sourceItemRes;
    private int subLayoutRes;
    private int createAtRes;
    private int commentTextRes;
    private int repostTextRes;
    private int attentionBtnRes;
    private int unfocusBtnBgRes;
    private int focusBtnBgRes;
    private int hasAttentionTextRes;
    private int attentionTextRes;

    /**
     * Static, so every adapter instance shares one map; it is keyed by user uid, and any non-null
     * value counts as followed.
     */
    private final static HashMap<String, Boolean> followedUsers = new HashMap<String, Boolean>();
}
