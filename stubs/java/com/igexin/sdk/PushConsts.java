// Stand-in for the Getui push SDK (a push service; no registry serves it): the keys of the
// broadcast the service sends to the app's receiver.
package com.igexin.sdk;

public class PushConsts {
    public static final String CMD_ACTION = "action";
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;
}
