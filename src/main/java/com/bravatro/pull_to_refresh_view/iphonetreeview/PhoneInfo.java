package com.bravatro.pull_to_refresh_view.iphonetreeview;

/**
 * @方法说明:Item 对象 封装数据
 * 
 */
public class PhoneInfo {
	/**
	 * Fields default to empty strings, so a record missing a value still shows blank text instead
	 * of "null".
	 */
	public String id = "";
	public String title = "";//描述
	public String pic1 = "";//主队图片
	public String team1 = "";//主队名字
	public String pic2 = "";//客队图片
	public String team2 = "";//客队名字
	public String match_date = "";//比赛日期
	public String score1 = "";//主队分数
	public String score2 = "";//客队分数
	public String status = "";//比赛进行到的状态
	public String date = "";//日期
	public String Item_title = "";//用于区分欧洲杯还是国家杯
	public String url="";//集锦
}
