/*
 * Shows a fixed screen. onCreate runs base Activity setup, then inflates k10_activity_k10, and
 * nothing else is stored or listened for.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.k10;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class K10Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_k10_activity_k10);
    }
}
