/*
 * Shows weibo Status items, each with its text as HTML, an optional thumbnail, an optional
 * reposted status and a line with the time and source. The constructor resolves the labels and
 * colours, configures the ImageLoader and decodes one default photo that every row uses. getView
 * fills a cached ArticleViewHolder and attaches new click listeners on each bind. addStatuses,
 * addStatusesAt and clearStatuses edit the held list in place and then call notifyDataSetChanged.
 * weiboType selects both the source label and the set of action labels.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.dalroro.api.weibo.bean.Status;
import com.dalroro.api.weibo.bean.User;

import java.util.ArrayList;
import java.util.Date;

/**
 * 会议微博数据显示的适配器
 * 
 */
public class WeiboAdapter extends BaseAdapter
{
	/**
	 * Never null after construction, because a null list passed in is replaced by an empty one.
	 */
	private ArrayList<Status> statuses;
	
	Context context;

	private LayoutInflater inflater;
	
	/**
	 * Starts true and is set true again by notifyDataSetChanged; the add and clear methods notify
	 * only while it is true.
	 */
	private boolean needsRefresh = true;
	
	private ResourceIdLookup resourceIds;
	private ImageLoader imageLoader;
	
	/**
	 * Decoded once and shown for every thumbnail that is missing or that loadDrawable does not
	 * return at once.
	 */
	private Bitmap defaultPhoto;
	
	private int nameColor;
	
	private String sinaLabel;
	private String tencentLabel;
	private String wangyiLabel;
	private String minutesAgoLabel;
	private String hourAgoLabel;
	private String dateFormat;

	/**
	 * Passed to Html.fromHtml for both the main text and the reposted text.
	 */
	Html.ImageGetter imageGetter = new ContentImageGetter(this);
	/**
	 * The values 1, 2 and 3 select the sina, tencent and wangyi source labels; 2 also selects a
	 * separate set of action labels.
	 */
	private int weiboType;
	
	private String attentionLabel;
	private String attentionDoneLabel;
	private String repostLabel;
	
	static final int ASSETS_PREFIX_LENGTH = "assets://".length();
	
	/**
	 * Read at click time by the comment and repost listeners; while it is null, their clicks are
	 * ignored.
	 */
	OnListItemPartClickListener itemClickListener;

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param alist
	 *            要显示的数据列表
	 */
	public WeiboAdapter(Context context, ArrayList<Status> alist, int weiboType)
	{
		statuses = alist;
		if(statuses == null)
		{
			statuses = new ArrayList<Status>();
		}
		
		this.context = context;
		this.weiboType = weiboType;
		resourceIds = ResourceProvider.getLookup(context);
		
		imageLoader = ImageLoader.getInstance(context);
		// The loader from ImageLoader.getInstance gets the three Constants directories each time
		// an adapter is constructed.
		imageLoader.setDirectories(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);
		
		inflater = LayoutInflater.from(context);
		
		defaultPhoto = BitmapFactory.decodeResource(context.getResources(), resourceIds.getDrawableId("bg_photo_deafult"));
		nameColor = context.getResources().getColor(resourceIds.getColorId("c_weibo_name"));
		
		Resources resource = context.getResources();
		sinaLabel = resource.getString(resourceIds.getStringId("weibo_sina"));
		tencentLabel = resource.getString(resourceIds.getStringId("weibo_tecent"));
		wangyiLabel = resource.getString(resourceIds.getStringId("weibo_wangyi"));
		minutesAgoLabel = resource.getString(resourceIds.getStringId("minutesago"));
		hourAgoLabel = resource.getString(resourceIds.getStringId("hourago"));
		dateFormat = resource.getString(resourceIds.getStringId("date_formate_month_day_time2"));
		
		// loadLabels depends on weiboType and resourceIds, so it runs after both are assigned.
		loadLabels(resource);
	}
	
	public Status getStatus(int position)
	{
		// Positions past the end give null, while a negative position throws from ArrayList.get.
		if (position >= statuses.size())
		{
			return null;
		}
		return statuses.get(position);
	}
	
	String formatTime(Date createdAt)
	{
		String display = "";
		// A missing creation time yields an empty string, leaving only the source label in the
		// status line.
		if(createdAt == null)
		{
			return display;
		}
		
		// Ages under 60000 ms show 1 minute, and so do future times whose difference is negative.
		// Under an hour shows whole minutes, e.g. 150000 ms gives 2 plus minutesAgoLabel. Under a
		// day shows whole hours, e.g. 5400000 ms gives 1 plus hourAgoLabel. Older times are
		// formatted with dateFormat.
		long timeDiff = System.currentTimeMillis() - createdAt.getTime();
		if(timeDiff < 60000)
		{
			//1分钟前
			display = "1"+minutesAgoLabel;
		}else if(timeDiff < 3600000)
		{
			//xx分钟前
			display = timeDiff/60000 + minutesAgoLabel;
		}else if(timeDiff < 86400000)
		{
			//xx小时前
			display = timeDiff/3600000 + hourAgoLabel;
		}else
		{
			display = DateUtils.format(createdAt, dateFormat);
		}
		
		return display;
	}
	
