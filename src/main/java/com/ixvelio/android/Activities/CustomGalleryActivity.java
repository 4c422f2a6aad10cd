/*
 * Shows the device's external-storage images in a grid and returns the path of the tapped image to
 * the caller. onCreate builds the toolbar, configures the image loader, then sets up the grid, and
 * the adapter and the scroll listener share that one loader. Image paths are read from the
 * MediaStore, reordered so the highest IDs come first, and passed to the adapter. The empty-state
 * image is then shown or hidden. A tap ends the activity at once with result code 6 and the path
 * in the "image" extra.
 */
package com.ixvelio.android.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ixvelio.android.R;
import com.ixvelio.android.media.GalleryAdapter;
import com.ixvelio.android.media.GalleryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends BaseActivity {

	/**
	 * Created in setupGallery on the thread running onCreate, so every Runnable posted to it runs
	 * on that thread.
	 */
	Handler handler;
	GalleryAdapter imageAdapter;

	ImageView noMediaImage;

	GridView gridView;

	Button okButton;

	private ImageLoader imageLoader;
	Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		setupToolbar();

		// Must run before setupGallery, because the adapter and the scroll listener are both
		// constructed with imageLoader.
		initImageLoader();
		setupGallery();
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			// The toggle only gives visual feedback, since the activity finishes right away, so
			// exactly one image path is ever returned.
			imageAdapter.toggleSelection(v, position);

			Intent i = new Intent();
			i.putExtra("image", imageAdapter.getGalleryItem(position).path);

			Log.d("552855", "adapter.getSelected().get(0).sdcardPath" + imageAdapter.getGalleryItem(position).path);
			// Callers must match result code 6 rather than RESULT_OK and read the path from the
			// "image" extra.
			setResult(6, i);
			finish();
		}
	};

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		TextView titleView = (TextView) toolbar.findViewById(R.id.title_header);
		titleView.setText(getResources().getString(R.string.choose_photo_library));
		titleView.setVisibility(View.VISIBLE);
		toolbar.setNavigationIcon(R.drawable.arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initImageLoader() {
		// Any failure during setup is swallowed; if it happens before imageLoader is assigned, the
		// field stays null and the adapter and scroll listener receive null.
		try {
			// The cache is a hidden folder under the external storage root; mkdirs simply returns
			// false when the folder already exists.
			String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
			new File(CACHE_DIR).mkdirs();

			File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), CACHE_DIR);

			// RGB_565 stores two bytes per pixel, half of ARGB_8888, which keeps grid thumbnails
			// cheaper in memory.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getBaseContext()).defaultDisplayImageOptions(defaultOptions).diskCache(new UnlimitedDiskCache(cacheDir)).memoryCache(new WeakMemoryCache()).build();

			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);

		} catch (Exception e) {

		}
	}

	private void setupGallery() {
		handler = new Handler();
		gridView = (GridView) findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);
		imageAdapter = new GalleryAdapter(getApplicationContext(), imageLoader);

		// Receives the same loader instance that the adapter uses.
		PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);

		gridView.setOnScrollListener(listener);

		findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
		gridView.setOnItemClickListener(itemClickListener);

		imageAdapter.setSelectionMode(true);
		gridView.setAdapter(imageAdapter);
		noMediaImage = (ImageView) findViewById(R.id.imgNoMedia);

		okButton = (Button) findViewById(R.id.btnGalleryOk);
		// Hidden because a single tap already returns the result.
		okButton.setVisibility(View.GONE);

		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				// handler belongs to the UI thread, so loadImages and setItems run on the UI
				// thread rather than on this new thread; the Looper prepared here only serves this
				// thread, and is quit once the items are set so the thread ends.
				final Looper looper = Looper.myLooper();
				handler.post(new Runnable() {

					@Override
					public void run() {
						imageAdapter.setItems(loadImages());
						updateEmptyView();
						looper.quit();
					}
				});
				Looper.loop();
			};
		}.start();

	}

	private void updateEmptyView() {
		// True when loadImages returned nothing: a null cursor, zero rows, or a query that threw.
		if (imageAdapter.isEmpty()) {
			noMediaImage.setVisibility(View.VISIBLE);
		} else {
			noMediaImage.setVisibility(View.GONE);
		}

	}

	private ArrayList<GalleryItem> loadImages() {
		ArrayList<GalleryItem> images = new ArrayList<GalleryItem>();

		try {
			// Columns to read: file path and ID
			String[] projection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID };
			// Create the cursor pointing to the SDCard
			Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, // Which columns to return
					null, // Return all rows
					null, MediaStore.Images.ImageColumns._ID);
			// A null cursor or zero rows leave the list empty, which later shows the no-media
			// image.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					GalleryItem item = new GalleryItem();
					// Only the file path is stored; the _ID column serves only as the sort key of
					// the query.
					item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

					images.add(item);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The query sorts by _ID ascending, so reversing puts the highest IDs first: IDs 3, 7, 9
		// become 9, 7, 3.
		Collections.reverse(images);
		return images;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Consumes every options item without acting on it; back navigation goes through the
		// toolbar's navigation listener instead.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
}
