/*
 * Lets the member share an invitation through QQ, QZone, WeChat, WeChat Moments or SMS. onCreate
 * reads the share text, title, image address and link from preferences, shows the text on screen
 * and loads the image into the page with a Volley image loader. The same values go into
 * per-platform content objects on the Umeng share controller, whose listeners report each result
 * as a toast. A tap on a platform row posts the share to that platform. onResume and onPause
 * report the page to Umeng analytics, and onDestroy unregisters the listeners and stops the
 * request queue.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.BitmapCache;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class MySpreadActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout share_qq;
    private LinearLayout share_qzone;
    private LinearLayout share_sms;
    private LinearLayout share_weixin;
    private LinearLayout share_weixincircle;
    private TextView show_content;


    /**
     * Created in onCreate and owned by this activity; it is stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ImageView img_two_code;

    /**
     * Every preference read below defaults to the empty string, so these four values are empty
     * when nothing is stored.
     */
    private String shareContent = "";
    private String shareTitle = "";
    private String shareImage;
    private String shareURL;

    /**
     * App credentials passed to the QQ, QZone and WeChat handlers below.
     */
    private static final String QQAppId = "YOUR_QQ_APP_ID";
    private static final String QQAppSecret = "YOUR_QQ_APP_SECRET";
    private static final String WxAppId = "YOUR_WX_APP_ID";
    private static final String WxAppSecret = "YOUR_WX_APP_SECRET";

    /**
     * Controller looked up by the descriptor "com.umeng.share"; the share media, platform list and
     * listeners set below all live on it.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private SocializeListeners.SnsPostListener postListener;
    private SocializeListeners.SnsPostListener repeatedPostListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tuiguang);
        ((TextView) findViewById(R.id.title)).setText("邀请好友");
        img_two_code = (ImageView) findViewById(R.id.share_image);
        share_qq = (LinearLayout) findViewById(R.id.share_qq);
        share_qzone = (LinearLayout) findViewById(R.id.share_qzone);
        share_weixin = (LinearLayout) findViewById(R.id.share_weixin);
        share_weixincircle = (LinearLayout) findViewById(R.id.share_wxcircle);
        share_sms = (LinearLayout) findViewById(R.id.share_sms);
        show_content = (TextView) findViewById(R.id.share_content);
        share_qq.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_weixincircle.setOnClickListener(this);
        share_sms.setOnClickListener(this);

        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue,
                new BitmapCache());

        // 获取本地存储
        SharedPreferences sharedPreferences = getMyPreferences();
        shareImage = sharedPreferences.getString("shareImage", "");
        shareContent = sharedPreferences.getString("shareContent", "");
        shareTitle = sharedPreferences.getString("shareTitle", "");
        shareURL = sharedPreferences.getString("shareURL", "");
        // Runs after the four reads above because it shows shareContent and loads shareImage.
        loadPicture();

        // shareImage is the image's address, as the image loader above reads it.
        mController.setShareMedia(new UMImage(this, shareImage));
        // Names the five platforms this screen offers. The add*Platform calls that follow register
        // their handlers and set the content object for each one.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS);

        addSMSPlatform();
        addQQQZonePlatform();
        addWXPlatform();

        postListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // A code of 200 gives the success toast. A code of -101 adds a no-authorization
                // reason to the failure toast, and any other code shows the failure toast alone.
                if (eCode == 200) {
                    Toast.makeText(MySpreadActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
                } else {
                    String eMsg = "";
                    if (eCode == -101) {
                        eMsg = "没有授权";
                    }
                    Toast.makeText(MySpreadActivity.this, "分享失败 " + eMsg,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        mController.registerListener(postListener);
        addSMSPlatform();
        addQQQZonePlatform();
        addWXPlatform();
        repeatedPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(MySpreadActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
                } else {
                    String eMsg = "";
                    if (eCode == -101) {
                        eMsg = "没有授权";
                    }
                    Toast.makeText(MySpreadActivity.this, "分享失败 " + eMsg,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        mController.registerListener(repeatedPostListener);
    }

    @Override
    protected void onDestroy() {
        // The share service outlives this screen, so it must not keep its listeners.
        mController.unregisterListener(postListener);
        mController.unregisterListener(repeatedPostListener);
        // Stops the queue's dispatchers, so no further image requests are processed after the
        // screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    // Image Loader 加载图片
    private void loadPicture() {
        // loadPicture is called from onCreate on the main thread, where runOnUiThread runs the
        // block at once rather than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show_content.setText(shareContent);
                // Volley's ImageLoader can call back right away with no bitmap while the request
                // is pending and again when it finishes, so only a non-null bitmap is set. An
                // error leaves the image view unchanged.
                imageLoader
                        .get(shareImage,
                                new ImageLoadListener(img_two_code) {
                                    @Override
                                    public void onResponse(
                                            ImageLoader.ImageContainer response,
                                            boolean isImmediate) {
                                        Bitmap bitmap = response.getBitmap();
                                        if (bitmap != null) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }
                                });
            }
        });

    }

    @Override
    public void backAction(View view) {
        // The slide animation is applied to this finish, so it must follow it directly.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 可根据多个按键的code
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so the two calls pair
        // up.
        MobclickAgent.onPageEnd("MySpreadScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MySpreadScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        // Only the SMS case changes content at click time; the other cases post the content
        // objects set up in onCreate. Each call passes no per-call listener.
        switch (v.getId()) {
            case R.id.share_qq:
                mController.postShare(this, SHARE_MEDIA.QQ, null);
                break;
            case R.id.share_qzone:
                mController.postShare(this, SHARE_MEDIA.QZONE, null);
                break;
            case R.id.share_weixin:
                mController.postShare(this, SHARE_MEDIA.WEIXIN, null);
                break;
            case R.id.share_wxcircle:
                mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
                break;
            case R.id.share_sms:
                // The SMS text is the share text followed by two spaces and the link.
                mController.setShareContent(shareContent + "  " + shareURL);
                mController.postShare(this, SHARE_MEDIA.SMS, null);
                break;
            default:
                break;
        }
    }


    /************************************* QQ QQ空间分享 ********************************************/
    /**
     * @功能描述 : 添加QQ和QQ空间平台支持，并设置分享内容（文字、标题、图片、目标地址）
     */
    private void addQQQZonePlatform() {
        // 添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(MySpreadActivity.this,
                QQAppId, QQAppSecret);
        // The QQ and QZone handlers are built with the same app ID and secret, and each is
        // registered with the SDK before its content is set.
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(MySpreadActivity.this,
                QQAppId, QQAppSecret);
        qZoneSsoHandler.addToSocialSDK();
        // 设置QQ空间分享内容
        Log.d("pictureurl", shareImage);
        // One image object serves both QQ and QZone. Its target URL is the image address itself,
        // while each content's target URL is shareURL.
        UMImage urlImage = new UMImage(MySpreadActivity.this, shareImage);
        urlImage.setTargetUrl(shareImage);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTargetUrl(shareURL);
        qzone.setTitle(shareTitle);
        qzone.setShareImage(urlImage);
        mController.setShareMedia(qzone);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareImage(urlImage);
        qqShareContent.setTargetUrl(shareURL);
        mController.setShareMedia(qqShareContent);
    }

    /************************************* 微信 微信朋友圈分享 ********************************************/
    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform() {

        // WeChat friends and Moments each need their own handler; setToCircle(true) switches the
        // second one to Moments.
        UMWXHandler wxHandler = new UMWXHandler(MySpreadActivity.this, WxAppId,
                WxAppSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(MySpreadActivity.this,
                WxAppId, WxAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        new UMImage(MySpreadActivity.this, shareImage);

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setShareContent(shareContent + "   " + shareURL);
        // 设置title
        weixinContent.setTitle(shareTitle);
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl(shareURL);
        // Both WeChat contents carry the link twice: once appended to the text after three spaces
        // and once as the target URL. Neither content is given an image here.
        mController.setShareMedia(weixinContent);
        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent + "   " + shareURL);
        // 设置朋友圈title
        circleMedia.setTitle(shareTitle);
        circleMedia.setTargetUrl(shareURL);
        mController.setShareMedia(circleMedia);

    }

    /************************************* 短信分享 ********************************************/
    private void addSMSPlatform() {
        // Registers SMS sharing with the SDK; unlike the other platforms, it takes no app
        // credentials.
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

}
