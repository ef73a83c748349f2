/*
 * Records user actions for analytics and uploads them in batches. addEvent stamps each event,
 * passes it to StatService and appends it to the current batch entity, which is saved to file
 * storage after every event. postAtOnce queues postData on one worker thread. postData fills the
 * batch header, moves the batch into a list of pending batches, sends that list as JSON and blocks
 * until the server answers. Success clears the pending list and drops the sent events; failure
 * keeps the pending list and starts a new batch. Both public entry points do nothing while
 * analytics is disabled.
 */
package com.obdavex.app.wqhouse.ui.reportrecord;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.obdavex.app.wqhouse.init.PermissionHelper;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity.UserOperateActionBean;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.FileStorage;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.mobstat.StatService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 记录用户行为
 * 
 * 
 */
public class ReportRecordHelper {

    private static final String TAG = "ReportRecordHelper";
	/**
	 * A single thread, so posts run one after another and off the caller's thread; because
	 * postData blocks while it waits for the answer, a second postAtOnce waits until the first
	 * post is answered.
	 */
	private ExecutorService workThread = Executors.newSingleThreadExecutor();
	/**
	 * Created lazily by the double-checked lock in getInstance.
	 */
	private static ReportRecordHelper reportRecordHelper;
	/**
	 * Batches not yet accepted by the server, persisted under their own storage key; on a failed
	 * post the old batch stays here and is sent again with the next one.
	 */
	private List<UserOperateActionEntity> cacheLists;
	/**
	 * The batch now collecting events; the same object is also put into cacheLists when a post
	 * starts.
	 */
	private UserOperateActionEntity cache;

	/**
	 * Both loads read file storage, so the first getInstance call does disk reads on the calling
	 * thread.
	 */
	private ReportRecordHelper() {

		cache = getCache();

		cacheLists = getCacheLists();

	}

	public static ReportRecordHelper getInstance() {

		if (reportRecordHelper == null) {
			synchronized (ReportRecordHelper.class) {
				if (reportRecordHelper == null) {
					reportRecordHelper = new ReportRecordHelper();
				}
			}
		}

		return reportRecordHelper;
	}

	@SuppressWarnings("unchecked")
	private List<UserOperateActionEntity> getCacheLists() {
		if (cacheLists == null) {
			cacheLists = (List<UserOperateActionEntity>) FileStorage
					.readObject2("UserOperateActionEntityCacheLists");
		}

		if (cacheLists == null) {
			cacheLists = new ArrayList<UserOperateActionEntity>();
		}

		return cacheLists;
	}

	private void saveCacheLists() {
		FileStorage.saveObject("UserOperateActionEntityCacheLists", cacheLists);
	}

	/**
	 * A new entity gets an empty action list; an entity read from storage is returned as it is,
	 * and addEvent handles one whose list is null.
	 */
	private UserOperateActionEntity getCache() {
		if (cache == null) {
			cache = (UserOperateActionEntity) FileStorage
					.readObject2("UserOperateActionEntityCache");
		}

		if (cache == null) {
			cache = new UserOperateActionEntity();
			List<UserOperateActionBean> list = new ArrayList<UserOperateActionEntity.UserOperateActionBean>();
			cache.setAction_list(list);
		}

		return cache;
	}

	private void saveCache() {
		FileStorage.saveObject("UserOperateActionEntityCache", cache);
	}

	/**
	 * Refreshes the header on the current batch. user_id is "0" when logged out, and client_info
	 * joins model and version with no separator, so model "M1" and version "2.0" give "M12.0".
	 */
	private UserOperateActionEntity addUserOperateHeader() {
		if (cache == null) {
			cache = new UserOperateActionEntity();
		}

		String user_id = null;
		if (SessionManager.getInstance().isLoggedIn()) {
			user_id = SessionManager.getInstance().getLoginEntity().getId();
		} else {
			user_id = "0";
		}

		cache.setUser_id(user_id);
		cache.setClient_type("android");
		cache.setClient_info(Build.MODEL + ""
				+ DeviceInfoUtils.getVersionName());
		cache.setPage_source("");

		return cache;
	}

	/**
	 * 添加事件
	 * 
	 * @param page
	 *            来源页面
	 * @param page_action_code
	 *            事件吗 客户端事件唯一编码
	 */
	public void addEvent(final String page, final String page_action_code) {

		// Any exception is swallowed, so a failed event is dropped without notice.
		try {
			UserOperateActionBean actionBean = new UserOperateActionBean();
			actionBean.setPage_action_code(page_action_code);
			actionBean.setPage(page);
			addEvent(actionBean);
		} catch (Exception e) {
		}

	}

