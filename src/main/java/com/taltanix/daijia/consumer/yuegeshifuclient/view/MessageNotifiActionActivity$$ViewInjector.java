/*
 * Binds the single xListView field of MessageNotifiActionActivity from id message_xlist, failing
 * if that view is absent or of the wrong type, and reset sets it back to null.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;

public class MessageNotifiActionActivity$$ViewInjector<T extends MessageNotifiActionActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_xlist, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.message_xlist, "field 'xListView'");
  }

  @Override
  public void reset(T target) {
    target.xListView = null;
  }
}
