/*
 * Keeps the signed-in user's profile and related flags in key-value preferences through
 * PreferencesUtils, and derives user ids from the device id returned by CommonUtil. saveUserToPre
 * writes the whole user as Gson JSON under "user" and also copies id, score, type and several
 * flags into their own keys. The single getters and setters then read and overwrite those keys
 * without touching the JSON. It also stores the address kept under cndIp and maps payment amounts
 * to scores, with -1 standing for a score that isIntegralEnough always accepts.
 */
package com.fenvolin.metronome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.data.bean.user;

/**
 *
 * @ClassName: UserUtil
 * @Description: 用户信息相关工具类
 *
 */
public class UserUtil {
	/**
	 * Falls back to the built-in address until a non-empty value has been stored through setCndIp.
	 */
	public static String getCndIp(){
		return PreferencesUtils.getInstance().getString("cndIp","http://cdn.example/");
	}
	public static void setCndIp(String cndIp){
		// Null or empty input is ignored, so an address already stored stays in place.
		if (TextUtils.isEmpty(cndIp)){
			return;
		}
		PreferencesUtils.getInstance().putString("cndIp",cndIp);
	}

	/**
	 * 生成 以前的使用用户id
	 * @return
	 */
	public static String createUserId() {
		String deviceId = CommonUtil.getDeviceId();
		if (deviceId == null) {
			return null;
		}

		// Sums every char code and also forms an alternating sum (added at even indexes,
		// subtracted at odd ones), then joins the total and the absolute alternating sum as
		// decimal text; for "ab" this gives 97+98=195 and 97-98=-1, so the text is "1951".
		char[] deviceIdToCharArray = deviceId.toCharArray();
		int index = 0;
		int charSum = 0;
		int alternatingSum = 0;
		while (index < deviceIdToCharArray.length) {
			charSum += deviceIdToCharArray[index];
			if (index % 2 == 0) {
				alternatingSum += deviceIdToCharArray[index];
			} else {
				alternatingSum -= deviceIdToCharArray[index];
			}
			index += 1;
		}

		long idNumber = Long.parseLong(charSum + "" + Math.abs(alternatingSum));

		// Small numbers are squared up to twice to get more digits, and the guard keeps each
		// square below 10^16, inside long range; for 1951, 1951²=3806401 is still small, so it
		// becomes 3806401²=14488688572801.
		if (idNumber < 99999999) {
			idNumber *= idNumber;
			if (idNumber < 99999999) {
				idNumber *= idNumber;
			}
		}
		String userid = idNumber + "";
		// Keeps the last eight digits, in the example "88572801".
		userid = userid.substring(userid.length() - 8, userid.length());
		return userid;

	}

	/**
	 * 新请求使用 的用户id
	 * @return
	 */
	public static String createUserIdNew() {
		String deviceId = CommonUtil.getDeviceId();
		if (deviceId == null) {
			return null;
		}
		// Every occurrence of "imei" is removed when present; "sn" is stripped only when "imei" is
		// absent, so at most one of the two substrings is removed.
		if (deviceId.contains("imei")) {
			return deviceId.replace("imei","");
		} else if (deviceId.contains("sn")) {
			return deviceId.replace("sn","");
		}else{
			return deviceId;
		}
	}

	public static void clearUser() {
		// Wipes every entry in the "systemConfig" preferences file with a synchronous commit, so
		// the clear is written when the method returns.
		SharedPreferences sharedPreferences = MyApp.getContext().getSharedPreferences("systemConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	public static user getUser() {

		String userString = PreferencesUtils.getInstance().getString("user");
		// No stored JSON means no user and null is returned; otherwise Gson rebuilds the user from
		// the JSON that saveUserToPre wrote.
		if (TextUtils.isEmpty(userString)) {
			return null;
		} else {
			return new Gson().fromJson(userString, user.class);
		}
	}
	public static String getUserId() {
		return PreferencesUtils.getInstance().getString("userId");
	}

	public static void setUserObjectId(String objectId) {
		PreferencesUtils.getInstance().putString("objectId", objectId);
	}

	public static int getUserType() {
		return PreferencesUtils.getInstance().getInt("userType", 0);
	}

	public static void setUserType(int userType) {
		PreferencesUtils.getInstance().putInt("userType", userType);
	}

	public static String getUserObjectId() {
		return PreferencesUtils.getInstance().getString("objectId");
	}

	public static int getUserScore() {
		return PreferencesUtils.getInstance().getInt("integralKey");
	}

	public static void setUserScore(int score) {
		PreferencesUtils.getInstance().putInt("integralKey", score);
	}

	public static boolean getIsRecharge() {
		return PreferencesUtils.getInstance().getBoolean("rechargeKey");
	}
	public static void setIsFreeScore(String key,boolean isFree) {
		PreferencesUtils.getInstance().putBoolean(key,isFree);
	}
	public static boolean getIsFreeScore(String key) {
		return PreferencesUtils.getInstance().getBoolean(key);
	}

	public static void saveUserToPre(user mUser) {
		// A null user leaves all stored values unchanged.
		if (mUser == null) {
			return;
		}
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		Gson gson = new Gson();
		String gsonUser = gson.toJson(mUser);
		// Besides the full JSON, fields are mirrored into keys read by getUserId, getUserScore,
		// getUserType and getIsRecharge, and the three free keys can be read with getIsFreeScore;
		// later setUserScore or setUserType calls change only these keys, not the JSON.
		preferencesUtils.putString("user", gsonUser);
		preferencesUtils.putString("userId", mUser.getId());
		preferencesUtils.putInt("integralKey", mUser.getUserScore());
		preferencesUtils.putInt("userType", mUser.getUserType());
		preferencesUtils.putBoolean("rechargeKey", mUser.isFristRecharge());
		preferencesUtils.putBoolean("freeRecommendKey", mUser.isFreeRecommend());
		preferencesUtils.putBoolean("freeQQKey", mUser.isFreeQQ());
		preferencesUtils.putBoolean("freeCodeKey", mUser.isFreeCode());
	}

	public static void setManager(boolean isManager) {
		PreferencesUtils.getInstance().putBoolean("isManager", isManager);
	}

	public static boolean getManager() {
		return PreferencesUtils.getInstance().getBoolean("isManager", false);
	}

	public static void setMessageNew(String key,boolean isNew) {
		PreferencesUtils.getInstance().putBoolean(key, isNew);
	}

	public static boolean getMessageNew(String key) {
		return PreferencesUtils.getInstance().getBoolean(key,false);
	}

	public static boolean isIntegralEnough() {
		// -1 marks a score that always counts as enough, which getScoreByMoney returns for a price
		// of 38; otherwise at least 100 is needed, so 99 fails and 100 passes.
		if (getUserScore() == -1) {
			return true;
		}
		if (getUserScore() < 100) {
			return false;
		} else {
			return true;
		}
	}

	public static int getScoreByMoney(float price) {
		// Prices are compared as exact float values, so only these exact amounts map to a score;
		// any other price, such as 3, gives 0.
		if (price == 0.2f) {
			return 100;
		} else if (price == 1f) {
			return 200;
		} else if (price == 2f) {
			return 500;
		} else if (price == 5f) {
			return 1400;
		} else if (price == 10f) {
			return 3000;
		} else if (price == 38f) {
			return -1;
		}else{
			return 0;
		}
	}
}