	/**
	 * 添加事件
	 * 
	 * @param actionBean
	 *            事件数据
	 */
	public synchronized void addEvent(UserOperateActionBean actionBean) {

        // When analytics is off the event is not stamped, logged or cached.
        if(!PermissionHelper.isAnalyticsEnabled()){
            return;
        }

		try {
			// The time is taken when the event is recorded, not when it is posted.
			actionBean.setOpr_time(DateUtil.formatDateTime(new Date()));
			// The city id is an empty string when no city is selected.
			actionBean
					.setCity_id(SessionManager.getInstance()
							.getSelectedCityEntity() != null ? SessionManager
							.getInstance().getSelectedCityEntity().getId() : "");
			
			// Client fields are copied from the cache header, so they hold whatever
			// addUserOperateHeader last wrote, or null if it has not run yet.
			statInit(actionBean);
			
			HouseLog.error("reeport2",  toJson(actionBean));

			// A batch read from storage may have no list; a new one is started that holds this
			// event.
			if (cache.getAction_list() == null) {
				List<UserOperateActionBean> list = new ArrayList<UserOperateActionBean>();
				list.add(actionBean);
				cache.setAction_list(list);
			} else {
				cache.getAction_list().add(actionBean);
			}
			
			// The whole batch is rewritten on each event, so the cost grows with the number of
			// pending events.
			saveCache();
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the client fields into the event and sends it to StatService, with an empty user id
	 * when nobody is logged in; failures are swallowed so local caching still happens.
	 */
	private void statInit(UserOperateActionBean actionBean) {
		
		try {
			actionBean.setClient_info(cache.getClient_info());
			actionBean.setClient_type(cache.getClient_type());
			StatService.setUserId(SessionManager.getInstance()
					.getLoginEntity() != null ? SessionManager.getInstance()
					.getLoginEntity().getId() : "");
			StatService.onEvent(actionBean.getPage_action_code(),
					toJson(actionBean));
			HouseLog.error("reeport-1",  SessionManager.getInstance()
					.getLoginEntity() != null ? SessionManager.getInstance()
					.getLoginEntity().getId() : "");
			HouseLog.error("reeport0",  actionBean.getPage_action_code());
			HouseLog.error("reeport1",  toJson(actionBean));
		} catch (Exception e) {
		}
		
		
	}

	/**
	 * 立即上报统计数据
	 */
	public void postAtOnce() {

        if(!PermissionHelper.isAnalyticsEnabled()){
            return;
        }

		HouseLog.info(TAG, "postAtOnce");
		// StatService.upload runs only after postData returns, which means after the server has
		// answered or the wait was interrupted.
		workThread.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
				    postData();
					StatService.upload();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Walks backward so removals do not skip entries, and drops batches whose action list is null
	 * or empty or whose client type is empty. It removes them from the list it is given, which is
	 * cacheLists itself. Returns "" if serialization fails.
	 */
	private String toJson(List<UserOperateActionEntity> list) {
		try {
			
			if (list != null) {
				for (int i = list.size()-1;i>=0;i--) {
					UserOperateActionEntity entity = list.get(i);
					if (entity.getAction_list() == null || entity.getAction_list().size() == 0 || TextUtils.isEmpty(entity.getClient_type())) {
						list.remove(entity);
					}
				}
			}
			
			return JSON.toJSONString(list, new SerializerFeature[]{});

		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * Returns null if serialization fails.
	 */
	private String toJson(UserOperateActionBean actionBean) {
		try {
			return JSON.toJSONString(actionBean, new SerializerFeature[]{});

		} catch (Exception e) {
			return null;
		}

	}

	private void postData() {

	    // With no pending events nothing is sent, and cacheLists is left unchanged.
	    if(cache==null || cache.getAction_list()==null || cache.getAction_list().size() == 0){
	        return;
        }

		// The header is filled at post time, so user_id reflects the login at that moment.
		cache = addUserOperateHeader();
		// Older batches left by a failed post are already in the list and go out together with
		// this one.
		cacheLists.add(cache);
		// Taken under the lock that addEvent holds: events added while this post is out stay in
		// the cache for the next post.
		final List<UserOperateActionBean> sent;
		final String json;
		synchronized (this) {
			sent = new ArrayList<UserOperateActionBean>(cache.getAction_list());
			json = toJson(cacheLists);
		}

		// Lets this worker thread block until one of the two callbacks runs.
		final WaitObject waitObject = new WaitObject();
		
		AppEnvironment.getInstance().getEntityHelper()
				.recordUserOperateAction(json, new ResponseCallback<EntityWrapper>() {

					@Override
					public void onResponse(EntityWrapper response) {
						HouseLog.info(TAG, "数据更新成功");
						cacheLists.clear();
						saveCacheLists();

						// removeAll matches by equals, which this bean does not override, so only
						// the snapshot objects are removed.
						cache.getAction_list().removeAll(sent);
						saveCache();
						
						synchronized (waitObject) {
							waitObject.answered = true;
							waitObject.notifyAll();
						}
					}

					@Override
					public void onErrorResponse(String code, String message) {
						// cacheLists keeps the unsent events; later ones go into a new cache
						cache = new UserOperateActionEntity();
						cache.setAction_list(new ArrayList<UserOperateActionBean>());
						// The new batch gets its header at once, so statInit can copy client
						// fields for the next events.
						addUserOperateHeader();
						saveCache();
						
						saveCacheLists();
						
						HouseLog.info(TAG, message + "");
						
						synchronized (waitObject) {
							waitObject.answered = true;
							waitObject.notifyAll();
						}
					}
				}, null);

		
		synchronized (waitObject) {
			try {
                // The loop tolerates spurious wakeups; on interrupt the wait ends and postData
                // returns without an answer.
                while (!waitObject.answered) {
                    waitObject.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		}
	
	}

    /**
     * A new instance is made for each post, so one post's answer cannot wake another.
     */
    private class WaitObject {
        // Set with each notify: an answer that comes before the wait would otherwise be lost, and the
        // work thread would wait for good.
        private boolean answered;
    }
}
