/*
 * Shows one static screen. onCreate initializes the base Activity, then inflates the
 * e4_activity_e4 layout, with no further state, input or result handling.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.e4;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class E4Activity  extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_e4_activity_e4);
    }
}
