// Stand-in for the outside chat demo (Easemob): only the current user's nick that the app reads.
package com.easemob.chatuidemo;

public class DemoApplication {
    public static String currentUserNick = "";
}
