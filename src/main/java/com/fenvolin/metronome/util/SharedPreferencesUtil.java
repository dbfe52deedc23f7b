/*
 * Wraps one SharedPreferences file, named "systemConfig" unless another name is passed, behind
 * typed getters and setters for flags, a running integral total, raw strings and numbers, and
 * Gson-encoded lists of Guitar and VideoInfo. Every write goes through edit().commit(), so it is
 * written to disk synchronously before the setter returns. Lists are stored as JSON strings under
 * fixed keys and read back with a TypeToken, and a missing or empty string reads back as a new
 * empty list. isCacheTime builds a simple time throttle on top of getLong and setLong.
 */
package com.fenvolin.metronome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtil{
		private SharedPreferences sharedPreferences;
		public SharedPreferencesUtil(){
			// MyApp.getContext() must already be available when this runs; instances created with
			// the same name read and write the same preferences file.
			sharedPreferences = MyApp.getContext().getSharedPreferences("systemConfig", Context.MODE_PRIVATE);
		}

		public SharedPreferencesUtil(String spName){
			sharedPreferences = MyApp.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
		}

		public boolean getIsFirst(){
			// Defaults to true, so a fresh install reads as first until setIsFirst(false) has been
			// stored.
			return sharedPreferences.getBoolean("isFirstToScrollImage",true);
		}
		
		public void setIsFirst(boolean isFirst){
			sharedPreferences.edit().putBoolean("isFirstToScrollImage", isFirst).commit();
		}

		public boolean getIsFirstToApp(){
			return sharedPreferences.getBoolean("isFirstToApp",true);
		}

		public void setIsFirstToApp(boolean isFirst){
			sharedPreferences.edit().putBoolean("isFirstToApp",isFirst).commit();
		}

		/*
		* 设置显示类型
		*/
		public void setListType(boolean showListType){
			sharedPreferences.edit().putBoolean("showTypeKey", showListType).commit();
		}
		/*
		 * 获取显示类型（默认为 false）
		 */
		public boolean getListType(){
			return sharedPreferences.getBoolean("showTypeKey", false);
		}

		/**
		 * 获取积分金额
		 */
		public int getIntegral(){
			return sharedPreferences.getInt("integralKey", 0);
		}

		public  void updateIntegral(int money){
			// Read-modify-write on the stored total: with 10 stored, updateIntegral(5) writes 15,
			// and a negative argument lowers it.
			int allMoney = getIntegral();
			sharedPreferences.edit().putInt("integralKey",allMoney + money).commit();
		}

		/**
		 * 设置吉他列表json
		 */
		public void setGuitarJson(String json){
			// Same key that getGuitarList reads, so the string must be a JSON array of Guitar for
			// that read to parse.
			sharedPreferences.edit().putString("jsonListNew",json).commit();
		}
		public void setString(String key,String value){
			sharedPreferences.edit().putString(key,value).commit();
		}
		public String getString(String key){
			// A missing key returns null rather than an empty string; getVideoList treats both the
			// same.
			return sharedPreferences.getString(key,null);
		}
		
		/**
		 * 获取吉他列表
		 */
		public List<Guitar> getGuitarList(){
			String jsonGuitarList = sharedPreferences.getString("jsonListNew", null);
			// TextUtils.isEmpty covers both a missing key (null) and an empty string.
			if(TextUtils.isEmpty(jsonGuitarList)){
				return new ArrayList<Guitar>();
			}
			return new Gson().fromJson(jsonGuitarList, new TypeToken<List<Guitar>>(){}.getType());
		}

		public  void setInt(String key,int count){
			sharedPreferences.edit().putInt(key,count).commit();
		}

		public int getInt(String key,int defaultInt){
			return sharedPreferences.getInt(key,defaultInt);
		}

	public  void setLong(String key,long count){
		sharedPreferences.edit().putLong(key,count).commit();
	}

	public long getLong(String key,long defaultInt){
		return sharedPreferences.getLong(key,defaultInt);
	}
//是否过期
	public boolean isCacheTime(String key, long time){
//获取上次请求时间
		long oldTime = getLong(key, 0 );
		long nowTime = System.currentTimeMillis();
		// Returns true while fewer than time ms have passed since the stored timestamp, without
		// refreshing it; otherwise it stores now and returns false. With time 60000, a stamp 30 s
		// old gives true; a missing key reads as 0, so the first call gives false and records the
		// time.
		if(nowTime-oldTime< time ){
			return true;
		}else{
//保存当前请求时间
			setLong(key,nowTime );
			return  false;
		}
	}

	public void  setVideoList(List<VideoInfo>videoInfoList ){
		// Null or empty input is ignored, so any previously stored list stays in place.
		if(videoInfoList==null || videoInfoList.size()==0){
			return;
		}
		Gson gson =new Gson();
		setString("video_list",gson.toJson(videoInfoList) );

	}
	public  List<VideoInfo>getVideoList(){
		ArrayList<VideoInfo> list = new ArrayList<>();
		String	json = getString("video_list");
		if(TextUtils.isEmpty(json)){
			return list;
		}else{
			Gson gson =new Gson();
			return gson.fromJson(json,new TypeToken<List<VideoInfo>>(){}.getType() );
		}

	}



	}
