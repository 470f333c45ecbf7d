package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.android.common.utils.Logger;

class UpdateInstallCallback implements ActivityHost {
    UpdateInstallCallback(MainView mainView, String url, Context context) {
        this.mainView = mainView;
        this.url = url;
        this.context = context;
    }

    final MainView mainView;
    final String url;
    final Context context;

    @Override
    public void finish() {
        this.mainView.updateDialogShowing = false;
        if(this.url != null && !this.url.equals("")) {
            String target = this.url;
            if(!target.startsWith("http://") && !target.startsWith("https://")) {
                target = "http://" + target;
            }

            try {
                Uri uri = Uri.parse(target);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.context.startActivity(intent);
            } catch (Exception e) {
                // A failed parse, or no activity able to handle the intent, is only logged, and
                // the updateMode check below still runs.
                Logger.error("MainView", "UPDATEAPP", e);
            }

            if(this.mainView.updateMode == 1) {
                this.mainView.finish();
            }

        }
    }

    @Override
    public void quit() {
        this.mainView.updateDialogShowing = false;
        if(this.mainView.updateMode == 1) {
            this.mainView.showBottomText(this.mainView.getResources().getString(this.mainView.resHelper.getId("mainview_exitUpdate")));
            this.mainView.finish();
        }
    }

    @Override
    public void setResult(Object result) {
    }
}
