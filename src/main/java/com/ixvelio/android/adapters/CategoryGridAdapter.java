/*
 * Supplies a grid with one FilterItemView per label string, marked as selected when its position
 * is in selectedIndexes.
 */
package com.ixvelio.android.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvelio.android.api.FilterItemView;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {
  private String[] items;
  private Activity activity;
  /**
   * Raw list filled by callers; contains(position) boxes the position as an Integer, so only
   * Integer entries ever match.
   */
  public List selectedIndexes;

  public CategoryGridAdapter(String[] items, Activity activity) {
    this.items = items;
    this.activity = activity;
    selectedIndexes = new ArrayList();
  }

  public int getCount() {
    return this.items.length;
  }

  public Object getItem(int position) {
    return this.items[position];
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    FilterItemView filterItem;
    if (convertView == null)
      filterItem = new FilterItemView(activity);
    else {
      // Recycled views are assumed to be FilterItemViews made here, and bind resets both the text
      // and the selection.
      filterItem = (FilterItemView) convertView;
    }

    filterItem.bind(items[position], selectedIndexes.contains(position));

    return filterItem;
  }
}
