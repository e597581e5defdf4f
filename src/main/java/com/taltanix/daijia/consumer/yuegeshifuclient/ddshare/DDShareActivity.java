/*
 * Receives share-SDK callbacks. Each lifecycle hook, request and response is handed to
 * DDShareActivityUtil along with this activity, which also acts as the event handler.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.autonavi.minimap.ddshare.DDShareActivityUtil;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    @Override
    public void finish() {
        // The helper runs first, while the activity is still open, and super.finish() then closes
        // it.
        DDShareActivityUtil.finish(this);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate. It passes this twice: once as the activity, and once as
        // the IDDAPIEventHandler that receives onReq and onResp.
        DDShareActivityUtil.onCreate(savedInstanceState, this, this);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // The helper alone decides whether a panel menu is shown.
        return DDShareActivityUtil.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public void onReq(BaseReq iBaseReq) {
        DDShareActivityUtil.onReq(iBaseReq, this);
    }

    @Override
    public void onResp(BaseResp iBaseResp) {
        DDShareActivityUtil.onResp(iBaseResp, this);
    }
}
