/*
 * Lets the user pick one of three sharing ranges for a dynamic post and returns the choice to the
 * calling screen. onCreate sets the layout, initViews wires the title bar and finds the list, then
 * setupOptions turns the incoming "value" extra into a row index, builds the three rows and
 * attaches the adapter. The adapter draws each row from the shared options list and marks the row
 * at selectedIndex. Taps move selectedIndex, and the finish button sends that row's value and
 * title back with RESULT_OK.
 */
package com.brivovan.live.love.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DynamicOptionsActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private List<OptionItem> options = new ArrayList<>();
    /**
     * A position in options, not a value code: row 0 holds value 2, row 1 holds value 0, row 2
     * holds value 1.
     */
    private int selectedIndex;

    private class OptionItem {
        private int value;
        private String title;
        private String tips;

        OptionItem(int value, String title, String tips) {
            this.value = value;
            this.title = title;
            this.tips = tips;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }
    }

    private class OptionViewHolder {
        TextView titleView;
        TextView tipsView;
        ImageView iconView;
    }

    public class OptionsAdapter extends BaseAdapter {
        private Context context;

        public OptionsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder = null;
            // Rows are recycled, so child views are looked up only for a new row; a reused row
            // gets them back from its tag.
            if (convertView == null) {
                holder = new OptionViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.options_item_layout, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.options_item_title);
                holder.tipsView = (TextView) convertView.findViewById(R.id.options_item_tips);
                holder.iconView = (ImageView) convertView.findViewById(R.id.options_item_icon);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            OptionItem optionItem = options.get(position);
            holder.titleView.setText(optionItem.getTitle());
            // Only the first option has tips; empty tips are hidden with GONE so a recycled row
            // never shows leftover text.
            if (!TextUtils.isEmpty(optionItem.getTips())) {
                holder.tipsView.setVisibility(View.VISIBLE);
                holder.tipsView.setText(optionItem.getTips());
            } else {
                holder.tipsView.setVisibility(View.GONE);
            }
            // The whole list redraws on notifyDataSetChanged, so the check icon follows
            // selectedIndex and every other row gets the grey oval.
            if (position == selectedIndex) {
                holder.iconView.setImageResource(R.drawable.choice_icon);
            } else {
                holder.iconView.setImageResource(R.drawable.shape_oval_1_d8d8d8);
            }
            return convertView;
        }
    }

    private void setupOptions() {
        // Maps the value code to a row: 2 gives row 0, 0 gives row 1, anything else (such as 1 or
        // 5) gives row 2. A missing extra reads as 0, so it selects the close-friends row.
        int value = getIntent().getIntExtra("value", 0);
        if (value == 2) {
            selectedIndex = 0;
        } else if (value == 0) {
            selectedIndex = 1;
        } else {
            selectedIndex = 2;
        }

        // The order of these adds must match the mapping above, or the wrong row starts selected.
        options.add(new OptionItem(2, CommonUtils.getString(R.string.publicity), CommonUtils.getString(R.string.everyone_can_see)));
        options.add(new OptionItem(0, CommonUtils.getString(R.string.close_friends_only), ""));
        options.add(new OptionItem(1, CommonUtils.getString(R.string.myself_only), ""));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected skips the redraw.
                if (selectedIndex == position) {
                    return;
                }
                selectedIndex = position;
                ((OptionsAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
        // The click listener casts getAdapter() to OptionsAdapter, so any other adapter set here
        // would make taps throw.
        listView.setAdapter(new OptionsAdapter(this));
    }

    public void initViews() {
        TextView titleTextView = (TextView) findViewById(R.id.top_title);
        titleTextView.setText(CommonUtils.getString(R.string.select_sharing_range));

        findViewById(R.id.top_back).setOnClickListener(this);

        TextView rightBtn = (TextView) findViewById(R.id.top_right_text_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(CommonUtils.getString(R.string.finish));
        rightBtn.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.dynamic_options_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Back closes without calling setResult, so the caller receives RESULT_CANCELED
                // and no extras.
                finish();
                break;
            case R.id.top_right_text_btn: {
                Intent backIntent = new Intent();
                // Sends the value code, not the row index: with row 2 selected, "value" is 1 and
                // "value_name" is the myself-only title.
                backIntent.putExtra("value", options.get(selectedIndex).getValue());
                backIntent.putExtra("value_name", options.get(selectedIndex).getTitle());
                setResult(RESULT_OK, backIntent);
                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_options);
        // initViews must run first because setupOptions uses listView.
        initViews();
        setupOptions();
    }
}
