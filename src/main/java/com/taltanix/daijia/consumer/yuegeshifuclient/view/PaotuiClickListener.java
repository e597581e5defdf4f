/*
 * Handles a tap on the 跑腿 service tab of MapActivity. It records the choice on the activity,
 * resets the style of every tab in noScrollContainer, highlights the tapped one and slides the
 * detail panel into place.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

class PaotuiClickListener implements View.OnClickListener {
    final MapActivity activity;
    final TextView txtPaotui;

    PaotuiClickListener(MapActivity activity, TextView txtPaotui) {
        this.activity = activity;
        this.txtPaotui = txtPaotui;
    }

    @Override
    public void onClick(View v) {
        activity.isServiceOnclick = true;
        activity.currentServiceType = "跑腿";
        // Every child of noScrollContainer must hold a TextView with id service_type, otherwise
        // the cast or the setBackgroundDrawable call fails.
        for (int i = 0; i < activity.noScrollContainer.getChildCount(); i++) {
            TextView txt = (TextView) activity.noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
            txt.setBackgroundDrawable(null);
            txt.setTextColor(activity.getResources().getColor(R.color.black_bg));
        }

        // Styling comes after the loop, so the tapped tab, reset along with the others, ends up as
        // the only highlighted one.
        txtPaotui.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.service_type_bg));
        txtPaotui.setTextColor(activity.getResources().getColor(R.color.white));
        // Animates translationY to 0 over 500 ms, moving the panel back to its laid-out position
        // from any offset.
        ObjectAnimator.ofFloat(activity.zhuancheDetailContainer, "translationY", 0).setDuration(500).start();
    }
}
