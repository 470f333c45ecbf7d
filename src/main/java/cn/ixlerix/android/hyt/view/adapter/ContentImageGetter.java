/*
 * Html.ImageGetter for WeiboAdapter that opens an inline image's URL, either as an asset through
 * the owner's context or through java.net.URL. It turns the image into a Drawable sized to its
 * intrinsic width and height, or returns null on any failure.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.dalroro.android.common.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ContentImageGetter implements Html.ImageGetter {
    @Override
    public Drawable getDrawable(String url) {
        // 获取图片的属性，如果获取失败返回null
        Drawable dra = null;

        if(url == null || url.equals(""))
            return dra;

        InputStream is = null;
        try {
            if(url.startsWith("assets://")
                    && url.length() > WeiboAdapter.ASSETS_PREFIX_LENGTH) {
                String assets_url = url.substring(WeiboAdapter.ASSETS_PREFIX_LENGTH);
                is = owner.context.getAssets().open(assets_url);
            } else {
                is = (InputStream) new URL(url).getContent();
            }
            dra = Drawable.createFromStream(is, url.substring(url.lastIndexOf("/")+1));
            // If createFromStream gives null, setBounds throws and the catch returns null; the
            // finally block closes the stream in every case.
            dra.setBounds(0, 0, dra.getIntrinsicWidth(),
                    dra.getIntrinsicHeight());
        } catch (Exception e) {
            Logger.debug("imgGetter", url, e);
            dra = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        return dra;
    }

    final WeiboAdapter owner;

    ContentImageGetter(WeiboAdapter weiboAdapter){
        this.owner = weiboAdapter;
    }
}
