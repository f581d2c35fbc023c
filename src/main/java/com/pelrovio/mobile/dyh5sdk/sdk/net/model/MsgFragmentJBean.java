/*
 * A message list filled by field name; items are static Msg objects.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

import java.util.List;

/**
 * 消息列表（game.php do=notice），如 {"data":[{"id":"3","title":"...","content":"...","time":"...","is_read":"0"}]}
 */
public class MsgFragmentJBean {
	private List<Msg> data;

	public List<Msg> getData() {
		return data;
	}

	public static class Msg {
		private String id;
		private String title;
		private String content;
		private String time;
		/** "1" 已读，其他为未读 */
		private String is_read;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}

		/**
		 * Compares with "1" only, so null, "0" or any other text counts as unread.
		 */
		public boolean isRead() {
			return "1".equals(is_read);
		}

		/**
		 * Passing "1" marks an item read in place, without refetching the list.
		 */
		public void setIs_read(String is_read) {
			this.is_read = is_read;
		}
	}
}
