package com.bravatro.entity;

import java.util.List;

/**
 * 某一时间的排名, 含各分类
 */
public class TopItemInfo {
	public String Time;
	public List<SecondItemInfo> items;
}
