/*
 * Lists the products saved locally as favourites in CartStorage, reloading them on every resume,
 * and lets the user open one or delete it. onCreateView inflates the layout, binds the ListView
 * and builds the listeners before onResume calls loadFavourites. loadFavourites wraps a fresh
 * CartStorage read in a new FavouritesAdapter. Taps come back through itemClickListener by row
 * position into favItems, so the adapter and the listener must share that one list.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.ItemDetailActivity;
import com.ixvelio.android.DB.CartStorage;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.FavouritesAdapter;
import com.ixvelio.android.api.ProductSummary;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;

import java.util.List;

public class FavouritesListFragment extends Fragment {

    private ListView listView;
    private Context context;
    CartListener itemClickListener;
    ApiCallback apiCallback;
    FavouritesAdapter adapter;
    /**
     * Favourites read from CartStorage; the adapter is built over this list, so removing an entry
     * here removes its row.
     */
    List<ProductSummary> favItems;
    private final String favListApiKey = "fav_list_api";
    private final String removeFavListKey = "remove_fav_list";
    boolean created;
    private int position = 0;

    private void initListeners(){
        itemClickListener = new CartListener() {
            @Override
            public void onAction(String action, int position, Object data) {
                // The row is looked up before branching, so every action needs a valid index into
                // favItems.
                ProductSummary item = favItems.get(position);
                if(action.equals("item")){
                    Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                    intent.putExtra("_id" , item.getProductId());
                    intent.putExtra("_name" , item.getName());
                    intent.putExtra("_desc" , item.getDescription());
                    intent.putExtra("_image" ,item.getImage());
                    intent.putExtra("_currecy" , "QR");
                    intent.putExtra("_price" , item.getPrice());
                    // No rating is available for a saved favourite here, so the extra is an empty
                    // string.
                    intent.putExtra("_rating" , "");
                    startActivity(intent);
                } else if(action.equals("favDelete")){
                    // The row is removed and the list refreshed before the id is deleted from
                    // CartStorage; item was fetched earlier, so its id is still at hand.
                    favItems.remove(position);
                    adapter.notifyDataSetChanged();
                    CartStorage.getInstance(context).removeProduct(item.getProductId());
                } else if(action.equals("open")){
                    Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                    intent.putExtra("_id" , item.getProductId());
                    intent.putExtra("_name" , item.getName());
                    intent.putExtra("_desc" , item.getDescription());
                    // A second put with the same key replaces the first, so "open" sends an empty
                    // description while "item" sends the real one.
                    intent.putExtra("_desc" , "");
                    intent.putExtra("_image" ,item.getImage());
                    intent.putExtra("_currecy" , "QR");
                    intent.putExtra("_price" , item.getPrice());
                    intent.putExtra("_rating" , "");
                    startActivity(intent);
                }

            }
        };

        // onResult is empty, and the other three paths only hide the progress dialog.
        apiCallback = new ApiCallback() {
            @Override
            public void onResult(String action, String message) {
            }

            @Override
            public void onError(String action, String message) {
                ((BaseActivity) context).hideProgressDialog();
            }

            @Override
            public void onTimeout() {
                ((BaseActivity) context).hideProgressDialog();
            }

            @Override
            public void onCancel(String action, String message) {
                ((BaseActivity) context).hideProgressDialog();
            }

        };
    }

    private void loadFavourites(){
        // Reads CartStorage afresh on every call, so a deletion shows up as soon as the fragment
        // resumes.
        favItems = CartStorage.getInstance(context).getProducts();
        Log.d("favItem", "onCreateView: "+favItems.size());
        // The adapter needs the Activity, so nothing is bound while the fragment is detached.
        if(getActivity()!=null) {
            adapter = new FavouritesAdapter(getActivity(), favItems, itemClickListener);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favourites_list_frag, null, false);
        context = getActivity();
        listView = (ListView) rootView.findViewById(R.id.listview);
        // onCreateView runs before onResume, so itemClickListener exists when loadFavourites
        // passes it to the adapter.
        initListeners();
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        created = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebuilds the list every time the fragment resumes, for example after returning from
        // ItemDetailActivity.
        loadFavourites();
    }
}
