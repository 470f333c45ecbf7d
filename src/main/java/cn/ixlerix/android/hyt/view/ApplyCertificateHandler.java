/*
 * Handles load results for the certificate screen on the UI thread, driving the ApplyCertificate
 * screen's progress view, list adapter, footer and disk cache. Message code 4 reports a failure,
 * 10001 carries a PageModel page, and any other code shows the no-application tip. Only the first
 * page is displayed: its items are merged ahead of the certificates already held, and the merged
 * list replaces them and is saved to the screen's cache path.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.view.adapter.RegistrationCertificateAdapter;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ApplyCertificateHandler extends Handler {

  final ApplyCertificate certificate;
  Context  context;
  
  public ApplyCertificateHandler(ApplyCertificate applyCertificate,Context context) {
    certificate = applyCertificate;
    this.context = context;
  }
  
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void handleMessage(Message msg) {
    // On failure the message object's text is shown if present, otherwise the generic load failed
    // tip.
    if(msg.what==4) {
      String tip = msg.obj != null?msg.obj.toString(): certificate.getStringById("loadFailedTip");
      certificate.hideProgress(false,tip);
    }else if(msg.what==10001) {
      if(msg.obj == null) {
        certificate.hideProgress(false,certificate.getStringById("loadFailedTip"));
      }else {
        final PageModel registrationformBean = (PageModel)msg.obj;
        // Pages after the first are not merged here; they end with the no-application tip.
        if(registrationformBean.getPageIndex()==1) {
          List data = registrationformBean.getItems();
          // Proceeds when either the new page or the held list has at least one entry; for
          // example, 3 new and 2 held items give a list of 5, with the new ones first.
          if((certificate.certificates != null&&certificate.certificates.size() >= 1)||
              (data!=null && data.size() >= 1)){
            certificate.hideProgress(true,null);
            if(data == null) {
              data = new ArrayList();
            }
            if(data!=null && certificate.certificates != null) {
              data.addAll(certificate.certificates);
            }
          } else {
            certificate.hideProgress(false,certificate.getStringById("not_apply_infor"));
            return;
          }
          if(data != null && data.size() >= 1) {
            // Preferences are fetched lazily from the "hyt" file; apply_flag is written once and
            // then stays true.
            if (certificate.prefs == null)
              certificate.prefs = context.getSharedPreferences("hyt",Context.MODE_PRIVATE);
            // 设置提交用户报名表后，将点击状态改变
            boolean flag = certificate.prefs.getBoolean("apply_flag", false);
            if (!flag) {
              SharedPreferences.Editor editor = certificate.prefs.edit();
              editor.putBoolean("apply_flag", true);
              editor.commit();
            }
            
            certificate.adapter = new RegistrationCertificateAdapter(data,certificate.hostActivity,certificate.screenWidth);
            certificate.adapter.setListener(certificate.adapterListener);
            boolean hasNextPage = registrationformBean.isHasMore();
            certificate.updateFooter(hasNextPage);
            certificate.listView.setAdapter(certificate.adapter);
            // The merged list becomes the held list, so the next first-page load puts the fresh
            // items ahead of it again.
            certificate.certificates = (ArrayList)data;
            
            SerialDataBean newDataObj = new SerialDataBean();
            newDataObj.data = (ArrayList)data;
            newDataObj.hasNext = hasNextPage;
            // The same list and the has-more flag are written to disk, so the cache matches what
            // is displayed.
            ActivityUtils.saveObject(certificate.cachePath, newDataObj);
          } else {
            ToastUtils.showBottomToast(context, certificate.getStringById("not_apply_infor"));
          }
        }else {
          certificate.hideProgress(false,certificate.getStringById("not_apply_infor"));
        }       
      }
    }else {
      certificate.hideProgress(false,certificate.getStringById("not_apply_infor"));
    }
  }
  
}
