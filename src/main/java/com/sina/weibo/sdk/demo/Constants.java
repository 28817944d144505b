package com.sina.weibo.sdk.demo;

/**
 * 该类定义了微博授权时所需要的参数。
 * 
 * 
 */

public interface Constants {

	/**
	 * 第三方应用的APP_KEY
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";

	/**
	 * 第三方应用的REDIRECT_URL
	 */
	public static final String REDIRECT_URL = "http://www.sina.com";

	/**
	 * 第三方应用的SCOPE
	 * 应用申请的高级权限，包括：邮件基本权限、私信基本权限、分组基本权限、分享编辑权限、邀请好友
	 * ，所要申请的权限请参考申请权限文档
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

}
