package com.bravatro.entity;

/**
 * 名将排名的一位选手
 */
public class StarInfo {
	public String id;
	public String name;
	public String score;//积分
	public String country;//国籍
	public String flag;//国旗
	public String pic;
}
