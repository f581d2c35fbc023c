/*
 * A gift list filled by field name; each item is built through Gift's no-argument constructor.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

import java.util.List;

/**
 * 礼包列表（game.php do=gamecode），如 {"data":[{"id":"7","name":"...","content":"...","code":""}]}；
 * code 非空表示该账号已领取
 */
public class GiftFragmentJBean {
	private List<Gift> data;

	public List<Gift> getData() {
		return data;
	}

	/**
	 * Static, so it can be created without an outer instance.
	 */
	public static class Gift {
		/** 领取时作为 hd 参数 */
		private String id;
		private String name;
		private String content;
		private String code;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}

		public String getCode() {
			return code;
		}

		/**
		 * The only mutator. It lets an item record a code after the list was fetched, and by the
		 * rule above a non-empty value marks the gift as claimed.
		 */
		public void setCode(String code) {
			this.code = code;
		}
	}
}
