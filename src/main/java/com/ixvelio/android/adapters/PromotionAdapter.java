/*
 * Lists coupons as rows showing the code, name and description, each with a "more" link that opens
 * PromotionPopupActivity and an apply button. Row views are cached in a PromotionViewHolder stored
 * in the view's tag. The apply action goes to the supplied CartListener as "applycoupon" with the
 * coupon. The couponNav preference hides the apply button and also blocks its action.
 */
package com.ixvelio.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelio.android.Activities.PromotionPopupActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.api.CouponListResponse;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.util.List;

public class PromotionAdapter extends BaseAdapter
{
  private Activity activity;
  /**
   * Static and shared by every instance; each constructor call replaces it.
   */
  private static LayoutInflater inflater=null;
  List<CouponListResponse.Coupon> promotions;
  private CartListener listener;

  public PromotionAdapter(Activity a,List<CouponListResponse.Coupon> promotions,CartListener listener) {
    activity = a;
    this.promotions =promotions;
    inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.listener = listener;
  }
  public int getCount() {
    return promotions.size();
  }

  public Object getItem(int position) {
    return position;
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(final int position, View convertView, ViewGroup parent) {

    final View vi;

    if(convertView==null)
    {
      vi = inflater.inflate(R.layout.activity_promotions_row, null);
      holder = new PromotionViewHolder();
      holder.couponId = (TextView) vi.findViewById(R.id.tv_coupon_id);
      holder.cashBack = (TextView) vi.findViewById(R.id.tv_cash_back);
      holder.description = (TextView) vi.findViewById(R.id.tv_description);
      holder.moreButton = (TextView) vi.findViewById(R.id.tv_more);
      holder.applyButton = (TextView) vi.findViewById(R.id.tv_apply);

      Typeface tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Medium.ttf");
      holder.couponId.setTypeface(tf);

      tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
      holder.cashBack.setTypeface(tf);

      tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Medium.ttf");
      holder.description.setTypeface(tf);

      // Visibility is decided only when a row is inflated, and recycled rows keep what was set
      // then. INVISIBLE keeps the button's space in the layout.
      boolean flag = AppPreferences.getInstance(activity).isCouponNav();
      if(flag){
        holder.applyButton.setVisibility(View.INVISIBLE);
      }else{
        holder.applyButton.setVisibility(View.VISIBLE);
      }

      vi.setTag(holder);
    }else{
      vi = convertView;
      holder = (PromotionViewHolder) vi.getTag();
    }

    final CouponListResponse.Coupon promotion = promotions.get(position);
    // Each field is stripped of line breaks, tabs and carriage returns and then trimmed, so "
    // SAVE10\n" shows as "SAVE10".
    holder.couponId.setText(promotion.getCode().replaceAll("\n","").replaceAll("\t","").replaceAll("\r","").trim());
    holder.cashBack.setText(promotion.getName().replaceAll("\n","").replaceAll("\t","").replaceAll("\r","").trim());
    holder.description.setText(promotion.getDescription().replaceAll("\n","").replaceAll("\t","").replaceAll("\r","").trim());

    holder.moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Reads the coupon from promotions at click time and passes its end date, code,
        // description and name as extras under these keys.
        Intent intent = new Intent(activity, PromotionPopupActivity.class);
        intent.putExtra("_valid_till", promotions.get(position).getDateEnd());
        intent.putExtra("_code", promotions.get(position).getCode());
        intent.putExtra("_description", promotions.get(position).getDescription());
        intent.putExtra("_name", promotions.get(position).getName());
        activity.startActivity(intent);
      }
    });

    holder.applyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The preference is read again at click time, so a button left visible on a recycled row
        // still does nothing while couponNav is set.
        boolean flag = AppPreferences.getInstance(activity).isCouponNav();
        if(!flag){
          // Sends the coupon captured when the row was bound.
          listener.onAction("applycoupon", position, promotion);
        }
      }
    });

    return vi;
  }

  /**
   * Holds the holder of the row being bound; each getView call overwrites it.
   */
  private PromotionViewHolder holder=null;
  class PromotionViewHolder{

    TextView couponId;
    TextView cashBack;
    TextView description;
    TextView moreButton;
    TextView applyButton;

  }
}
