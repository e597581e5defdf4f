/*
 * Presents a single view. After the base Activity's onCreate, the f5_activity_h7 layout is set as
 * content, and no other behaviour or state exists.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.f5;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class H7Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_f5_activity_h7);
    }
}
