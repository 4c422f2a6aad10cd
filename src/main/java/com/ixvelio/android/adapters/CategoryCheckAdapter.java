/*
 * Shows categories as a RecyclerView list of checkbox rows and keeps the adapter positions of the
 * ticked rows in checkedPositions. Each bind sets the checkbox and the label colour from that list
 * and gives the row holder a new listener. A checkbox click runs that listener, which updates the
 * list, rebinds the row and tells the hosting context which category id is now current, so the
 * context must implement CartListener.
 */
package com.ixvelio.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.api.CategoriesResponse;
import com.ixvelio.android.callback.CartListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryCheckAdapter extends RecyclerView.Adapter {
  ArrayList<String> labels = null;
  /**
   * Adapter positions of ticked rows, in the order they were ticked; the last entry decides the id
   * sent to the context.
   */
  ArrayList<Integer> checkedPositions = null;
  List<CategoriesResponse.Category> items;
  Context context;

  public CategoryCheckAdapter(Context context, ArrayList<String> labels, List<CategoriesResponse.Category> items) {
    this.context = context;
    this.labels = labels;
    this.checkedPositions = new ArrayList<>();
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((FilterViewHolder) holder, position);
  }

  /**
   * The checkbox follows checkedPositions on every bind, so a recycled row never keeps another
   * category's check mark.
   */
  public void bindItem(final FilterViewHolder filterViewHolder, final int position) {
    filterViewHolder.checkBox.setChecked(checkedPositions.contains(position));

    final CategoriesResponse.Category category = items.get(position);
    // Line breaks, tabs and carriage returns are stripped before trimming, so a name sent as
    // "Shoes\r\n" shows as "Shoes".
    String name = category.getName().replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "").trim();
    filterViewHolder.nameText.setText(name);

    if(filterViewHolder.checkBox.isChecked()){
      filterViewHolder.nameText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent));
    }else{
      filterViewHolder.nameText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_filter_black));
    }

    filterViewHolder.setListener(new CartListener() {
      @Override
      public void onAction(String action, int index, Object item) {
        // The cast makes this remove the value, not the element at that index. Removing before
        // re-adding keeps one entry per position and moves a re-ticked row to the end. Ticking 2
        // then 5 gives [2, 5] and sends row 5's id; unticking 5 leaves [2]. The category id must
        // be a decimal integer string, or parseInt throws.
        checkedPositions.remove((Integer) position);
        if ((Boolean) item) checkedPositions.add(position);
        // Rebinding the row reapplies the accent or black text colour for its new state.
        notifyItemChanged(position);
        // The last ticked category that is still ticked is the one sent, or none (0).
        ((CartListener) context).onAction(action, checkedPositions.isEmpty() ? 0
            : Integer.parseInt(items.get(checkedPositions.get(checkedPositions.size() - 1)).getCategoryId()), null);
      }
    });
  }

  public FilterViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_horizontal_list, viewGroup, false);
    return new FilterViewHolder(view);
  }

  public static class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public CheckBox checkBox;
    public TextView nameText;
    private CartListener listener;
    public FilterViewHolder(View itemView) {
      super(itemView);
      checkBox = (CheckBox) itemView.findViewById(R.id.idProductImage);
      nameText = (TextView) itemView.findViewById(R.id.idProductName);
      itemView.setOnClickListener(this);
      checkBox.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    public void setListener(CartListener listener) {
      this.listener = listener;
    }

    @Override
    public void onClick(View view) {
      // Only checkbox clicks are reported; clicks elsewhere on the row do nothing. isChecked() is
      // read after the checkbox has toggled, so it gives the new state.
      if (view == checkBox) listener.onAction("category", getAdapterPosition(), checkBox.isChecked());
    }

    @Override
    public boolean onLongClick(View view) {
      // Returning false leaves long presses unhandled.
      return false;
    }
  }
}
