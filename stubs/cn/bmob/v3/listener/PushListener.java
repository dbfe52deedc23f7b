// Stand-in for the Bmob push SDK: result of a push.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class PushListener {
    public abstract void done(BmobException e);
}
