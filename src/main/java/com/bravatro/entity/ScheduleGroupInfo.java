package com.bravatro.entity;

import java.util.ArrayList;

/**
 * 按年份分组的赛程
 */
public class ScheduleGroupInfo {
	public String year;
	public ArrayList<ScheduleInfo> phoneInfos;
}
