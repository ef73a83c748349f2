/*
 * Defines the data sent by the action uploader: one batch header holding user and client fields
 * plus a list of per-event beans. Both types are Serializable, because the uploader stores them in
 * file storage, and are turned into JSON by fastjson. fastjson takes property names from the
 * getters, so the JSON keys match the underscore field names.
 */
package com.obdavex.app.wqhouse.ui.reportrecord;

import java.io.Serializable;
import java.util.List;

/**
 * One upload batch; its header fields are filled when a post starts, and events are appended to
 * action_list as they are recorded.
 */
public class UserOperateActionEntity implements Serializable {

	/**
	 * Set from the login entity, or "0" when nobody is logged in.
	 */
	private String user_id;
	/**
	 * Always "android" once the header is filled; a batch whose value is empty is dropped before
	 * sending.
	 */
	private String client_type;
	/**
	 * Device model followed directly by the app version name.
	 */
	private String client_info;
	/**
	 * Set to an empty string when the header is filled.
	 */
	private String page_source;
	/**
	 * May be null in a batch read back from storage; the uploader creates a list when it appends
	 * to such a batch.
	 */
	private List<UserOperateActionBean> action_list;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getClient_type() {
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public String getClient_info() {
		return client_info;
	}

	public void setClient_info(String client_info) {
		this.client_info = client_info;
	}

	public String getPage_source() {
		return page_source;
	}

	public void setPage_source(String page_source) {
		this.page_source = page_source;
	}

	public List<UserOperateActionBean> getAction_list() {
		return action_list;
	}

	public void setAction_list(List<UserOperateActionBean> action_list) {
		this.action_list = action_list;
	}

	/**
	 * A single recorded action; its fields are plain strings, and most are filled only by callers
	 * that set them.
	 */
	public static class UserOperateActionBean implements Serializable {
		public String getClient_type() {
			return client_type;
		}

		public void setClient_type(String client_type) {
			this.client_type = client_type;
		}

		public String getClient_info() {
			return client_info;
		}

		public void setClient_info(String client_info) {
			this.client_info = client_info;
		}

		public String getInvite_id() {
			return invite_id;
		}

		public void setInvite_id(String invite_id) {
			this.invite_id = invite_id;
		}

		/**
		 * Copied from the batch header when the event is recorded.
		 */
		private String client_type;
		private String client_info;
		private String invite_id;
		private String page;
		private String page_action_code;
		/**
		 * Formatted by DateUtil from the time of recording.
		 */
		private String opr_time;
		private String remark;
		private String business_id;
		private String object_type;
		private String building_id;
		private String house_id;
		private String house_type_id;
		/**
		 * Empty when no city was selected at recording time.
		 */
		private String city_id;
		private String act_id;
		private String article_id;

		public String getPage() {
			return page;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public String getPage_action_code() {
			return page_action_code;
		}

		public void setPage_action_code(String page_action_code) {
			this.page_action_code = page_action_code;
		}

		public String getOpr_time() {
			return opr_time;
		}

		public void setOpr_time(String opr_time) {
			this.opr_time = opr_time;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getBusiness_id() {
			return business_id;
		}

		public void setBusiness_id(String business_id) {
			this.business_id = business_id;
		}

		public String getObject_type() {
			return object_type;
		}

		public void setObject_type(String object_type) {
			this.object_type = object_type;
		}

		public String getBuilding_id() {
			return building_id;
		}

		public void setBuilding_id(String building_id) {
			this.building_id = building_id;
		}

		public String getHouse_id() {
			return house_id;
		}

		public void setHouse_id(String house_id) {
			this.house_id = house_id;
		}

		public String getHouse_type_id() {
			return house_type_id;
		}

		public void setHouse_type_id(String house_type_id) {
			this.house_type_id = house_type_id;
		}

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getAct_id() {
			return act_id;
		}

		public void setAct_id(String act_id) {
			this.act_id = act_id;
		}

		public String getArticle_id() {
			return article_id;
		}

		public void setArticle_id(String article_id) {
			this.article_id = article_id;
		}

		public String getBroker_user_id() {
			return broker_user_id;
		}

		public void setBroker_user_id(String broker_user_id) {
			this.broker_user_id = broker_user_id;
		}

		public String getSource_from() {
			return source_from;
		}

		public void setSource_from(String source_from) {
			this.source_from = source_from;
		}

		public String getSource_num() {
			return source_num;
		}

		public void setSource_num(String source_num) {
			this.source_num = source_num;
		}

		private String broker_user_id;

		private String source_from;
		private String source_num;
		private String request_id;

		public String getRequest_id() {
			return request_id;
		}

		public void setRequest_id(String request_id) {
			this.request_id = request_id;
		}

		public String getStay_time() {
			return stay_time;
		}

		public void setStay_time(String stay_time) {
			this.stay_time = stay_time;
		}

		private String stay_time;

		private String join_user_list;

		public String getJoin_user_list() {
			return join_user_list;
		}

		public void setJoin_user_list(String join_user_list) {
			this.join_user_list = join_user_list;
		}
	}
}
