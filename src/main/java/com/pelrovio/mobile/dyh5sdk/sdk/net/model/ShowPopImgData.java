/*
 * A read-only model filled by field name. A missing ret stays 0, so no notice shows, and missing
 * sizes stay 0.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 登录前公告（game.php do=news），如 {"ret":1,"address":"http://.../1.png","width":600,"height":400}；
 * ret 1 且有图片地址时显示公告，width/height 为图片显示的宽高（像素）
 */
public class ShowPopImgData {
	private int ret;
	private String address;
	private int width;
	private int height;

	public int getRet() {
		return ret;
	}

	public String getAddress() {
		return address;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
