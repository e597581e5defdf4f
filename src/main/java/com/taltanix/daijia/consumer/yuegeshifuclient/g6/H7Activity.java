/*
 * Displays a fixed view. Base Activity setup runs first, then g6_activity_h7 is set as the
 * content, and the class keeps no fields or callbacks.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.g6;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class H7Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_g6_activity_h7);
    }
}
