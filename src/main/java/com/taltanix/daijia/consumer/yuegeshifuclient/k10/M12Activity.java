/*
 * Presents a single fixed view. onCreate completes base Activity setup, then inflates
 * k10_activity_m12, with no state, events or results handled.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.k10;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class M12Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_k10_activity_m12);
    }
}
