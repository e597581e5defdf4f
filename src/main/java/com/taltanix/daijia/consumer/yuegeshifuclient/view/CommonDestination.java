/*
 * Lists the member's saved addresses and returns the tapped one to the caller. The list starts
 * empty and is bound to a two-line adapter. The request fills that same list with one map per
 * address and notifies the adapter. A tap reads the map at that position and returns its four
 * values under the same keys ManuallyLocateActivity returns.
 */
package com.taltanix.daijia.consumer.yuegeshifuclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.yuegeshifuclient.R;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.Api;
import com.taltanix.daijia.consumer.yuegeshifuclient.app.UiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The member's common addresses; a tap returns lat, lng, business and detail. */
public class CommonDestination extends BaseActivity {
    /**
     * The adapter reads this very list, so the callback must add rows to it rather than to a new
     * list.
     */
    private final List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_destination);
        ListView list = (ListView) findViewById(R.id.common_address_list);
        // business goes on the first text line and detail on the second; lat and lng stay in the
        // map and are not shown.
        final SimpleAdapter adapter = new SimpleAdapter(this, addresses, android.R.layout.simple_list_item_2,
                new String[]{"business", "detail"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> address = addresses.get(position);
                // The casts match what the callback puts in: lat and lng boxed as Double, business
                // and detail as String.
                setResult(RESULT_OK, new Intent().putExtra("lat", (Double) address.get("lat"))
                        .putExtra("lng", (Double) address.get("lng")).putExtra("business", (String) address.get("business"))
                        .putExtra("detail", (String) address.get("detail")));
                finish();
            }
        });
        // The member id is 0 when no one has logged in.
        Api.getInstance().commonAddresses(getMyPreferences().getLong("memberID", 0), new UiCallback(this) {
            @Override
            public void success(JsonElement data) {
                // Rows are appended to whatever the list already holds.
                for (JsonElement element : data.getAsJsonArray()) {
                    JsonObject row = element.getAsJsonObject();
                    Map<String, Object> address = new HashMap<String, Object>();
                    // Each row must carry all four fields, business and detail as strings and lat
                    // and lng as numbers.
                    address.put("business", row.get("business").getAsString());
                    address.put("detail", row.get("detail").getAsString());
                    address.put("lat", row.get("lat").getAsDouble());
                    address.put("lng", row.get("lng").getAsDouble());
                    addresses.add(address);
                }
                // Without this call the screen stays empty even though the list holds rows.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
