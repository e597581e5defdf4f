/*
 * Presents a static view. Base Activity setup precedes inflating the h7_activity_j9 layout, and no
 * input, state or result is handled here.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.h7;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class J9Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_h7_activity_j9);
    }
}
