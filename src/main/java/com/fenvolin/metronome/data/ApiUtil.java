/*
 * Wraps every call the app makes to the Bmob cloud backend, behind one instance built lazily in a
 * holder class. Results arrive asynchronously through one of two callback styles. HttpCallback
 * receives objects through success or failure. ApiResultListener receives an int code: 0 for
 * success, -1 for an empty result or a local check, 2 for an unknown user, otherwise the
 * BmobException error code. The guitar and video lists read a SharedPreferencesUtil cache first
 * and fall back to it when the network fails. addUser and getUser store the user's server objectId
 * through UserUtil, and editUser reads it back, so one of them must succeed before editUser
 * targets the right row.
 */
package com.fenvolin.metronome.data;

import android.text.TextUtils;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobInstallationManager;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.fenvolin.metronome.app.MyApp;
import com.fenvolin.metronome.data.bean.Config;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.GuitarBean;
import com.fenvolin.metronome.data.bean.MyInstallation;
import com.fenvolin.metronome.data.bean.RechargeList;
import com.fenvolin.metronome.data.bean.RechargePay;
import com.fenvolin.metronome.data.bean.RecommendGuitar;
import com.fenvolin.metronome.data.bean.VersionInfo;
import com.fenvolin.metronome.data.bean.VideoInfo;
import com.fenvolin.metronome.data.bean.feedback;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.HttpCallback;
import com.fenvolin.metronome.util.LogUtil;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.UserUtil;

import java.util.List;

public class ApiUtil {

    /**
     * The JVM initialises SingletonHolder only on first access and only once, so INSTANCE is
     * created lazily without explicit locking.
     */
    public static ApiUtil getInstance() {
        return ApiUtil.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ApiUtil INSTANCE = new ApiUtil();
    }

    /**
     * 获取吉他谱
     */
    public void getGuitarList(int limit, final HttpCallback httpCallback) {
        //判断缓存是否在有效期内
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
        // A cache hit needs both a valid time window and a non-empty list; an empty cached list
        // falls through to the network query.
        if (sharedPreferencesUtil.isCacheTime("guitar_list_cache_key", 5040000L)) {
            List<Guitar> list = sharedPreferencesUtil.getGuitarList();
            if (list != null && list.size() != 0) {
                LogUtil.i("使用缓存吉他谱数据：" + list.size());
                httpCallback.success(list);
                return;
            }
        }
        //获取服务器资源
        BmobQuery<Guitar> query = new BmobQuery<>();
        query.setLimit(limit);
        // findObjects returns at once and calls done later. On success the fresh list is written
        // to the cache as Gson JSON, so a later call within the window can reuse it.
        query.findObjects(new FindListener<Guitar>() {
            @Override
            public void done(List<Guitar> list, BmobException e) {
                if (e == null) {
                    sharedPreferencesUtil.setGuitarJson(new Gson().toJson(list));
                    httpCallback.success(list);
                } else {
                    //失败使用缓存
                    List<Guitar> cachedList = sharedPreferencesUtil.getGuitarList();
                    if (cachedList != null && cachedList.size() != 0) {
                        LogUtil.i("获取吉他谱数据出错使用缓存：" + cachedList.size());
                        httpCallback.success(cachedList);
                    } else {
                        httpCallback.failure("获取数据失败");
                    }
                }
            }
        });
    }

    /**
     * 获取视频列表
     */
    public void getVideoList(final HttpCallback httpCallback) {
        //判断缓存是否在有效期内
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
        // Same cache-then-network flow as getGuitarList, with its own cache key and window value
        // and no result limit set on the query.
        if (sharedPreferencesUtil.isCacheTime("video_cache_key", 1440000L)) {
            List<VideoInfo> infos = sharedPreferencesUtil.getVideoList();
            if (infos != null && infos.size() != 0) {
                httpCallback.success(infos);
                return;
            }
        }

        BmobQuery<VideoInfo> query = new BmobQuery<>();
        query.findObjects(new FindListener<VideoInfo>() {
            @Override
            public void done(List<VideoInfo> videos, BmobException e) {
                if (e == null) {
                    //成功
                    sharedPreferencesUtil.setVideoList(videos);
                    httpCallback.success(videos);
                } else {
                    // The stored list is used on failure regardless of age; only a missing or
                    // empty cache turns into failure.
                    List<VideoInfo> infos = sharedPreferencesUtil.getVideoList();
                    if (infos == null || infos.size() == 0) {
                        httpCallback.failure("获取数据失败");
                    } else {
                        httpCallback.success(infos);
                    }
                }
            }
        });
    }

