/*
 * Stand-in for Tencent YSDK's UserRelationRet (the signed-in user's profile query).
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag;
    public String msg;
    public int platform;
    public Vector<PersonInfo> persons;
}