	public ArrayList<Status> getStatuses()
	{
		// Returns the held list itself, so changes made through it alter the adapter's data
		// without notifying the ListView.
		return statuses;
	}
	
	/**
	 * 依据微博类型加载操作标签
	 * @param res
	 */
	void loadLabels(Resources res)
	{
		// Type 2 reads the attention2Weibo strings and zhuanbo_Weibo_ed; every other type reads
		// the attentionWeibo strings and zhuanfaWeibo.
		if(weiboType == 2)
		{
			attentionLabel = res.getString(resourceIds.getStringId("attention2Weibo"));
			attentionDoneLabel = res.getString(resourceIds.getStringId("attention2Weibo_ed"));
			repostLabel = res.getString(resourceIds.getStringId("zhuanbo_Weibo_ed"));
		}else
		{
			attentionLabel = res.getString(resourceIds.getStringId("attentionWeibo"));
			attentionDoneLabel = res.getString(resourceIds.getStringId("attentionWeibo_ed"));
			repostLabel = res.getString(resourceIds.getStringId("zhuanfaWeibo"));
		}
	}

	/**
	 * 设置列表项部件单击事件监听器
	 * @param clickListener
	 */
	public void setItemClickListener(OnListItemPartClickListener clickListener)
	{
		itemClickListener = clickListener;
	}

	/**
	 * 加载数据项的小图
	 * 
	 * @param imageUri
	 *            待加载的小图url
	 * @param imageView
	 *            待显示小图的控件
	 * @param defaultBitmap
	 *            未获取到小图时显示的默认图
	 */
	void loadImage(String imageUri, ImageView imageView, Bitmap defaultBitmap)
	{
		// A null or empty URL skips loading and shows the default bitmap.
		if (imageUri != null && !imageUri.equals(""))
		{
			// The view is tagged with the URL before the request, which hands the same view and
			// default bitmap to AvatarLoadCallback.
			imageView.setTag(imageUri);
			Drawable drawable = imageLoader.loadDrawable(context, imageUri,
					new AvatarLoadCallback(this, imageView, defaultBitmap));
			// loadDrawable may return a drawable at once; when it returns null, the default bitmap
			// is shown instead.
			if (drawable != null)
			{
				imageView.setImageDrawable(drawable);
			}else
			{
				//显示默认图
				imageView.setImageBitmap(defaultBitmap);
			}
		}else
		{
			imageView.setImageBitmap(defaultBitmap);
		}
	}
	
