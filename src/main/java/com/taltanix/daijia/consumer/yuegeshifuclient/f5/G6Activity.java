/*
 * Displays one fixed layout. onCreate completes base Activity setup, then inflates f5_activity_g6,
 * and there are no fields, listeners or returned results.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.f5;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class G6Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_f5_activity_g6);
    }
}
