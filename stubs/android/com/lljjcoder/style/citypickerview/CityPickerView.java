/*
 * Stand-in for com.lljjcoder (citypickerview), which no registry here serves: only the calls this
 * app makes, written from its callers. A dialog with up to three linked columns read from a JSON
 * file in the app's assets: [{"id", "name", "children": [...]}]. Picking an item of one column
 * refills the next one.
 */
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private JSONArray data;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private final ListView[] columns = new ListView[3];
    private final JSONArray[] shown = new JSONArray[3];
    private final JSONObject[] chosen = new JSONObject[3];

    /** The asset this picker reads. */
    protected String assetName() {
        return "city.json";
    }

    public void init(Context context) {
        this.context = context;
        // The library brings its own city data; this stub reads the app's asset named above and
        // throws IllegalStateException when it is missing or not a JSON array.
        try (InputStream in = context.getAssets().open(assetName())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + assetName(), e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        hide();
        int count = config.getWheelType() == CityConfig.WheelType.PRO ? 1
                : config.getWheelType() == CityConfig.WheelType.PRO_CITY ? 2 : 3;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(config.getTitle());
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 16);
        root.addView(title);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            columns[i] = null;
            chosen[i] = null;
            if (i >= count) continue;
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            final int level = i;
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(level, position);
                }
            });
            row.addView(columns[i], new LinearLayout.LayoutParams(0, 600, 1));
        }
        root.addView(row);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
                hide();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onSelected(
                            chosen[0] == null ? null : new ProvinceBean(chosen[0].optString("id"), chosen[0].optString("name")),
                            chosen[1] == null ? null : new CityBean(chosen[1].optString("id"), chosen[1].optString("name")),
                            chosen[2] == null ? null : new DistrictBean(chosen[2].optString("id"), chosen[2].optString("name")));
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        fill(0, data);
        // The library shows wheels in a popup window; this stub builds a new Dialog of ListView
        // columns on every call.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Shows items in a column and chooses its first one. */
    private void fill(int level, JSONArray items) {
        if (level >= columns.length || columns[level] == null) return;
        List<String> names = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            names.add(items.optJSONObject(i).optString("name"));
        }
        shown[level] = items;
        columns[level].setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        chosen[level] = null;
        if (names.isEmpty()) {
            fill(level + 1, null);
        } else {
            choose(level, 0);
        }
    }

    private void choose(int level, int position) {
        JSONObject item = shown[level].optJSONObject(position);
        chosen[level] = item;
        columns[level].setItemChecked(position, true);
        fill(level + 1, item.optJSONArray("children"));
    }
}
