/*
 * Displays one static layout. The base Activity initializes first, then k10_activity_l11 becomes
 * the content, and the class has no other members.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.k10;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class L11Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_k10_activity_l11);
    }
}
