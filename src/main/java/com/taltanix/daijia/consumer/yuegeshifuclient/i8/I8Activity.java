/*
 * Shows one screen only. onCreate runs base Activity setup, then sets i8_activity_i8 as content,
 * and it keeps no fields, listeners or results.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.i8;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class I8Activity   extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_i8_activity_i8);
    }
}
