package com.bravatro.entity;

import java.util.List;

/**
 * 一个排名分类(如男单)及其选手
 */
public class SecondItemInfo {
	public String Index;
	public List<StarInfo> star_items;
}
