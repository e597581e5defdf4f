/*
 * Presents one layout only. onCreate runs the base Activity setup, then inflates e4_activity_g6,
 * and the class holds no state and handles no events.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.e4;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class G6Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_e4_activity_g6);

    }
}
