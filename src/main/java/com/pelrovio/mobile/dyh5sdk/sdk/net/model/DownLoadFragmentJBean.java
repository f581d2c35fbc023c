/*
 * data stays null, not empty, when the reply has no data key, so callers must check it before
 * iterating.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

import java.util.List;

/**
 * 游戏推荐列表（game.php do=gamelist），如 {"data":[{"name":"...","intro":"...","url":"http://.../game.apk"}]}
 */
public class DownLoadFragmentJBean {
	private List<Game> data;

	public List<Game> getData() {
		return data;
	}

	/**
	 * Being static gives Game a no-argument constructor, which JsonUtility needs to build each
	 * list item.
	 */
	public static class Game {
		private String name;
		private String intro;
		private String url;

		public String getName() {
			return name;
		}

		public String getIntro() {
			return intro;
		}

		public String getUrl() {
			return url;
		}
	}
}