	/**
	 * 添加一个状态列表到适配器中
	 * @param items：状态列表
	 */
	public void addStatuses(ArrayList<Status> items)
	{
		// Null is ignored; otherwise the items are appended at the end.
		if(items != null)
		{
			statuses.addAll(items);
			if (needsRefresh)
			{
				this.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 添加一个状态列表到适配器中某个位置
	 * @param items：状态列表
	 * @param position：插入的位置
	 */
	public void addStatusesAt(ArrayList<Status> items, int position)
	{
		if(items != null)
		{
			// Positions at or past the end append through addStatuses; with 5 statuses, position 7
			// appends, and notifyDataSetChanged then runs inside addStatuses and again below. A
			// negative position throws from ArrayList.addAll.
			if(position >= statuses.size())
			{
				this.addStatuses(items);
			}else
			{
				statuses.addAll(position, items);
			}
			if (needsRefresh)
			{
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 依据微博类型得到显示标签
	 * @param weiboType
	 * @return 来源标签
	 */
	String getSourceLabel(int weiboType)
	{
		// The parameter shadows the field, and getView passes the field. Any type other than 1, 2
		// or 3 gives an empty label.
		String display = "";
		switch(weiboType)
		{
		case 1:
			display = sinaLabel;
			break;
		case 2:
			display = tencentLabel;
			break;
		case 3:
			display = wangyiLabel;
			break;
		default:
		break;
		}
		
		return display;
	}
	
	public void clearStatuses()
	{
		statuses.clear();
		if (needsRefresh)
		{
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return statuses.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Follows the range rule of getStatus, so positions past the end give null.
		return getStatus(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ArticleViewHolder viewHolder;
		if (convertView == null)
		{
			// Resource ids are looked up on each inflation; rows built here are later reused
			// through their tag.
			convertView = inflater.inflate(resourceIds.getLayoutId("weibo_item_view"), null);
			viewHolder = new ArticleViewHolder();
			viewHolder.titleIcon = (ImageView)convertView.findViewById(resourceIds.getViewId("itemImage"));
			viewHolder.titleText = (TextView)convertView.findViewById(resourceIds.getViewId("itemText"));
			viewHolder.subIcon = (ImageView)convertView.findViewById(resourceIds.getViewId("sourceImage"));
			viewHolder.subtitleText = (TextView)convertView.findViewById(resourceIds.getViewId("sourceItem"));
			viewHolder.footerLayout = (LinearLayout)convertView.findViewById(resourceIds.getViewId("subLayout"));
			viewHolder.statusText = (TextView)convertView.findViewById(resourceIds.getViewId("createAt"));
			
			viewHolder.footerText = (TextView)convertView.findViewById(resourceIds.getViewId("pinglunText"));
			viewHolder.extraText = (TextView)convertView.findViewById(resourceIds.getViewId("zhuanfaText"));

			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ArticleViewHolder)convertView.getTag();
		}

		Status status = getStatus(position);
		if (status != null)
		{
			// Listeners are replaced on every bind so a recycled row reports the status now shown
			// in it.
			viewHolder.footerText.setOnClickListener(new WeiboCommentClickListener(this, status));
			viewHolder.extraText.setText(repostLabel);
			viewHolder.extraText.setOnClickListener(new WeiboRepostClickListener(this, status));
			viewHolder.titleIcon.setClickable(true);
			viewHolder.titleIcon.setOnClickListener(new ListPartClickListener(this, status));
			viewHolder.subIcon.setClickable(true);
			viewHolder.subIcon.setOnClickListener(new ListItemClickListener(this, status));
			
			Status item = (Status)status;
			String content = item.getText();
			// Null text becomes empty, so WeiboMatcherUtil.replaceWeibo and Html.fromHtml receive
			// a string.
			if(content == null)
			{
				content = "";
			}
			content = WeiboMatcherUtil.replaceWeibo(content);
			viewHolder.titleText.setText(Html.fromHtml(content, imageGetter, null));
			String photoUrl = item.getThumbnail_pic();
			ImageView photoView = viewHolder.titleIcon;
			// With no thumbnail, the image view is hidden; otherwise it is shown and loaded, with
			// defaultPhoto as the fallback.
			if(photoUrl == null || photoUrl.equals(""))
			{
				photoView.setVisibility(View.GONE);
			}else
			{
				photoView.setVisibility(View.VISIBLE);
				this.loadImage(photoUrl, photoView, defaultPhoto);
			}
			
			Status childItem = item.getRetweeted_status();
			if(childItem != null)
			{
				content = childItem.getText();
				photoUrl = childItem.getThumbnail_pic();
				// The repost footer appears only when the reposted status has non-empty text or a
				// thumbnail; it is hidden otherwise and when there is no repost.
				if((content != null && !content.equals("")) || (photoUrl != null && !photoUrl.equals("")))
				{
					//有子数据显示
					viewHolder.footerLayout.setVisibility(View.VISIBLE);
					
					User user = childItem.getUser();
					String userName = "";
					if(user != null)
					{
						// The screen name is wrapped in a font tag coloured with the int value of
						// nameColor and followed by a full-width colon; without a user, the text
						// has no name prefix.
						userName = "<font color='"+nameColor+"'>@"+user.getScreenName()+"</font>："; 
					}
							
					TextView contentView = viewHolder.subtitleText;
					String displayText = userName;
					if(content != null && !content.equals(""))
					{
						displayText += WeiboMatcherUtil.replaceWeibo(content);
					}
					contentView.setVisibility(View.VISIBLE);
					contentView.setText(Html.fromHtml(displayText, imageGetter, null));
					
					photoView = viewHolder.subIcon;
					if(photoUrl == null || photoUrl.equals(""))
					{
						photoView.setVisibility(View.GONE);
					}else
					{
						photoView.setVisibility(View.VISIBLE);
						this.loadImage(photoUrl, photoView, defaultPhoto);
					}
				}else
				{
					viewHolder.footerLayout.setVisibility(View.GONE);
				}
			}else
			{
				viewHolder.footerLayout.setVisibility(View.GONE);
			}
			
			String sourceDisply = getSourceLabel(weiboType);
			String timeDisplay = formatTime(item.getCreatedAt());
			// The time and the source label are joined with no separator, e.g. a status 5 minutes
			// old of type 1 shows 5, minutesAgoLabel and then sinaLabel.
			viewHolder.statusText.setText(timeDisplay + sourceDisply);
			
		}

		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		needsRefresh = true;
	}
}
