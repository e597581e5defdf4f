/*
 * Stores each member as JSON under the key "member" plus its id, so several members can be kept
 * side by side. save writes this object and findOne reads one back.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.data;

import com.google.gson.Gson;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.DaijiaApplication;

/** A member who logged in on this device, kept in the device store. */
public class Member {
    public long memberId;
    public String memberName;
    public String memberPhone;
    public long memberCompanyId;
    public String memberCompanyName;

    public void save() {
        DaijiaApplication.store().edit().putString("member" + memberId, new Gson().toJson(this)).commit();
    }

    public static Member findOne(long memberId) {
        // With no entry for that id, the default null makes Gson return null, so callers get null
        // rather than an empty member.
        return new Gson().fromJson(DaijiaApplication.store().getString("member" + memberId, null), Member.class);
    }
}
