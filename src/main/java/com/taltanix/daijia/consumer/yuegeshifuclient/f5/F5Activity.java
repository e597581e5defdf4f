/*
 * Shows a static screen. The base Activity is initialized first, then the f5_activity_f5 layout
 * becomes the content, with nothing else handled.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.f5;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class F5Activity  extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_f5_activity_f5);
    }
}
