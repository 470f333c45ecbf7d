/*
 * Shows an exhibition's booth distribution image in a zoomable view, with a floor chooser in the
 * top bar. onCreate resolves resource ids by name and builds the layout. It takes the exhibition
 * id from the intent extras, with session data as a fallback; if there is none it shows a toast
 * and finishes, otherwise it shows the loading overlay and starts a BoothPlanLoadTask.
 * selectBoothImage picks the booth to show, decodes its image from the local image cache or hands
 * it to the shared ImageLoader, and requests the images of the other booths. While the loading
 * flag is set every touch is swallowed, and both held bitmaps are recycled in onDestroy.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixlerix.android.hyt.bean.BoothBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.BoothDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.widget.TouchImageView;

import com.dalroro.android.common.db.ImageCache;
import com.dalroro.android.common.imageloader.ImagesBean;
import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * 功能介绍：展位分布图
 */
public class BoothPlanView extends Activity implements View.OnClickListener {
    Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private Toast toast;
    private int screenWidth;

    long exhibitionId;// 会议大展id
    private long boothId;// 展位id
    private int floor;
    /**
     * Set by showLoading and cleared by hideLoading; while it is true, dispatchTouchEvent consumes
     * every touch.
     */
    private boolean loading = false;

    private RelativeLayout topLayout;
    private TextView floorButton;

    /**
     * Entries of the floor popup. When it is null or empty the floor button shows a toast; when it
     * holds a single entry the button does nothing.
     */
    List<BoothBean> floors;
    PopupWindow floorPopup;

    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressTip;
    
    ResourceIdLookup resourceLookup;

    private int layoutId;
    private int progressLayoutId;
    private int progressBarId;
    private int progressTipId;

    TouchImageView mapView;
    /**
     * The last bitmap passed to showBitmap or decoded by loadBitmap; recycled in onDestroy.
     */
    Bitmap currentBitmap;
    /**
     * The bitmap actually set on the map view; the previous one is recycled on each showBitmap
     * call.
     */
    private Bitmap scaledBitmap;
    String currentUrl;
    ImageLoader imageLoader;
    BoothDao boothStore;

    Handler handler = new BoothPlanHandler(this);

    /**
     * Returns null when the file does not exist or when decoding throws. RGB_565 stores 2 bytes
     * per pixel instead of 4, which halves the memory of each decode.
     */
    private Bitmap decodeBitmap(Context context, String path) {

        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        File file = new File(path);
        if (!file.exists()) {
            return bitmap;
        }
        long imgLen = file.length();
        // 如果图片大小大于3M,对图片缩放一定的比例
        if (imgLen > 3 * 1024 * 1024) {
            options.inSampleSize = calcSampleSize(imgLen);
        }
        InputStream is = null;
        try {
            try {
                is = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } catch (Exception e) {
                Log.e("BoothPlanView", "readBitMap", e);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            // The stream is closed and a garbage collection is requested after every decode,
            // whether it succeeded or not.
            System.gc();
        }

        return bitmap;
    }

    /**
     * 
     * 方法介绍：计算图片资源缩放比例
     * 
     * @param imgSize
     *            预计加载图片大小字节数
     * @return 缩放比例
     */
    int calcSampleSize(long imgSize) {
        // Results by size: up to 1 MB gives 1; above 1 MB and up to 5 MB gives 2; above 5 MB gives
        // 5. For example, a 4 MB file gives 2 (half width and height), and a 6 MB file gives 5.
        if (imgSize <= 1 * 1024 * 1024) {
            return 1;
        } else if ((imgSize > 1 * 1024 * 1024) && (imgSize <= 5 * 1024 * 1024)) {
            return 2;
        } else if (imgSize > 3 * 1024 * 1024 && (imgSize <= 5 * 1024 * 1024)) {
            return 3;
        } else {
            return 5;
        }
    }

    void setTitle(String nTitle) {
        // An empty or null title leaves the button's current text in place.
        if (!TextUtils.isEmpty(nTitle)) {
            floorButton.setText(nTitle);
        }
    }

    /**
     * 
     * 方法介绍：创建加载展位的任务
     */
    AsyncTask<Integer, Object, Object> createLoadTask() {
        return new BoothPlanLoadTask(this);
    }

    void showBitmap(Bitmap bitmap, ImageView imageView) {
        // currentBitmap is stored even when it is null or recycled; only a usable bitmap together
        // with a non-null view reaches the screen.
        currentBitmap = bitmap;
        if (bitmap != null && !bitmap.isRecycled() && imageView != null) {
            // The previous bitmap shown is recycled before it is replaced, so that only one of
            // them stays in memory.
            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
            scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth(),
                    bitmap.getHeight(), false);
            // Callers must pass a TouchImageView or the cast throws; reset is called before the
            // new image is set.
            TouchImageView touchImageView = (TouchImageView) imageView;
            touchImageView.reset();
            imageView.setImageBitmap(scaledBitmap);
        }
    }

