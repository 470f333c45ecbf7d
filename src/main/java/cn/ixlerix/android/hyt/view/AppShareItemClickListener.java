/*
 * Handles taps in the list of shareable apps in AppShareAct. When the tapped adapter item is a
 * SoftBean with a non-empty url, the url is opened through UrlUtils and a report event carrying
 * the bean id is logged against the activity's context.
 */
package cn.ixlerix.android.hyt.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.SoftBean;

import com.dalroro.android.common.utils.UrlUtils;
import com.dalroro.report.ReportAgent;

class AppShareItemClickListener implements AdapterView.OnItemClickListener {
    AppShareItemClickListener(AppShareAct activity) {
        this.activity = activity;
    }

    final AppShareAct activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoftBean bean;
        Object obj = parent.getAdapter().getItem(position);
        // Null items and items of any other type are ignored without feedback; the instanceof test
        // alone already rejects null.
        if(obj != null && (obj instanceof SoftBean)) {
            bean =  (SoftBean)obj;
            if(!TextUtils.isEmpty(bean.url)) {
                UrlUtils.open(this.activity, bean.url);
                ReportAgent.logEventWithType(this.activity.context,"F_AppShareAct_state", 14, bean.id,"打开URl");
            }
        }

    }
}
