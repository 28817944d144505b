/*
 * Groups match entries under one date, shown as a list header.
 */
package com.bravatro.pull_to_refresh_view.iphonetreeview;

import java.util.ArrayList;

/**
 * @方法说明:按时间业务分类
 */
public class PhoneGroupInfo {
	//比赛日期
    public String date;
    public ArrayList<PhoneInfo> phoneInfos;
}
