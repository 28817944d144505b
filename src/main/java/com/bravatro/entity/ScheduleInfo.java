package com.bravatro.entity;

/**
 * 一项赛程
 */
public class ScheduleInfo {
	public String id;
	public String date;
	public String title;
	public String place;//地点
	public String during;//比赛期间
}
