/*
 * Displays a fixed layout. After the base Activity initializes, i8_activity_j9 is inflated as the
 * content, with nothing further handled by the class.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.i8;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class J9Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_i8_activity_j9);
    }
}
