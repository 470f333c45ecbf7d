/*
 * Runs on MainView's handler and turns messages posted by background tasks and listeners into UI
 * changes: status text, state switches, toasts, the download bar, the advert view and follow-up
 * update tasks. The message's what value picks the branch, and arg1, obj or the data bundle
 * carries the payload, so the senders and this switch must agree on those codes. Results of the
 * initial load (1000) and of a refresh (1001) arrive with a result code in arg1. A conference
 * check (10110) either starts a download at once or asks first through a DownloadCallback dialog.
 * Any code not listed is used directly as the MainView state.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;

/**
 * 主窗口消息处理类
 */
class MainMessageHandler extends Handler {
    /**
     * The implicit no-argument Handler constructor binds to the Looper of the creating thread, so
     * this handler must be built on the main thread for its view updates to be legal.
     */
    public MainMessageHandler(MainView mainView, Context context){
        this.mainView = mainView;
        this.context = context;
    }

    final MainView mainView;
    /**
     * Used for toasts, report events and SessionData; some branches use mainView.context instead.
     */
    Context context;

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // Code 4 closes the dialogs and toasts obj as the new status text, or toasts the previous
        // status when obj is null.
        if(what == 4) {
            mainView.dismissDialogs();
            if(msg.obj != null) {
                mainView.statusMessage = msg.obj.toString();
            }

            ToastUtils.show(mainView.context, mainView.statusMessage);
        } else if(what == 10109) {
            // While a load is still running, the tap only gets the loading tip; otherwise state 20
            // is set with the start-up error text.
            if(mainView.initializing) {
                ToastUtils.show(mainView.context, this.mainView.getResources().getString(this.mainView.resHelper.getId("progressBarTip")));
            } else {
                mainView.dismissDialogs();
                mainView.statusMessage = mainView.getResources().getString(mainView.resHelper.getId("mainview_startInitError"));
                mainView.setState(20);
            }
        } else {
            ArrayList items;
            if(what == 1000) {
                int code = msg.arg1;
                // Both load results clear the initializing flag that UpdateCheckTask sets before
                // it syncs.
                mainView.finishLoading();
                mainView.initializing = false;
                // Content is shown on code 1 or whenever a conference was saved earlier
                // (conferenceId >= 1), even if this sync failed.
                if(code == 1 || mainView.conferenceId >=1  ) {
                    mainView.loadConference();
                    // An AsyncTask can execute only once, so each call relies on getUpdateTask()
                    // returning a new task. 1003 runs only when autoCheckAppUpdate is set.
                    mainView.getUpdateTask().execute(new Object[] {
                            Integer.valueOf(1005)
                    });
                    if(mainView.autoCheckAppUpdate) {
                        mainView.getUpdateTask().execute(new Object[] {
                                Integer.valueOf(1003)
                        });
                    }
                    return;
                }
                // Only a failed load with no saved conference gets here. The code picks the
                // outcome: -400 or -100 gives state 20 with the start-up error text, 0 or 304 only
                // shows a toast, and -1001 gives state 3.
                ReportAgent.logEventWithNote(context, "F_MAINVIEW_DOWNLOAD", "会议下载失败code=" + code);
                if(code == -400 || code == -100) {
                    mainView.statusMessage = mainView.getResources().getString(mainView.resHelper.getId("mainview_startInitError"));
                    mainView.setState(20);
                } else if(code == 0 || code == 304) {
                    ToastUtils.show(mainView.context, mainView.getResources().getString(mainView.resHelper.getId("noDataTwo")));
                } else if(code == -1001) {
                    mainView.statusMessage = mainView.getString(mainView.resHelper.getId("mainview_init_error"));
                    mainView.setState(3);
                } else if(code != 1) {
                    mainView.statusMessage = mainView.getString(mainView.resHelper.getId("mainview_startInitError"));
                    mainView.setState(20);
                }
            } else if(what == 1001) {
                // A refresh result never changes the state. Each failure code only picks a toast,
                // and only code 1 reloads the conference.
                int code = msg.arg1;
                mainView.finishLoading();
                mainView.initializing = false;
                if(code == -400 || code == -100) {
                    ToastUtils.show(context, mainView.getString(mainView.resHelper.getId("mainview_init_net_error")));
                } else if(code == 0 || code == 304) {
                    ToastUtils.show(context, mainView.getString(mainView.resHelper.getId("mainview_init_new_notudpate")));
                } else if(code == -1001) {
                    ToastUtils.show(context, mainView.getString(mainView.resHelper.getId("mainview_init_error")));
                } else if(code != 1) {
                    ToastUtils.show(context, mainView.getString(mainView.resHelper.getId("mainview_refresh_error")));
                } else {
                    Toast.makeText(context, mainView.getString(mainView.resHelper.getId("mainview_refresh_success")), Toast.LENGTH_SHORT).show();
                    mainView.loadConference();
                }
            } else if(what == 10) {
                // Code 10 shows the obj text, or the new-version text when obj is null, as the
                // status in state 10. UpdateCheckTask stores the update url in updateMessage
                // before it sends this code.
                mainView.dismissDialogs();
                if(msg.obj != null) {
                    mainView.statusMessage = msg.obj.toString();
                } else {
                    mainView.statusMessage = mainView.getString(mainView.resHelper.getId("mainview_check_new_version"));
                }

                mainView.setState(10);
            } else if(what == 2002) {
                // Example: with a max of 200 and a size of 50, (50 / 200) * 100 = 25%. Any size at
                // or above the max pins the bar at the max and shows 100%, which also covers a max
                // of 0 with a non-negative size.
                int value = msg.getData().getInt("size");
                if(mainView.downloadBar.getMax() <= value) {
                    mainView.downloadBar.setProgress(mainView.downloadBar.getMax());
                    mainView.downloadText.setText(mainView.downloadPrefix + "100%");
                } else {
                    mainView.downloadBar.setProgress(value);

                    int percent = (int)(((float)value / (float)mainView.downloadBar.getMax()) * 100F);
                    mainView.downloadText.setText(mainView.downloadPrefix + percent + "%");
                }
            } else if(what == 2001) {
                // The tip text comes from obj and falls back to the app_down_tip string.
                if(msg.obj != null) {
                    mainView.downloadText.setText(msg.obj.toString());
                } else {
                    mainView.downloadText.setText(mainView.getString(mainView.resHelper.getId("app_down_tip")));
                }

            } else if(what == 3) {
                Logger.d("MainView", "MessageHandler showMessage" + what);
                mainView.dismissDialogs();
                if(msg.obj != null) {
                    mainView.statusMessage = msg.obj.toString();
                }

                ToastUtils.show(this.mainView.context, mainView.statusMessage, Toast.LENGTH_LONG);

                // The sleep runs on the handler's thread, so the UI is held for two seconds while
                // the long toast shows, and then MainView finishes.
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                }

                mainView.finish();
            } else {
                int arg;
                // Codes 1004 and 1005 are handled the same way: arg1 of 1 with a non-empty list
                // sets the adverts and makes the view clickable, and anything else only makes it
                // unclickable.
                if(what != 1004) {
                    if(what == 1005) {
                        arg = msg.arg1;
                        if(arg == 1) {
                            items = (ArrayList)msg.obj;
                            if(items != null && items.size() >= 1) {
                                mainView.advertView.setClickable(true);
                                mainView.advertView.setAdverts(items);
                            } else {
                                mainView.advertView.setClickable(false);
                            }
                        } else {
                            mainView.advertView.setClickable(false);
                        }
                    } else if(what == 1007) {
                        // WaitTimeoutRunnable posts 1007 when loading outlasts its wait; the
                        // status text is cleared and whatever conference is stored gets loaded.
                        mainView.statusMessage = "";
                        mainView.finishLoading();
                        mainView.loadConference();
                    } else if(what == 10110) {
                        ResponseData response = (ResponseData)msg.obj;
                        // For the conference check, getData holds the offered conference id and
                        // getPageSize carries a flag: 1 downloads at once, and any other value
                        // shows a confirming dialog first.
                        if(response.getCode() == 1) {
                            long confId = (Long)response.getData();
                            int flag = response.getPageSize();
                            Logger.d("MainView", ">>>>>>>>>>>>>>>>>>>> flag <<<<<<<<<<<<<<<<<<<<" + flag );
                            SessionData sessionData = SessionData.getInstance(this.context);
                            // A non-positive id, or a failed check, falls back to a normal sync
                            // (action 1000) only when autoCheckDataUpdate is set; otherwise
                            // nothing follows.
                            if(confId > 0L) {
                                if(flag == 1) {
                                    sessionData.setConfId(confId);
                                    sessionData.clearLastTime();
                                    mainView.statusMessage = mainView.getResources().getString(mainView.resHelper.getId("progressBarTip"));
                                    mainView.setState(1);
                                    mainView.showProgress(mainView.downloadPrefix);
                                    mainView.getUpdateTask().execute(new Object[] {
                                            Integer.valueOf(1000)
                                    });
                                    mainView.startBackgroundTasks();
                                } else {
                                    String updateMsg = response.getMessage();
                                    mainView.dialog = DialogFactory.createDialog(mainView.context, 2, updateMsg, new DownloadCallback(this, confId));
                                    // The new dialog replaces mainView.dialog, which
                                    // DownloadCallback dismisses when either button is used.
                                    if(!mainView.dialog.isShowing()) {
                                        mainView.dialog.show();
                                    }
                                }
                            } else if(this.mainView.autoCheckDataUpdate){
                                mainView.getUpdateTask().execute(new Object[] {
                                        Integer.valueOf(1000)
                                });
                            }
                        } else {
                            if(this.mainView.autoCheckDataUpdate){
                                this.mainView.getUpdateTask().execute(new Object[] {
                                        Integer.valueOf(1000)
                                });
                            }
                        }
                    } else {
                        // Any other code is used directly as the MainView state, with obj as
                        // optional status text.
                        mainView.dismissDialogs();
                        if(msg.obj != null) {
                            mainView.statusMessage = msg.obj.toString();
                        }

                        Logger.d("MainView", "MessageHandler showDialog" + what);
                        mainView.setState(msg.what);
                    }
                } else {
                    arg = msg.arg1;
                    if(arg == 1) {
                        items = (ArrayList)msg.obj;
                        if(items != null && items.size() >= 1) {
                            mainView.advertView.setClickable(true);
                            mainView.advertView.setAdverts(items);
                        } else {
                            mainView.advertView.setClickable(false);
                        }
                    } else {
                        mainView.advertView.setClickable(false);
                    }
                }
            }
        }

    }
}
