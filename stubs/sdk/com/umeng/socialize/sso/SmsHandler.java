/* Stand-in for the Umeng share SDK: registers SMS; the stand-in needs no registration. */
package com.umeng.socialize.sso;

public class SmsHandler {
    public void addToSocialSDK() {
    }
}
