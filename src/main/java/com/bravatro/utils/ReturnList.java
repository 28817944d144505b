/*
 * Turns server JSON response strings into lists of entity objects, with one static parser for each
 * response shape. Most parsers first require a "state" field equal to "1" and a payload field that
 * is neither empty nor "[]". They then map each array element, or each object key, to a new
 * entity. Each parser catches JSONException itself, so callers get whatever was built before a
 * failure, or an empty list, and never a JSONException. Comment lists and match group lists are
 * then reordered in place by insertion sorts keyed on the digits taken from time strings.
 */
package com.bravatro.utils;

import android.content.Context;

import com.bravatro.entity.CommentEntity;
import com.bravatro.entity.MatchEventEntity;
import com.bravatro.entity.NewsListEntity;
import com.bravatro.entity.ScheduleGroupInfo;
import com.bravatro.entity.ScheduleInfo;
import com.bravatro.entity.SecondItemInfo;
import com.bravatro.entity.StarInfo;
import com.bravatro.entity.TopItemInfo;
import com.bravatro.entity.VideoDetailEntity;
import com.bravatro.pull_to_refresh_view.iphonetreeview.PhoneGroupInfo;
import com.bravatro.pull_to_refresh_view.iphonetreeview.PhoneInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnList {

	
	/**
	 * Builds a two-level tree. Each key of the inner "json" object becomes a TopItemInfo whose
	 * Time is that key. Each key of that key's object becomes a SecondItemInfo whose Index is the
	 * key. Each array entry under that becomes a StarInfo. For example, {"a":{"1":[{...}]}} gives
	 * one TopItemInfo holding one SecondItemInfo with one star.
	 */
	public static List<TopItemInfo> getTopItemInfoList(String result, Context context) {
		List<TopItemInfo> topItemList=new ArrayList<TopItemInfo>();
		try {
			JSONObject root=new JSONObject(result);
			// getString throws when a field is missing, so a missing state or json field ends
			// parsing through the catch and returns an empty list.
			if(root.getString("state")!=null&&"1".equals(root.getString("state"))&&root.getString("json")!=null){
				System.out.println("11111111111");
				String item_String=root.getString("json");
				System.out.println("22222222");
			    // The payload must be the text of a JSON object; an empty string or "[]" gives an
			    // empty list instead of a parse error.
			    if (item_String != null && !"".equals(item_String)&&!"[]".equals(item_String)) {
					System.out.println("333333333333");
					JSONObject jsonObject = new JSONObject(item_String);
				    Iterator<?> itTop = jsonObject.keys();
				    while (itTop.hasNext()) {
						TopItemInfo topItem=new TopItemInfo();
						topItem.Time = itTop.next().toString();
						topItem.items=new ArrayList<SecondItemInfo>();
						String sencondString=jsonObject.getString(topItem.Time);
						// A top item whose value is empty or "[]" is still added, with an empty
						// items list.
						if (sencondString != null && !"".equals(sencondString)&&!"[]".equals(sencondString)) {
						   JSONObject jsonSecond = new JSONObject(sencondString);
						   Iterator<?> itSecond = jsonSecond.keys();
						   while (itSecond.hasNext()) {
								SecondItemInfo secondItem=new SecondItemInfo();
								secondItem.Index=itSecond.next().toString();
								secondItem.star_items=new ArrayList<StarInfo>();
								// Each second-level value must be an array; an object here throws
								// and stops the whole parse.
								JSONArray jsonArrayInfo=new JSONArray(jsonSecond.getString(secondItem.Index));
								int arrayLen=jsonArrayInfo.length();
								if (arrayLen>0) {
									for (int i = 0; i < arrayLen; i++) {
										JSONObject jsonInfo=jsonArrayInfo.getJSONObject(i);
										StarInfo info=new StarInfo();
										info.id=jsonInfo.getString("id");
										info.name=jsonInfo.getString("name");
										info.score=jsonInfo.getString("score");
										info.country=jsonInfo.getString("country");
										info.flag=jsonInfo.getString("flag");
										info.pic=jsonInfo.getString("pic");
										secondItem.star_items.add(info);
									}
								}
								topItem.items.add(secondItem);
							}
						}
						// Added only after all its children parse, so a failure inside drops this
						// top item and every later one while keeping the earlier ones.
						topItemList.add(topItem);
				    }  
			    }
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return topItemList;
	}
	
	/**
	 * Maps each element of the "json" array to a StarInfo, using the same six fields as the stars
	 * in getTopItemInfoList.
	 */
	public static List<StarInfo>   getStarSingleClasifyList(
			String result, Context context) {
		List<StarInfo> starInfos = new ArrayList<StarInfo>();
		try {
			JSONObject object_out = new JSONObject(result);
			String state = object_out.getString("state");
			// the "time" field is required even though its value is not used
			object_out.getString("time");
			String item_String = object_out.getString("json");

			// All three fields are read before state is checked, so a missing field gives an empty
			// list whatever the state is.
			if ("1".equals(state) && item_String != null
					&& !"".equals(item_String)&&!"[]".equals(item_String)) {

				JSONArray array_item = new JSONArray(item_String);
				for (int i = 0; i < array_item.length(); i++) {
					StarInfo starInfo = new StarInfo();
					JSONObject object = array_item.getJSONObject(i);
					 
					starInfo.id=object.getString("id");
					starInfo.name=		object.getString("name");
					starInfo.score=		object.getString("score");
					starInfo.country=		object.getString("country");
					starInfo.flag=             object.getString("flag");
					starInfo.pic=		object.getString("pic");
							
					// Entries are appended as they parse, so an element missing a field keeps the
					// earlier entries and drops that one and the rest.
					starInfos.add(starInfo);
				}
	 
			}
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return starInfos;
	}

	/**
	 * Reads the "json" array into NewsListEntity items from post_title, post_type and pic, where
	 * getNewsData uses title, type and img; comment and url are not set here.
	 */
	public static List<NewsListEntity> getStar_single_detail(String result, Context context) {
		List<NewsListEntity> newsListEntities = new ArrayList<NewsListEntity>();
		try {
			JSONObject object = new JSONObject(result);
			String State = object.getString("state");
			String item_String = object.getString("json");

			if ("1".equals(State) && item_String != null
					&& !"".equals(item_String)&&!"[]".equals(item_String)) {
				JSONArray array_item = new JSONArray(item_String);
				for (int i = 0; i < array_item.length(); i++) {
					NewsListEntity listEntity = new NewsListEntity();
					JSONObject object_my = array_item.getJSONObject(i);
					listEntity.setId(object_my.getString("id"));
					listEntity.setTitle(object_my.getString("post_title"));
					listEntity.setType(object_my.getString("post_type"));
					listEntity.setImg(object_my.getString("pic"));
					 
					

					newsListEntities.add(listEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsListEntities;
	}


	/**
	 * Parses the "json" array into CommentEntity items, then returns them reordered by CommentSort
	 * with the largest time digits first.
	 */
	public static List<CommentEntity> getCommentList(String result, Context context, String uid, String id) {
		List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
		try {
			JSONObject object = new JSONObject(result);
			String State = object.getString("state");
			String item_String = object.getString("json");

			if ("1".equals(State) && item_String != null
					&& !"".equals(item_String)&&!"[]".equals(item_String)) {
				JSONArray array_item = new JSONArray(item_String);
				for (int i = 0; i < array_item.length(); i++) {
					CommentEntity listEntity = new CommentEntity();
					JSONObject object_my = array_item.getJSONObject(i);

					listEntity.setContent(object_my.getString("content"));
					listEntity.setTime(object_my.getString("time"));
					listEntity.setUid(object_my.getString("uid"));
					listEntity.setUsername(object_my.getString("username"));

					commentEntities.add(listEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// CommentSort can throw NumberFormatException for a time that is not all digits after
		// stripping, and this method's catch does not cover that.
		return CommentSort(commentEntities);
	}
	/**
	 * 
	 *  删除空格
	 *  
	 */
	private static Long getTimeData(String time) {
		// Strips spaces, hyphens and colons and parses the rest as a long, so "12:30" gives 1230;
		// any other character left over throws NumberFormatException.
		return Long.parseLong(time.replaceAll(" ", "").replaceAll("-", "")
					.replace(":", "").trim());
	}

	/**
	 * 排序
	 * 
	 */
	public static List<CommentEntity> CommentSort(List<CommentEntity> list) {

		// Insertion sort in descending order of getTimeData: element i is swapped backward one
		// step at a time while it is larger than the element before it. For times 1000, 1200, 1100
		// the list becomes 1200, 1100, 1000. Equal values never pass each other, so ties keep
		// their input order. The list is changed in place and the same instance is returned.
		for (int i = 1; i < list.size(); i++) {
			CommentEntity info = list.get(i);
			int index = i - 1;
			while (index >= 0
					&& (getTimeData(info.getTime())>(getTimeData(list.get(index).getTime())))) {
				CommentEntity info1 = list.get(index+1);
				list.set(index+1, list.get(index));
				list.set(index, info1);
				index--;
			}
			// The swaps have already moved info to index+1, so this set writes the same element
			// back and changes nothing else.
			list.set(index+1, info);
		}
		
		return list;
	}

	/**
	 * Expects "url" to hold the text of an object with "vid" and "art". Returns a list with at
	 * most one entity, and returns an empty list on any JSON error without logging it.
	 */
	public static List<VideoDetailEntity> Get_videoDetail_Url(String obj) {
		List<VideoDetailEntity> videoDetailEntities = new ArrayList<VideoDetailEntity>();
		try {
			JSONObject object = new JSONObject(obj);
			String state = object.getString("state");
			String json_String = object.getString("url");

			if ("1".equals(state) && json_String != null
					&& !"".equals(json_String)
					&& !"[]".equals(json_String)) {
				VideoDetailEntity detailEntity = new VideoDetailEntity();
				JSONObject in_object = new JSONObject(json_String);
				detailEntity.setVideoUrl(in_object.getString("vid"));
				detailEntity.setArtUrl(in_object.getString("art"));
				videoDetailEntities.add(detailEntity);
			}
		} catch (JSONException e) {
		}
		return videoDetailEntities;
	}

	public static String Get_Download_Url(String obj) {
		// "0" is returned when state is not "1", when the payload is empty or "[]", or when any
		// field is missing; otherwise the result is the FilePath of the "json" object.
		String url = "0";
		try {
			JSONObject object = new JSONObject(obj);
			String state = object.getString("state");
			String json_String = object.getString("json");

			if ("1".equals(state)&&json_String!=null&&!"".equals(json_String)&&!"[]".equals(json_String)){
				JSONObject in_object = new JSONObject(json_String);
				url = in_object.getString("FilePath");
			}
		} catch (JSONException e) {
		}
		return url;
	}

	/**
	 * Groups match entries by the keys of the "items" object. Each key is stored as a group date,
	 * and its array is mapped to PhoneInfo items. No state field is checked. The groups are then
	 * reordered by sort, with the largest date digits first.
	 */
	public static List<PhoneGroupInfo> getMatchHotGroupInfoData(String result, Context context) {
		List<PhoneGroupInfo> groupInfos=new ArrayList<PhoneGroupInfo>();
		try {
			JSONObject object = new JSONObject(result);
			String item_String=object.getString("items");

			if (item_String!=null&&!"".equals(item_String)&&!"[]".equals(item_String)) {
				JSONObject json = new JSONObject(item_String);
				Iterator<?> it = json.keys();
				while (it.hasNext()) {
					String key = it.next().toString(); 
					PhoneGroupInfo groupInfo=new PhoneGroupInfo();
					groupInfo.date=key;
					String data=json.getString(key);
					 // For an empty or "[]" value the group is still added, but its phoneInfos is
					 // not assigned here.
					 if (data!=null&&!"".equals(data)&&!"[]".equals(data)) {
						 ArrayList<PhoneInfo> phoneInfos=new ArrayList<PhoneInfo>();
						 JSONArray datalist = new JSONArray(data);
						 for (int i = 0; i < datalist.length(); i++) {
							 PhoneInfo phoneInfo=new PhoneInfo();
							 JSONObject datalist_object = datalist.getJSONObject(i);
							 phoneInfo.id=datalist_object.getString("id");					    	 
							 phoneInfo.date=datalist_object.getString("date");					    	 
							 phoneInfo.title=datalist_object.getString("title");					    	 
							 phoneInfo.Item_title=datalist_object.getString("Item_title");					    	 
							 phoneInfo.match_date=datalist_object.getString("match_date");					    	 
							 phoneInfo.pic1=datalist_object.getString("pic1");					    	 
							 phoneInfo.pic2=datalist_object.getString("pic2");					    	 
							 phoneInfo.score1=datalist_object.getString("score1");					    	 
							 phoneInfo.score2=datalist_object.getString("score2");					    	 
							 phoneInfo.status=datalist_object.getString("status");					    	 
							 phoneInfo.team1=datalist_object.getString("team1");					    	 
							 phoneInfo.team2=datalist_object.getString("team2");					    	 
							 phoneInfo.url=datalist_object.getString("url");					    	 
							 phoneInfos.add(phoneInfo);
						 }
						 groupInfo.phoneInfos=phoneInfos;
					 }
					groupInfos.add(groupInfo);
				}    
				 
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		System.out.println("groupInfos--1111-"+groupInfos.size());
		// sort runs after the catch, so it also orders a partial list left by a failed parse. A
		// key whose digits do not parse as an int throws out of this method.
		if (groupInfos!=null&&groupInfos.size()!=0) {
			groupInfos=sort(groupInfos);
		}
		System.out.println("groupInfos--2222-"+groupInfos.size());
		return groupInfos;
	}
	
	
		/**
		 * 
		 *  删除空格
		 *  
		 */
		private static int deleteBlackSpace(String date) {
			// Does the same stripping as getTimeData but parses the result as an int, so the
			// remaining digits must not exceed 2147483647, or NumberFormatException is thrown.
			return Integer.parseInt(date.replaceAll(" ", "").replaceAll("-", "")
						.replace(":", "").trim());
		}

		/**
		 * 排序
		 * 
		 */
		public static List<PhoneGroupInfo> sort(List<PhoneGroupInfo> list) {

			// Uses the same in-place descending insertion sort as CommentSort, keyed on each
			// group's date through deleteBlackSpace.
			for (int i = 1; i < list.size(); i++) {
				PhoneGroupInfo info = list.get(i);
				int index = i - 1;
				while (index >= 0
						&& deleteBlackSpace(info.date)>deleteBlackSpace(list.get(index).date)) {
					PhoneGroupInfo info1 = list.get(index+1);
					list.set(index+1, list.get(index));
					list.set(index, info1);
					index--;
				}
				list.set(index+1, info);
			}
			
			return list;
		}
		
		
	/**
	 * Builds ScheduleGroupInfo groups from the keys of the "items" object, storing each key as
	 * year and holding its ScheduleInfo items. Unlike getMatchHotGroupInfoData, the groups are not
	 * sorted; as there, no state is checked.
	 */
	public static List<ScheduleGroupInfo> getScheduleGroupInfoData(String result, Context context) {
		List<ScheduleGroupInfo> scheduleGroupInfos=new ArrayList<ScheduleGroupInfo>();
		try {
			JSONObject object = new JSONObject(result);
			String item_String=object.getString("items");

			if (item_String!=null&&!"".equals(item_String)&&!"[]".equals(item_String)) {
				JSONObject json = new JSONObject(item_String);
				Iterator<?> it = json.keys();
				while (it.hasNext()) {
					String key = it.next().toString(); 
					ScheduleGroupInfo scheduleGroupInfo=new ScheduleGroupInfo();
					scheduleGroupInfo.year=key;
					String data=json.getString(key);
					 // An empty or "[]" value still yields a group, but its phoneInfos is not
					 // assigned here.
					 if (data!=null&&!"".equals(data)&&!"[]".equals(data)) {
						 ArrayList<ScheduleInfo> scheduleInfos=new ArrayList<ScheduleInfo>();
						 JSONArray datalist = new JSONArray(data);
						 for (int i = 0; i < datalist.length(); i++) {
							 ScheduleInfo scheduleInfo=new ScheduleInfo();
							 JSONObject datalist_object = datalist.getJSONObject(i);
							 scheduleInfo.id=datalist_object.getString("id");					    	 
							 scheduleInfo.date=datalist_object.getString("date");					    	 
							 scheduleInfo.title=datalist_object.getString("title");					    	 
							 scheduleInfo.place=datalist_object.getString("place");					    	 
							 scheduleInfo.during=datalist_object.getString("during");					    	 
							 scheduleInfos.add(scheduleInfo);
						 }
						 scheduleGroupInfo.phoneInfos=scheduleInfos;
					 }
					scheduleGroupInfos.add(scheduleGroupInfo);
				}    
				// Returns the same list as the final return; a failure partway through leaves the
				// groups built so far.
				return scheduleGroupInfos;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scheduleGroupInfos;
	}

	/**
	 * Reads the "recommends" array, taking the same six fields per entry that getNewsData takes
	 * from "items".
	 */
	public static List<NewsListEntity> getNewsHeaderData(String result, Context context) {
		List<NewsListEntity> newsListEntities = new ArrayList<NewsListEntity>();
		try {
			JSONObject object = new JSONObject(result);
			String State = object.getString("state");
			String item_String = object.getString("recommends");

			if ("1".equals(State) && item_String != null
					&& !"".equals(item_String)&&!"[]".equals(item_String)) {
				JSONArray array_item = new JSONArray(item_String);
				for (int i = 0; i < array_item.length(); i++) {
					NewsListEntity listEntity = new NewsListEntity();
					JSONObject object_my = array_item.getJSONObject(i);
					listEntity.setId(object_my.getString("id"));
					listEntity.setTitle(object_my.getString("title"));
					listEntity.setComment(object_my.getString("comment"));
					listEntity.setType(object_my.getString("type"));
					listEntity.setImg(object_my.getString("img"));
					listEntity.setUrl(object_my.getString("url"));

					newsListEntities.add(listEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsListEntities;
	}

	/**
	 * Maps the "items" array to NewsListEntity items with id, title, comment, type, img and url,
	 * but only when state is "1".
	 */
	public static List<NewsListEntity> getNewsData(String result, Context context) {
		List<NewsListEntity> newsListEntities = new ArrayList<NewsListEntity>();
		try {
			JSONObject object = new JSONObject(result);
			String State = object.getString("state");
			String item_String = object.getString("items");

			if ("1".equals(State) && item_String != null
					&& !"".equals(item_String)&&!"[]".equals(item_String)) {
				
				JSONArray array_item = new JSONArray(item_String);
				for (int i = 0; i < array_item.length(); i++) {
					NewsListEntity listEntity = new NewsListEntity();
					JSONObject object_my = array_item.getJSONObject(i);
					listEntity.setId(object_my.getString("id"));
					listEntity.setTitle(object_my.getString("title"));
					listEntity.setComment(object_my.getString("comment"));
					listEntity.setType(object_my.getString("type"));
					listEntity.setImg(object_my.getString("img"));
					listEntity.setUrl(object_my.getString("url"));

					newsListEntities.add(listEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsListEntities;
	}

	/**
	 * Maps the "items" array to MatchEventEntity items with seven string fields each. As in
	 * getStarSingleClasifyList, a missing "time" field empties the result.
	 */
	public static List<MatchEventEntity> getMatchEvent(String result, Context context) {
		List<MatchEventEntity> matchEventEntities = new ArrayList<MatchEventEntity>();
		try {
			JSONObject object_out = new JSONObject(result);
			String state = object_out.getString("state");
			// the "time" field is required even though its value is not used
			object_out.getString("time");
			String item_String = object_out.getString("items");

			if ("1".equals(state) && item_String != null
					&& !"".equals(item_String)&&!"[]".equals(item_String)) {

				JSONArray array_item = new JSONArray(item_String);
				for (int i = 0; i < array_item.length(); i++) {
					MatchEventEntity eventEntity = new MatchEventEntity();
					JSONObject object = array_item.getJSONObject(i);
					 
					eventEntity.setId(object.getString("id"));
					eventEntity.setName(		object.getString("name"));
					eventEntity.setMd5(		object.getString("md5"));
					eventEntity.setPic(		object.getString("pic"));
					eventEntity.setSize(		object.getString("size"));
					eventEntity.setDate(             object.getString("date"));
					eventEntity.setUrl(		object.getString("url"));
							
					// Appended as each element parses, so a failed element keeps the events parsed
					// before it.
					matchEventEntities.add(eventEntity);
				}
	 
			}
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matchEventEntities;
	}
}
