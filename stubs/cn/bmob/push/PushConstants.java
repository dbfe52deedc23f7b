// Stand-in for the Bmob push SDK: the broadcast action that carries a push to this device.
package cn.bmob.push;

public class PushConstants {
    /** Action of the broadcast; the message JSON is in the extra "msg". */
    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
}
