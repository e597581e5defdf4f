/*
 * Displays a single fixed view. After base Activity setup, onCreate sets the e4_activity_f5 layout
 * as content, and it keeps no fields or callbacks.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.e4;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class F5Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_e4_activity_f5);
    }
}
