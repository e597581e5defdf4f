/*
 * Presents one layout. onCreate performs base Activity initialization, then inflates
 * g6_activity_i8, and nothing else is stored, listened for or returned.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.g6;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class I8Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_g6_activity_i8);
    }
}
