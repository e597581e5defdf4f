/*
 * Presents one static view. After super.onCreate, the j9_activity_l11 layout is set as content,
 * with no input, state or result handling.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.j9;

import android.app.Activity;
import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class L11Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_taltanix_daijia_consumer_yuegeshifuclient_j9_activity_l11);
    }
}
