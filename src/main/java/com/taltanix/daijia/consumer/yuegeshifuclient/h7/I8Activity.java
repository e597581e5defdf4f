/*
 * Displays one fixed layout. onCreate initializes the base Activity first, then inflates
 * h7_activity_i8, and the class has no other members.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.h7;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class I8Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_h7_activity_i8);

    }
}
