/*
 * Dispatches results posted to the wall activity by msg.what: 1002 for a page of the weibo list,
 * 1006 and 4 to end loading, 1008 for a no-more result, 2001 for follow, 2002 for repost, 2003 for
 * comment and 1009 for the follow state. Each branch reads and writes the activity's fields
 * directly, including pageInfo, rootView, bindState, editType and dialog. Authorization failures
 * set bindState to 1, 3 or 4 before showing dialog 13, so WeiboBindResultCallback knows what to
 * resume. Unless a branch returns early, the progress dialog is dismissed at the end.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.SerialWeiboDataBean;
import cn.ixlerix.android.hyt.config.Constants;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.api.weibo.bean.WeiboBean;

import java.util.ArrayList;

class WeiboWallHandler extends Handler {
	final WeiboWallActivity activity;
	
	WeiboWallHandler(WeiboWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		boolean hasNext;
		int pageType,pageNumber;
		
		String resultText,pageStr;
		
		// msg.what picks the branch; arg1 and obj carry data that each branch casts to its own
		// type.
		int callbackType = msg.what;
		
		// 1002: weibo list result
		if(callbackType == 1002){
			activity.setLoadingVisible(View.GONE);
			
			pageType = msg.arg1;
			
			// getPageIndex is read as a status code: 0 means nothing came back, 1 means items
			// arrived, and any value other than these and the network codes is a generic failure.
			PageModel	pageModel = (PageModel)msg.obj;
			pageNumber = pageModel.getPageIndex();
			// Becomes true only on the pageNumber 1 paths, and is passed on to handleWeiboResult.
			hasNext = false;
			// 1007: refresh, 1005: load newer data; anything else loads more
			if(pageType == 1007 || pageType == 1005){
				// -400 / -100: network failure
				if(pageNumber == -400 || pageNumber == -100){
					resultText = activity.getResources().getString(activity.resourceHelper.getResourceId("loadDataFail"))
						 +activity.getResources().getString(activity.resourceHelper.getResourceId("netException"));
				}else if(pageNumber == 0){
					if(pageType == 1005){
						resultText = activity.getResources().getString(activity.resourceHelper.getResourceId("notLatestData"));
					}else{
						resultText = activity.getResources().getString(activity.resourceHelper.getResourceId("noDataTwo"));
					}
				}else if(pageNumber == 1){
					pageStr = pageModel.getPrevUrl();
					Logger.log(" 是否有下一页", "hasNext:"+pageModel.isHasMore());
					Logger.log("", "pageStr ="+pageStr);
					// visible keeps hasMore and is later cached as data.hasNext.
					activity.visible = pageModel.isHasMore();
					// The footer is added only when more pages exist and prevUrl is non-empty, and
					// pageInfo then holds that URL for the next load; a null rootView guards
					// against adding the footer twice.
					if(pageModel.isHasMore() && pageStr!=null && !pageStr.equals("")){
						activity.pageInfo = pageStr;
						if(activity.rootView == null){
							activity.rootView = activity.createMoreDataView();
							activity.getListView().addFooterView(activity.rootView);
						}
						activity.weiboAdapter.notifyDataSetChanged();
						System.gc();
					}
					// Only a refresh (1007) attaches the adapter to the list again.
					if(pageType == 1007){
						activity.setListAdapter(activity.weiboAdapter);
					}
					activity.lastCreateAt = pageModel.getNextUrl();
					hasNext = true;
					resultText = null;
				}else{
					resultText = activity.getResources().getString(activity.resourceHelper.getResourceId("loadDataFail"));
				}
			}else{
				if(pageNumber == -400 || pageNumber == -100){
					resultText = activity.getResources().getString(activity.resourceHelper.getResourceId("loadMoreDataFail"))+
							 activity.getResources().getString(activity.resourceHelper.getResourceId("netException"));
				}else if(pageNumber == 0){
					resultText = activity.getResources().getString(activity.resourceHelper.getResourceId("notMoreDataFail"));
					// An empty load-more result removes the footer, so no further load-more can be
					// requested from it.
					if(activity.rootView != null){
						activity.getListView().removeFooterView(activity.rootView);
						activity.rootView = null;
					}
				}else if(pageNumber == 1){
					pageStr = pageModel.getPrevUrl();
					if(pageModel.isHasMore() && pageStr!=null && !pageStr.equals("")){
						//有下一页
						if(activity.weiboAdapter.getCount() > 200){
							// Reached with more than 200 items: the footer is removed even though
							// more pages exist, so 201 items ends paging.
							if(activity.rootView != null){
								activity.getListView().removeFooterView(activity.rootView);
								activity.rootView = null;
							}
							resultText = null;
						}else{
							activity.pageInfo = pageStr;

							if(activity.rootView == null){
								activity.rootView = activity.createMoreDataView();
								activity.getListView().addFooterView(activity.rootView);
							}
							resultText = null;
						}
					}else{
						// No more pages, or an empty prevUrl, also drops the footer.
						if(activity.rootView != null){
							activity.getListView().removeFooterView(activity.rootView);
							activity.rootView = null;
						}
						resultText = null;
					}
					hasNext = true;
				}else{
					resultText = activity.getResources().getString(activity.resourceHelper.getResourceId("loadMoreDataFail"));
				}
			}
			// getItems is cast to ArrayList<WeiboBean> without a check; null leaves retList null.
			Object obj = pageModel.getItems();
			ArrayList<WeiboBean> retList = null;
			if(obj != null){
				retList = (ArrayList<WeiboBean>)obj;
			}

			// The cache name includes weiboType, so each type has its own file; type 2 gives
			// weibo_wall_data_2.ser under objectDataDir.
			activity.cachePath = Constants.objectDataDir + "/weibo_wall_data_" + activity.weiboType + ".ser";
			// Only a non-empty page is saved, for any page type, together with pageInfo,
			// shareContent, visible, activity.pageNumber and lastId; an empty or failed load keeps
			// the previous cache file.
			if(retList != null && retList.size() > 0){
				SerialWeiboDataBean data = new SerialWeiboDataBean(retList, activity.pageInfo, activity.shareContent);
				data.hasNext = activity.visible;
				data.page = activity.pageNumber;
				data.maxWid = activity.lastId;
				ActivityUtils.saveObject(activity.cachePath, data);
			}
			
			// resultText is null exactly on the pageNumber 1 paths; every other path passes a
			// message string.
			activity.handleWeiboResult(pageType, retList, hasNext, resultText);			
		}else if(callbackType == 1006){
			if(activity.dialog != null){
				activity.dialog.dismiss();
			}
			// 1006 ends loading as a success with an empty message.
			activity.finishLoading(true, "");
		}else if(callbackType == 1008){
			// false shows the no-more toast; the more-data layout is hidden either way.
			boolean hasMore = (Boolean)msg.obj;
			if(!hasMore){
				ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("notMoreFail")));
			}
			if(activity.moreDataLayout != null){
				activity.moreDataLayout.setVisibility(View.GONE);
			}
		}else if(callbackType == 2001){
			// add friend result
			int addResult = (Integer)msg.obj;
			
			if(activity.dialog != null){
				activity.dialog.dismiss();
			}
			
			// 1: done, 40303: already followed
			if(addResult == 1 || 
					addResult == 40303){
				ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("attent"))+ activity.friendName+
						activity.getResources().getString(activity.resourceHelper.getResourceId("attentSuccess")));

				// Unlike AddFriendClickListener, this branch also marks userBean as followed, and
				// it changes the button only when one was saved in attentionButton.
				if(activity.attentionButton != null){
					activity.attentionButton.setText(activity.hasAttentionTextId);
					activity.attentionButton.setFocusable(false);
					activity.attentionButton.setBackgroundResource(activity.noFocusBgRes);
					if(activity.userBean != null){
						activity.userBean.hasAttention = true;
						activity.weiboAdapter.notifyDataSetChanged();
					}
				}
			}else if(addResult == 40072 || addResult == 401){
				// authorization expired: ask to bind again
				activity.dialogText = activity.getResources().getString(activity.resourceHelper.getResourceId("authorization_cancel"));
				// bindState 1 lets WeiboBindResultCallback do the follow again after rebinding;
				// the return skips the shared dismiss at the end.
				activity.bindState = 1;
				activity.showDialogById(13);
				return;
			}else if((""+addResult).startsWith("401")){
				activity.dialogText = activity.getResources().getString(activity.resourceHelper.getResourceId("authorization_cancel"));
				activity.bindState = 1;
				activity.showDialogById(13);
				return;
			}else{
				ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("attent"))+ activity.friendName+
						activity.getResources().getString(activity.resourceHelper.getResourceId("attentFail")));
			}
		}else if(callbackType == 2002){
			// repost result
			int repostResult = (Integer)msg.obj;
			if(repostResult == 1){
				// Remembers the last successful repost (source id, and the text
				// PendingRequestCallback stored in inputText). WeiboWallItemClickListener uses it to
				// refuse an identical repost.
				activity.lastRepostId = activity.sourceId;
				activity.lastRepostText = activity.inputText;
				ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("transpondSuccess")));
			}else if(repostResult == WeiboUtils.WEIBO_NOT_EXIST){
				ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("weibo_notExist")));
			}else{
				// Authorization failures set bindState 3 and return before the pending repost
				// fields below are cleared, so sourceId and editType remain for the retry.
				if(repostResult == 40072 || repostResult == 401){
					if(activity.dialog != null){
						activity.dialog.dismiss();
					}
					activity.bindState = 3;
					activity.dialogText = activity.getResources().getString(activity.resourceHelper.getResourceId("authorization_cancel"));
					activity.showDialogById(13);
					return;
				}else if((""+repostResult).startsWith("401")){
					if(activity.dialog != null){
						activity.dialog.dismiss();
					}
					activity.bindState = 3;
					activity.dialogText = activity.getResources().getString(activity.resourceHelper.getResourceId("authorization_cancel"));
					activity.showDialogById(13);
					return;
				}else {
					ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("authorization_cancel")));
				}
			}
			if(activity.dialog != null){
				activity.dialog.dismiss();
			}
			// Clears the pending action on every path that does not return. sourceId 0 drops
			// the target id.
			activity.editType = 0;
			activity.dialogTitle = "";
			activity.dialogMessage = "";
			activity.sourceId = 0;
		}else if(callbackType == 2003){
			// comment result
			int result = (Integer)msg.obj;
			if(result == 1){
				ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("commentSuccess")));
			}else if(result == WeiboUtils.WEIBO_NOT_EXIST){
				ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("weibo_notExist")));
			}else{
				if(result == 40072 || result == 401){
					if(activity.dialog != null){
						activity.dialog.dismiss();
					}
					// State 4 mirrors the repost case, so the bind callback opens dialog 14 again
					// for the comment.
					activity.bindState = 4;
					activity.dialogText = activity.getResources().getString(activity.resourceHelper.getResourceId("authorization_cancel"));
					activity.showDialogById(13);
					return;
				}else if((""+result).startsWith("401")){
					if(activity.dialog != null){
						activity.dialog.dismiss();
					}
					activity.bindState = 4;
					activity.dialogText = activity.getResources().getString(activity.resourceHelper.getResourceId("authorization_cancel"));
					activity.showDialogById(13);
					return;
				}else{
					ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("commentFail")));
				}
			}
			
		}else if(callbackType == 1009){
			int type = (Integer)msg.obj;
			// Returns before the shared dismiss, so an open dialog stays open.
			activity.setAttentionState(type);
			return;
		}else if(callbackType == 4){
			// A non-null obj replaces dialogContent; otherwise the previous dialogContent is shown
			// in the toast and passed to finishLoading.
			if(msg.obj != null)
				activity.dialogContent = msg.obj.toString();
			ToastUtils.showBottomToast(activity.activity, activity.dialogContent);
			activity.finishLoading(false, activity.dialogContent);
		}
		
		// Shared tail for every branch that does not return, including what codes not handled
		// above.
		if(activity.dialog != null){
			activity.dialog.dismiss();
		}
	}
}