    ResponseData<Bitmap> loadBitmap(String pictureUrl, boolean isDecode) {
        // Looks only in the local image cache and never downloads. With isDecode false, success
        // only means that a cached file exists, and no data is set. With isDecode true the file is
        // decoded, kept as currentBitmap and its read time updated. Unmounted external storage, no
        // cache entry, a missing file or a failed decode all leave success false.
        ResponseData<Bitmap> data = new ResponseData<Bitmap>(false);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ImageCache imageCache = new ImageCache(this);
            ResponseData<ImagesBean> responseData = imageCache.findByUrl(pictureUrl);
            if (responseData.isSuccess()) {
                ImagesBean imgBean = responseData.getData();
                if (imgBean != null) {
                    String filePath = imgBean.getPath();
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (isDecode) {
                            Bitmap bitmap = decodeBitmap(activity, filePath);
                            if (bitmap != null) {
                                currentBitmap = bitmap;
                                data.setSuccess(true);
                                data.setData(bitmap);
                                try {
                                    // A failure to update the read time is logged and ignored; the
                                    // decoded bitmap is still returned.
                                    imageCache.updateReadTime(imgBean.getId(), DateUtils.format(new Date()));
                                } catch (Exception e) {
                                    Log.e("ImageLoaderTask run", "updateReadTime Exception error", e);
                                }
                            }
                        } else {
                            data.setSuccess(true);
                        }
                    }
                }
            }
        }
        return data;
    }

    void loadImage(String pictureUrl, ImageView imageView) {
        // The shared loader is fetched on first use; its directories are set on every call, even
        // when the url turns out to be empty.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(context);
        }
        imageLoader.setDirs(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);
        if (TextUtils.isEmpty(pictureUrl)) {
            return;
        }
        Log.v("BoothPlanView", pictureUrl);
        BoothPlanImageLoadCallback imageLoadCallback = new BoothPlanImageLoadCallback(this, imageView);
        // A non-null result is shown at once and closes the overlay. Otherwise nothing more
        // happens here, and the callback object, which holds imageView, is the only remaining link
        // to the image. With a null imageView, as in the requests from selectBoothImage, nothing
        // is shown.
        Bitmap bitmap = imageLoader.loadImage(activity, pictureUrl, 0, imageLoadCallback);
        if (imageView != null && bitmap != null) {
            // The view is tagged with the url it is showing.
            imageView.setTag(pictureUrl);
            showBitmap(bitmap, imageView);
            hideLoading(true, null);
        }
    }

    void selectBoothImage(List<BoothBean> boothBeans) {
        // A null list does nothing. The booth shown is the last entry whose id equals boothId when
        // boothId is above 0, otherwise the first entry with a non-empty url. For example, boothId
        // 7 with ids 3, 7, 9 shows id 7; boothId 0 with urls "", "a", "b" shows the second entry;
        // boothId 7 with no match also falls back to the first entry that has a url.
        if (boothBeans != null) {

            BoothBean currentBootBean = null;
            BoothBean tempBootBean = null;

            for (BoothBean b : boothBeans) {

                String pictureUrl = b.url;

                boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (mounted) {
                    // Each entry whose image is not yet in the local cache is requested from the
                    // ImageLoader with no view to show it in.
                    ResponseData<Bitmap> response = this.loadBitmap(pictureUrl, false);
                    if (!response.isSuccess()) { // 本地没有,在后台异异步下载图片
                        this.loadImage(pictureUrl, null);
                    }
                }

                if (!TextUtils.isEmpty(pictureUrl) && tempBootBean == null) {
                    tempBootBean = b;
                }

                if (boothId > 0) {
                    if (b.id == boothId) {
                        currentBootBean = b;
                    }
                } else if (floor > 0) { // 指定楼层位置
                    if (currentBootBean == null) {

                    }
                }
            }

            if (currentBootBean != null) {
                setTitle(currentBootBean.toString());
                currentUrl = currentBootBean.url;
                // A cached image is decoded and shown at once. Otherwise the ImageLoader is asked,
                // and loadImage hides the overlay itself only if it returns a bitmap straight
                // away.
                ResponseData<Bitmap> response = this.loadBitmap(currentUrl, true);
                if (response.isSuccess()) {
                    this.showBitmap(response.getData(), mapView);
                    this.hideLoading(true, null);
                } else {
                    this.loadImage(currentUrl, mapView);
                }
            } else if (tempBootBean != null) {// 从所有展位信息中找一个展位
                setTitle(tempBootBean.toString());
                currentUrl = tempBootBean.url;
                ResponseData<Bitmap> response = this.loadBitmap(currentUrl, true);
                if (response.isSuccess()) {
                    this.showBitmap(response.getData(), mapView);
                    this.hideLoading(true, null);
                } else {
                    this.loadImage(currentUrl, mapView);
                }
            } else {
                // No matching entry and no entry with a url: the spinner is hidden and the overlay
                // is left showing the no-map message.
                this.hideLoading(false, getResources().getString(resourceLookup.getStringId("boothPlanView_noDistributionMap")));
            }
        }
    }

    synchronized void showLoading() {
        loading = true;
        if (progressTip != null) {
            progressTip.setText(getResources().getString(resourceLookup.getStringId("boothPlanView_loadWait")));
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With b true the whole overlay is hidden. With b false only the spinner goes, and the overlay
     * stays with msg as its text.
     */
    synchronized void hideLoading(boolean b, String msg) {
        loading = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (!b) {
            progressTip.setText(msg);
        } else {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    void initTitleBar() {
        int top_bg = resourceLookup.getDrawableId("bg_top");
        topLayout = (RelativeLayout) findViewById(resourceLookup.getViewId("topLayout"));
        if (top_bg != -1) {
            topLayout.setBackgroundResource(top_bg);
        }
        // The button may already have been looked up, so it is only fetched when it is still null.
        if (floorButton == null) {
            floorButton = (TextView) findViewById(resourceLookup.getViewId("floorTxtBtn"));
        }
        int tc = resourceLookup.getColorId("top_font_color");
        if (tc != -1) {
            floorButton.setTextColor(getResources().getColor(tc));
        }
    }

    private void showToast(String msg) {
        // A single Toast is reused, so a new message replaces the text of the last one rather than
        // queueing a second toast.
        if (toast == null) {
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    private void initIds() {
        // These ids are resolved by name once, because initContent needs them before any view
        // exists.
        this.layoutId = resourceLookup.getLayoutId("guide_plan_view");
        this.progressLayoutId = resourceLookup.getViewId("progressBarLayout");
        this.progressBarId = resourceLookup.getViewId("progressBar");
        this.progressTipId = resourceLookup.getViewId("progressBarTip");
    }

    private void initContent() {
        setContentView(layoutId);
        initTitleBar();
        // 初始化返回按钮
        initBackButton();
        progressLayout = (LinearLayout) findViewById(progressLayoutId);
        progressBar = (ProgressBar) findViewById(progressBarId);
        progressTip = (TextView) findViewById(progressTipId);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // When cid is 0 or less, element 1 of the "object" array is tried, but only if the
            // array has more than two entries, and that element must be a Long. If "from" equals 1
            // and the id is still 0, the session's conference id is used. Example: cid 0 with
            // object [x, 42L, y] gives 42.
            exhibitionId = b.getLong("cid");
            if (exhibitionId <= 0) {
                Object[] shareObjs = (Object[]) b.getSerializable("object");
                if (shareObjs != null && shareObjs.length > 2) {
                    exhibitionId = (Long) shareObjs[1];
                }
                // 本会议大展
                if (b.getInt("from") == 1) {
                    if (exhibitionId == 0) {
                        exhibitionId = SessionData.getInstance(context).getConfId();
                    }
                }
            }
            boothId = b.getLong("boothId");
            floor = b.getInt("floor");
        }
        // Only an id of exactly 0 aborts; every other value goes on to loading.
        if (exhibitionId == 0) { // 未获取到大展ID
            ToastUtils.showBottomToast(context, getResources().getString(resourceLookup.getStringId("boothPlanView_noBooth")));
            this.finish();
        } else {
            // initFloorView must run before the load so that mapView exists, and showLoading
            // blocks touches until hideLoading is called.
            initFloorView();
            showLoading();
            createLoadTask().execute(26);
        }
    }

    /**
     * 
     * 方法介绍：初始化顶部返回按钮
     */
    private void initBackButton() {
        // 返回按钮
        Button backTxtBtn = (Button) findViewById(resourceLookup.getViewId("backBtn"));
        // The visibility value comes from an integer resource, so that resource must hold one of
        // View's visibility constants.
        backTxtBtn.setVisibility(getResources().getInteger(resourceLookup.getIntegerId("hidden_backBtn")));
        backTxtBtn.setOnClickListener(new BoothPlanCloseListener(this));
    }

    private void initFloorView() {
        if (topLayout == null) {
            topLayout = (RelativeLayout) findViewById(resourceLookup.getViewId("topLayout"));
        }
        if (floorButton == null) {
            floorButton = (TextView) findViewById(resourceLookup.getViewId("floorTxtBtn"));
        }
        floorButton.setOnClickListener(this);
        floorButton.setText(getString(resourceLookup.getStringId("guideBoothPalnStr")));
        mapView = (TouchImageView) findViewById(resourceLookup.getViewId("imageView"));
        // Limits how far the map can be zoomed in.
        mapView.setMaxZoom(2f);
    }

    private void showFloorPopup() {
        if (floors == null || floors.size() < 1) {
            showToast(getResources().getString(resourceLookup.getStringId("boothPlanView_noFloorInfo")));
        } else {
            // The popup is inflated against topLayout for its layout parameters but is not
            // attached to it.
            final View popupView = inflater.inflate(resourceLookup.getLayoutId("floor_pop_view"), topLayout, false);
            ListView floorListView = (ListView) popupView.findViewById(resourceLookup.getViewId("floorListView"));
            ArrayAdapter<BoothBean> adapter = new ArrayAdapter<BoothBean>(this, resourceLookup.getLayoutId("floor_item_view"), floors);
            floorListView.setAdapter(adapter);
            floorListView.setOnItemClickListener(new BoothPlanItemClickListener(this));
            // The width is five eighths of the screen width; for example, 1080 px gives 675 px.
            // The height wraps the list.
            floorPopup = new PopupWindow(popupView, screenWidth * 5 / 8, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The value 0x000000 has alpha 0, so the popup background is fully transparent.
            ColorDrawable dw = new ColorDrawable(0x000000);
            floorPopup.setBackgroundDrawable(dw);
            floorPopup.setFocusable(true);
            floorPopup.update();
        }
    }

    /**
     * 重写此方法,加载中时拦截所有触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the touch as handled, so no view receives it while loading.
        if (loading) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // The view id is compared against a name lookup, because the ids are not compile-time
        // constants.
        if (v.getId() == resourceLookup.getViewId("floorTxtBtn")) {
            if (floors == null || floors.size() < 1) {
                showToast(getResources().getString(resourceLookup.getStringId("boothPlanView_noFloorInfo")));
                return;
            } else if (floors.size() == 1) {
                return;
            }
            // The popup is built on the first click and toggled after that. It is placed
            // horizontally centred, offset from the top by the top bar's height plus 20 px.
            if (floorPopup != null) {
                if (floorPopup.isShowing()) {
                    floorPopup.dismiss();
                } else {
                    floorPopup.showAtLocation(floorButton, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                            topLayout.getHeight() + 20);
                }
            } else {
                showFloorPopup();
                if (floorPopup != null) {
                    floorPopup.showAtLocation(floorButton, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                            topLayout.getHeight() + 20);
                }
            }
        }
        /*
         * 楼层导航：F_BoothPlanView_floor
         */
        ReportAgent.onEvent(context, "F_BoothPlanView_floor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, which initContent calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = this;
        resourceLookup = ResourceProvider.getInstance(context);
        // The inflater comes from the host activity and is used later by showFloorPopup.
        activity = ActivityUtils.getHostActivity(this);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initIds();
        initContent();
        /*
         * 展位分布图：v_BoothPlanView
         */
        ReportAgent.onPageView(context, "v_BoothPlanView", "");
    }

    @Override
    protected void onDestroy() {
        // Both bitmaps are recycled before super.onDestroy, and each reference is cleared so it is
        // not used again.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ReportAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        ReportAgent.onResume(context);
    }

}
