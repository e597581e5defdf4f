/*
 * Displays a single layout. onCreate initializes the base Activity, then inflates j9_activity_k10,
 * and the class holds no fields or callbacks.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.j9;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class K10Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_j9_activity_k10);
    }
}
