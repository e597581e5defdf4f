/*
 * Shows one fixed screen. The base Activity is set up first, then j9_activity_j9 becomes the
 * content, and no events or data are handled.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.j9;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class J9Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_j9_activity_j9);
    }
}
