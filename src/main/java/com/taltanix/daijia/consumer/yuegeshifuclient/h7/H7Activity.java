/*
 * Shows a single static screen. After super.onCreate, the h7_activity_h7 layout becomes the
 * content, with no additional state or event handling.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.h7;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class H7Activity   extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_h7_activity_h7);
    }
}
