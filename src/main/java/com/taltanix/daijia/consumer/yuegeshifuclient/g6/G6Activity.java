/*
 * Shows one static screen. onCreate initializes the base Activity, then inflates the
 * g6_activity_g6 layout, with no state, input or result handling.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.g6;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class G6Activity  extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_g6_activity_g6);

    }
}
