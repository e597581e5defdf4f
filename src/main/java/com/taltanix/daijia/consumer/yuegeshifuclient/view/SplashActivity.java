package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.os.Bundle;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.presenter.SplashPresenter;

/** The start: locates the passenger and loads the company settings, then opens the map. */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SplashPresenter presenter = new SplashPresenter(this);
        presenter.locate();
        presenter.loadSettings();
    }
}
