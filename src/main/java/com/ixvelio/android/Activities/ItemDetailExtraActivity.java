/*
 * Shows a fixed list of extras and returns the tapped one to the caller as the "result" extra with
 * RESULT_OK. The back arrow finishes without setting a result, so the caller gets the default
 * cancelled result.
 */
package com.ixvelio.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvelio.android.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ItemDetailExtraActivity extends BaseActivity {

    String[] items = new String[] { " Tomato sausage  ", " Broccoli  ",
            " Asparagus  ", " Grandma's Roasted Potatoes  " };
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private ImageView arrowImage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_detail_extra_frag);

        listView = (ListView) findViewById(R.id.listview);

        arrowImage = (ImageView) findViewById(R.id.img_arrow);

        arrowImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Reads from items rather than the adapter, which works because the adapter's list
                // is filled from items in the same order; strings are returned with their padding
                // spaces.
                String item = items[position];

                Intent result = new Intent();
                result.putExtra("result", item);
                setResult(RESULT_OK, result);
                finish();
            }
        });

        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(items));
        adapter = new ArrayAdapter<String>(ItemDetailExtraActivity.this, R.layout.item_detail_extra_row, R.id.rowTextView, list);

        listView.setAdapter(adapter);
    }
}
