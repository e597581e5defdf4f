package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.yuegeshifuclient.utils.DateFormatUtils;

/** Base of the screens that show the order of the "order" extra (layouts include order_info). */
public abstract class OrderInfoActivity extends BaseActivity {
    protected ShenBuOrder order;

    protected void showOrder(int layout) {
        setContentView(layout);
        order = (ShenBuOrder) getIntent().getSerializableExtra("order");
        setText(R.id.order_time, DateFormatUtils.format(order.serverTime, "yyyy-MM-dd HH:mm"));
        setText(R.id.order_status, order.getStatus());
        setText(R.id.out_set_place, "起点：" + order.startAddress);
        setText(R.id.to_place, "终点：" + order.endAddress);
        setText(R.id.driver_name, "司机：" + order.employName);
        setText(R.id.pay_money, "费用：" + order.realPay + "元");
    }

    /** daijia or zhuanche, as in the order URLs. */
    protected String service() {
        return order.getType() == 0 ? "daijia" : "zhuanche";
    }
}
