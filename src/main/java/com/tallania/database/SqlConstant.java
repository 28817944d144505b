/*
 * Holds the table and column names for the comment store and the CREATE TABLE statement built from
 * them; the literal names inside sql must stay equal to the constants, and every column but _id is
 * text.
 */
package com.tallania.database;

public class SqlConstant {
	public static final String ID = "_id";

	public static final String sql = "create table comment_data " + "(" + ID
			+ " Integer primary key autoincrement ," + "uid"
			+ " varchar(32) ," + "username" + " varchar(50) ," + "time"
			+ " varchar(50) ," + "content" + " text ," + "postId"
			+ " varchar(50) " + ")";

	// 表
	public static final String TBL_COMMENT = "comment_data";
	// 字段名
	public static final String uid = "uid";
	public static final String username = "username";
	public static final String time = "time";
	public static final String content = "content";
	public static final String postId = "postId";
}
