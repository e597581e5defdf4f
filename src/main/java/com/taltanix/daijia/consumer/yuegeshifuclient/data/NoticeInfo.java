package com.taltanix.daijia.consumer.yuegeshifuclient.data;

/** A notice sent to the members. */
public class NoticeInfo {
    public long noticeId;
    public String title;
    public String content;
    public long created;
}
