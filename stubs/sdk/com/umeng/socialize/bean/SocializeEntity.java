/* Stand-in for the Umeng share SDK: the entity handed to share listeners. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
