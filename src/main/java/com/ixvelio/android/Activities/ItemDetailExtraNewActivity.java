/*
 * Shows a multiple-choice list built from a string array resource. When the button is tapped, it
 * returns the checked entries under "selectedItems" as a String array with RESULT_OK, then closes.
 */
package com.ixvelio.android.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ixvelio.android.R;

import java.util.ArrayList;

public class ItemDetailExtraNewActivity extends Activity implements View.OnClickListener {

    Button showButton;
    ListView listView;
    ArrayAdapter<String> adapter;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_detail_extra_new_frag);

        bindViews();

        String[] values = getResources().getStringArray(R.array.sports_array);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, values);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        showButton.setOnClickListener(this);
    }


    private void bindViews() {
        listView = (ListView) findViewById(R.id.list);
        showButton = (Button) findViewById(R.id.btnShowCheckedItems);
    }

    @Override
    public void onClick(View v) {
        // The array may hold false entries for positions that were unchecked, hence the valueAt
        // test. For example, checking 0 and 3 and then unchecking 0 can leave {0: false, 3: true},
        // which returns only item 3. Keys are ascending, so the output follows list order.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < checked.size(); i++) {

            int position = checked.keyAt(i);

            if (checked.valueAt(i))
                selectedItems.add(adapter.getItem(position));
        }

        // Copied into an array because the result is stored with putStringArray; an empty
        // selection yields an empty array.
        String[] outputStrArr = new String[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            outputStrArr[i] = selectedItems.get(i);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArray("selectedItems", outputStrArr);
        setResult(RESULT_OK, new Intent().putExtras(bundle));

        finish();
    }
}