    /**
     * 添加用户反馈
     */
    public void addFeedback(feedback mode, final ApiResultListener apiResultListener) {
        // Maps the save outcome onto ApiResultListener: 0 with null text on success, otherwise the
        // Bmob error code and the exception string.
        mode.save(new SaveListener<String>() {
            public void done(String id, BmobException e) {
                if (e == null) {
                    apiResultListener.onResult(0, null);
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 添加用户下载记录
     */
    public void addDownloadRecord(GuitarBean guitarBean, final ApiResultListener apiResultListener) {
        String id = "";
        guitarBean.setDevicesId(TextUtils.isEmpty(id) ? "无" : id);
        // The record is saved with devicesId already set, so that field is part of the stored row.
        guitarBean.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if (e == null) {
                    apiResultListener.onResult(0, null);
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 添加充值记录
     */
    public void addRrcharge(RechargeList mode) {
        // The save outcome is not passed back to the caller.
        mode.save(new SaveListener<String>() {
            public void done(String id, BmobException e) {
            }
        });
    }

    /***
     * 添加用户
     */
    public void addUser(user user, final ApiResultListener apiResultListener) {
        // s is the objectId Bmob assigns to the new row.
        user.save(new SaveListener<String>() {
            public void done(String s, BmobException e) {
                if (e == null) {
                    apiResultListener.onResult(0, null);
                    // This runs after onResult returns, so code inside the listener still reads
                    // the previously stored objectId.
                    UserUtil.setUserObjectId(s);
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 获取最新版本
     */
    public void getVersionInfo(final ApiResultListener apiResultListener) {
        BmobQuery<VersionInfo> bmobQuery = new BmobQuery<>();
        // The outcome depends only on whether rows came back: any rows give code 0 with the whole
        // list as JSON, and no rows give -1 with an empty string.
        bmobQuery.findObjects(new FindListener<VersionInfo>() {
            @Override
            public void done(List<VersionInfo> data, BmobException e) {
                if (data != null && data.size() != 0) {
                    apiResultListener.onResult(0, new Gson().toJson(data));
                } else {
                    apiResultListener.onResult(-1, "");
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUser(final user object, final ApiResultListener apiResultListener) {
        BmobQuery<user> query = new BmobQuery<>();
        // Matches on the app's own "id" column, not on Bmob's objectId.
        query.addWhereEqualTo("id", object.getId());
        query.findObjects(new FindListener<user>() {
            @Override
            public void done(List<user> list, BmobException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        // Fills the caller's object in place from the first match, so the caller
                        // reads score, type, status and flags from its own instance after code 0.
                        object.setUserScore(list.get(0).getUserScore());
                        object.setObjectId(list.get(0).getObjectId());
                        object.setFristRecharge(list.get(0).isFristRecharge());
                        object.setUserType(list.get(0).getUserType());
                        object.setUserStaue(list.get(0).getUserStaue());
                        object.setFreeQQ(list.get(0).isFreeQQ());
                        object.setFreeRecommend(list.get(0).isFreeRecommend());
                        object.setFreeCode(list.get(0).isFreeCode());
                        // Stores the server objectId so that editUser updates this row.
                        UserUtil.setUserObjectId(list.get(0).getObjectId());
                        apiResultListener.onResult(0, null);
                    } else {
                        // Code 2 means the query succeeded but no row has this id.
                        apiResultListener.onResult(2, "没有该用户");
                    }
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 获取用户列表
     */
    public void getUserList(String id, final ApiResultListener apiResultListener) {
        BmobQuery<user> query = new BmobQuery<>();
        // Returns at most 100 rows, most recently updated first. An empty or null id drops the
        // filter, so all users are listed.
        query.setLimit(100);
        query.order("-updatedAt");
        if (!TextUtils.isEmpty(id)) {
            query.addWhereEqualTo("id", id);
        }
        query.findObjects(new FindListener<user>() {
            @Override
            public void done(List<user> list, BmobException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        apiResultListener.onResult(0, new Gson().toJson(list));
                    } else {
                        apiResultListener.onResult(-1, "");
                    }
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 修改用户信息
     */
    public void editUser(user object, final ApiResultListener apiResultListener) {
        // The row is chosen by the objectId stored in UserUtil, not by the passed object, so a
        // stale stored id updates the wrong row.
        object.update(UserUtil.getUserObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    apiResultListener.onResult(0, null);
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 修改用户信息
     */
    public void editUser2(user object, final ApiResultListener apiResultListener) {
        // Unlike editUser, the target row comes from the object itself, so its objectId must
        // already be set, for example by getUser.
        object.update(object.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    apiResultListener.onResult(0, null);
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 充值
     */
    public void pupUser(String id, int quantity, final ApiResultListener apiResultListener) {
        // A fresh user carries only the fields set below. The score is written as quantity, not
        // added to it: pupUser(id, 50, l) leaves userScore at 50.
        final user user = new user();
        user.setUserScore(quantity);
        user.setFristRecharge(true);
        user.update(id, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    apiResultListener.onResult(0, null);
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 获取充值列表
     */
    public void getPayList(final ApiResultListener apiResultListener) {
        BmobQuery<RechargePay> bmobQuery = new BmobQuery<>();
        bmobQuery.findObjects(new FindListener<RechargePay>() {
            @Override
            public void done(List<RechargePay> object, BmobException e) {
                if (e == null) {
                    if (object != null && object.size() > 0) {
                        apiResultListener.onResult(0, new Gson().toJson(object));
                    } else {
                        apiResultListener.onResult(-1, "");
                    }
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    public void modifyInstallationUser(final String userId) {
        BmobQuery<MyInstallation> query = new BmobQuery<>();
        // Bmob's installation id for this device is the key used to find its row.
        String installationId = BmobInstallationManager.getInstallationId();
        query.addWhereEqualTo("installationId", installationId);
        query.findObjectsObservable(MyInstallation.class).subscribe(
                data -> {
                    // Only the first matching row is updated; an empty result is just logged.
                    if (data.size() > 0) {
                        MyInstallation installation = data.get(0);
                        installation.setUserId(userId);
                        installation.setVersionName(CommonUtil.getVersionName(MyApp.getContext()));
                        // The update is a second asynchronous step started from the query
                        // callback; both outcomes are only logged.
                        installation.updateObservable().subscribe(result -> {
                            LogUtil.i("更新设备用户信息成功！");
                        }, e -> LogUtil.i("更新设备用户信息失败：" + e));
                    } else {
                        LogUtil.i("后台不存在此设备Id的数据，请确认此设备Id是否正确！\n" + installationId);
                    }
                }, e -> LogUtil.i("查询设备信息失败：" + e)
        );
    }

    /**
     * 推送消息
     */
    public void pushMessage(String userId, String message, final ApiResultListener apiResultListener) {
        // An empty or null message is rejected with -1 before any push is attempted.
        if (TextUtils.isEmpty(message)) {
            apiResultListener.onResult(-1, "推送消息不可为空");
            return;
        }
        BmobPushManager<BmobInstallation> bmobPush = new BmobPushManager<>();
        //查询installation表中属性为android的Installation
        BmobQuery<BmobInstallation> query = BmobInstallation.getQuery();
        query.addWhereEqualTo("deviceType", "android");

        // Only null skips the user filter, so a null userId pushes to every Android installation.
        if (userId != null) {
            query.addWhereEqualTo("userId", userId);
        }
        bmobPush.setQuery(query);
        bmobPush.pushMessage(message, new PushListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    apiResultListener.onResult(0, "推送成功");
                } else {
                    // Failures return -1 with the cause and message joined, not the Bmob error
                    // code.
                    apiResultListener.onResult(-1, e.getCause() + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取用户充值记录
     */
    public void getUserPayList(final ApiResultListener apiResultListener) {
        //获取服务器资源
        BmobQuery<RechargeList> query = new BmobQuery<>();
        // The 30 newest recharge records, by creation time.
        query.setLimit(30);
        query.order("-createdAt");
        query.findObjects(new FindListener<RechargeList>() {
            @Override
            public void done(List<RechargeList> object, BmobException e) {
                if (e == null) {
                    if (object != null && object.size() > 0) {
                        apiResultListener.onResult(0, new Gson().toJson(object));
                    } else {
                        apiResultListener.onResult(-1, "");
                    }
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 获取用户反馈列表
     */
    public void getFeedbackList(final ApiResultListener apiResultListener) {
        //获取服务器资源
        BmobQuery<feedback> query = new BmobQuery<>();
        // The 30 newest feedback entries, by creation time, using the same code scheme as
        // getUserPayList.
        query.setLimit(30);
        query.order("-createdAt");
        query.findObjects(new FindListener<feedback>() {
            @Override
            public void done(List<feedback> object, BmobException e) {
                if (e == null) {
                    if (object != null && object.size() > 0) {
                        apiResultListener.onResult(0, new Gson().toJson(object));
                    } else {
                        apiResultListener.onResult(-1, "");
                    }
                } else {
                    apiResultListener.onResult(e.getErrorCode(), e.toString());
                }
            }
        });
    }

    /**
     * 上传歌谱
     */
    public void addGuitar(final Guitar guitar, final ApiResultListener apiResultListener) {
        guitar.save(new SaveListener<String>() {
            public void done(String id, BmobException e) {
                // The save result goes through commonListener, which also allows a null listener.
                commonListener(apiResultListener, id, e);
            }
        });
    }

    /**
     * Same 0 or error-code mapping as the other writers. When apiResultListener is null, the
     * result is silently dropped.
     */
    public void commonListener(ApiResultListener apiResultListener, String id, BmobException e) {
        if (e == null) {
            if (apiResultListener != null) {
                apiResultListener.onResult(0, null);
            }
        } else {
            if (apiResultListener != null) {
                apiResultListener.onResult(e.getErrorCode(), e.toString());
            }
        }
    }

    /**
     * 获取推荐吉他列表
     */
    public void getGuitarRecommendList(final HttpCallback httpCallback) {
        //获取服务器资源
        BmobQuery<RecommendGuitar> query = new BmobQuery<>();
        // The 20 newest recommendations. Failure passes the exception string, and a successful
        // empty list still goes to success.
        query.setLimit(20);
        query.order("-createdAt");
        query.findObjects(new FindListener<RecommendGuitar>() {
            @Override
            public void done(List<RecommendGuitar> object, BmobException e) {
                if (e == null) {
                    httpCallback.success(object);
                } else {
                    httpCallback.failure(e.toString());
                }
            }
        });
    }

    /**
     * 获取吉他谱下载记录
     */
    public void getDownloadGuitarList(int skip, final HttpCallback httpCallback) {
        BmobQuery<GuitarBean> query = new BmobQuery<>();
        // Pages of up to 500 records: skip 0 returns records 1 to 500, and skip 500 returns 501 to
        // 1000.
        query.setSkip(skip);
        query.setLimit(500);
        query.findObjects(new FindListener<GuitarBean>() {
            @Override
            public void done(List<GuitarBean> object, BmobException e) {
                if (e == null) {
                    httpCallback.success(object);
                } else {
                    httpCallback.failure(e.toString());
                }
            }
        });
    }

    /**
     * 获取配置信息
     */
    public void getConfig(final HttpCallback httpCallback) {
        BmobQuery<Config> query = new BmobQuery<>();
        query.findObjects(new FindListener<Config>() {
            @Override
            public void done(List<Config> object, BmobException e) {
                // Only the first Config row is used. Any empty result, including one caused by an
                // error, goes to failure with a fixed message.
                if (object != null && object.size() != 0) {
                    httpCallback.success(object.get(0));
                } else {
                    httpCallback.failure("失败");
                }
            }
        });
    }

}
