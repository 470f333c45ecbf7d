/*
 * Background worker for MainView whose first execute argument picks a job. 1000 loads the
 * conference at start-up, 1001 refreshes it, 1003 checks for an app update, 1004 and 1005 load
 * adverts, 10110 loads the current conference by id, and 1008 syncs resources after a delay. Each
 * job reports back by posting a Message to mainView.handler, where MainMessageHandler acts on it,
 * and some jobs start another task through getUpdateTask(). It reads and writes MainView fields
 * such as initializing, updateMessage and conferenceId directly from the worker thread.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.service.AppInitService;
import cn.ixlerix.android.hyt.service.ConfSaveHandler;
import cn.ixlerix.android.hyt.service.ConfSaveHandlerFactory;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

class UpdateCheckTask extends AsyncTask<Object, Integer, Object> {
    UpdateCheckTask(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    protected Object doInBackground(Object... params) {
        // With no arguments no job runs and only the dialogs are dismissed.
        if(params != null && params.length >= 1) {
            int action = (Integer)params[0];
            ResponseData<String> responseData;
            if(action != 1000 && action != 1001) {
                if(action != 1003) {
                    if(action == 1004) {
                        // Cached adverts are read from ADVERT_CACHE_PATH. A missing or empty cache
                        // falls back to loadAdverts; otherwise the cached list is posted as
                        // message 1004.
                        SerialDataBean serialDataBean = (SerialDataBean)ActivityUtils.readObject(MainView.ADVERT_CACHE_PATH, true);
                        ArrayList<Serializable> data;
                        if(serialDataBean == null || (data = serialDataBean.data) == null || data.size() <= 0) {
                            this.mainView.loadAdverts(action);
                            return null;
                        }

                        Message message = Message.obtain();
                        message.what = action;
                        message.obj = data;
                        this.mainView.handler.sendMessage(message);
                    } else {
                        if(action == 1005) {
                            // 1005 always goes straight to loadAdverts and skips the cache.
                            this.mainView.loadAdverts(action);
                            return null;
                        }

                        if(action == 10110) {
                            // Nothing is sent when no conference is loaded or its id is 0 or
                            // below, so in that case the handler never receives 10110.
                            if(this.mainView.conference != null && this.mainView.conference.id > 0L) {
                                ApiClient apiClient = new ApiClient(this.mainView.context);
                                Message message = (new AppInitService(this.mainView.context, apiClient)).loadConference(this.mainView.conference.id);
                                message.what = action;
                                this.mainView.handler.sendMessage(message);
                            }
                        } else if(action == 1008) {
                            try {
                                // Waits 30 seconds first, then syncs only if a conference id has
                                // been stored.
                                Thread.sleep(30000L);
                            } catch (InterruptedException e) {
                            }
                            if(this.mainView.conferenceId > 0L) {
                                ApiClient apiClient = new ApiClient(this.mainView.context);
                                (new AppInitService(this.mainView.context, apiClient)).syncResources();
                            }
                        }
                    }

                    return null;
                }

                // orientation becomes 1 only when a second argument of 1 is passed. Without a
                // second argument the check first waits 20 seconds, so only a manual check runs at
                // once and reports that the app is already newest.
                int orientation = 0;
                if(params.length > 1) {
                    orientation = (Integer)params[1];
                } else {
                    try {
                        Thread.sleep(20000L);
                    } catch (InterruptedException e) {
                    }
                }

                ApiClient apiClient = new ApiClient();
                Message message = (new AppInitService(this.mainView.context, apiClient)).checkAppUpdate();
                // -200 ends without any message. 1 with a non-empty url stores the url in
                // updateMessage and posts message 10. 0, other codes, and 1 with an empty url fall
                // through to the newest report below.
                switch(message.what) {
                    case -200:
                        return null;
                    case 0:
                        Logger.d("MainView", "Not need update!");
                        break;
                    case 1:
                        String url = message.getData().getString("url");
                        if(url != null && !url.equals("")) {
                            message.what = 10;
                            message.obj = this.mainView.getResources().getString(this.mainView.resHelper.getId("mainview_IsUpdate"));
                            this.mainView.updateMessage = url;
                            this.mainView.handler.sendMessage(message);
                            return null;
                        }
                        break;
                    default:
                        Logger.d("MainView", "检查程序更新失败，错误代码【" + message.what + "】");
                }

                // The message returned by checkAppUpdate is reused with what set to 4, so the
                // handler toasts the newest-version text.
                if(orientation == 1) {
                    message.what = 4;
                    message.obj = this.mainView.getResources().getString(this.mainView.resHelper.getId("mainview_IsNewest"));
                    this.mainView.handler.sendMessage(message);
                }
            } else {
                // initializing stays true until MainMessageHandler receives this job's result;
                // every path below posts one, including the exception path.
                this.mainView.initializing = true;
                AppInitService initService = new AppInitService(this.mainView.context, this.mainView.apiClient);

                try {
                    ConfSaveHandler<ConferenceBean> confSaveHandler = ConfSaveHandlerFactory.onCreateConfSaveHandler(this.mainView.appContext);
                    if(action == 1001) {
                        responseData = initService.syncConference(null, confSaveHandler);
                    } else {
                        // When no conference is stored yet and initData is copied successfully,
                        // success (arg1 1) is posted at once and a refresh task (1001) is started
                        // in place of syncing with initData.
                        if(this.mainView.conferenceId < 1L && initService.copyInitialData(this.mainView.initData, confSaveHandler)) {
                            Message message = Message.obtain();
                            message.what = action;
                            message.arg1 = 1;
                            this.mainView.handler.sendMessage(message);
                            this.mainView.getUpdateTask().execute(new Object[]{Integer.valueOf(1001)});
                            return null;
                        }

                        responseData = initService.syncConference(this.mainView.initData, confSaveHandler);
                    }
                } catch (Exception e) {
                    // Any exception becomes result code -500, so the handler still receives a
                    // failure. For example, for 1000 with no saved conference, -500 reaches the
                    // handler's last branch and sets state 20.
                    responseData = new ResponseData<>();
                    responseData.setCode(-500);
                    Logger.error("MainView", "INIT DATA OR REFRESH DATA", e);
                }

                Message message = Message.obtain();
                message.what = action;
                message.arg1 = responseData.getCode();
                this.mainView.handler.sendMessage(message);
            }
        } else {
            this.mainView.dismissDialogs();
        }

        return null;
    }
}
