/*
 * Presents a single static view. onCreate completes super.onCreate, then inflates i8_activity_k10,
 * and there is no other state or behaviour.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.i8;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class K10Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_i8_activity_k10);
    }
}
