/*
 * Lets a user set a new password for the email passed in the "email" extra. onCreate binds and
 * styles the views, builds the ApiCallback and installs the click handlers; bindViews must come
 * before setupClickListeners, which dereferences the bound views. Save validates the two fields,
 * shows a progress dialog and posts the email, password and confirmation through ApiRequestTask.
 * Each callback hides the dialog, then either opens MainLoginActivity and finishes, or shows the
 * server's message or a generic failure text in a styled Snackbar.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelio.android.R;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.util.TypefaceCache;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {

    private ImageView imgArrow;
	private TextView tvResetPassword, tvReset, tvSave;
    private EditText etNewPassword, etConfirmPassword;
	String newPassword,confirmPassword,email;
	private ApiCallback listener;
	private Context context;
	
	
	/**
	 * Builds a long Snackbar on the activity's content root, with an OK action that dismisses it,
	 * white bold text and an accent background. If any step throws, for example textView being
	 * null when snackbar_text is not found, the exception is printed and nothing is shown.
	 */
	private void showSnackbar(String msg){

		try {
			final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
			final View parentLayout = snackbar.getView();
			snackbar.setAction("OK", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					snackbar.dismiss();
				}

			});
			snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
			parentLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
			// snackbar_text is the id the design support library gives the Snackbar's message
			// view.
			TextView textView = (TextView) parentLayout.findViewById(R.id.snackbar_text);
			textView.setTextColor(getResources().getColor(R.color.colorWhite));
			textView.setTypeface(Typeface.DEFAULT_BOLD);

			snackbar.show();


		} catch (Exception e) {
			e.printStackTrace();
		}		

	}
	
	private void bindViews(){
	    	
			tvResetPassword = findViewById(R.id.tv_reset_password);
			tvReset = findViewById(R.id.tv_reset);
			tvSave = findViewById(R.id.tv_save);
			etNewPassword = findViewById(R.id.edt_new_password);
			etConfirmPassword = findViewById(R.id.edt_confirm_password);
	        imgArrow = findViewById(R.id.img_arrow);
		
			tvResetPassword.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
			tvReset.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
			etNewPassword.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
			etConfirmPassword.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
			tvSave.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
	    }
	
	/**
	 * Every callback calls hideProgressDialog first, so the dialog shown on save is closed
	 * whatever the outcome. A JSON parse error or a missing "status" or "message" key lands in the
	 * catch and shows failed_password_reset.
	 */
	private void createApiListener() {
		listener = new ApiCallback() {
			
			@Override
			public void onResult(String url, String response) {
				hideProgressDialog();
				
				try {
					
					JSONObject resultJson = new JSONObject(response);
					
					// equalsIgnoreCase means "Success" or "SUCCESS" also count as success.
					if (resultJson.getString("status").equalsIgnoreCase("success")){
						
						Toast.makeText(getApplicationContext(), "Password have reset successfully", Toast.LENGTH_LONG).show();
						Intent intent=new Intent(ResetPasswordActivity.this, MainLoginActivity.class);
				    	startActivity(intent);
				    	finish();
														
					}else {						
						showSnackbar(resultJson.getString("message"));	
					}					
					
					
				} catch (Exception e) {
					showSnackbar(getString(R.string.failed_password_reset));
				}				
			}

			// Error bodies are parsed the same way as results: a body whose status is success
			// still opens the login screen, just without the toast.
			@Override
			public void onError(String url, String response) {	
				
				hideProgressDialog();
				try {
					
					JSONObject resultJson = new JSONObject(response);
					if (resultJson.getString("status").equalsIgnoreCase("success")){						
						Intent intent=new Intent(ResetPasswordActivity.this, MainLoginActivity.class);
					    startActivity(intent);
						finish();

					}else {
						showSnackbar(resultJson.getString("message"));	
					}					
					
					
				} catch (Exception e) {
					showSnackbar(getString(R.string.failed_password_reset));
				}
			}

			@Override
			public void onCancel(String url, String response) {

				hideProgressDialog();
				
				showSnackbar(getString(R.string.failed_password_reset));
			}

			@Override
			public void onTimeout() {

				hideProgressDialog();
				
				showSnackbar(getString(R.string.failed_password_reset));
			}
		};
	}
	
	/**
	 * The save handler checks in order: both fields empty, then new password empty, then a
	 * mismatch. For example, new "abc" with an empty confirm field fails the third check, and an
	 * empty new field with confirm "x" fails the second.
	 */
	private void setupClickListeners() {

		imgArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();

			}
		});
		
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				newPassword = etNewPassword.getText().toString().trim();
				confirmPassword = etConfirmPassword.getText().toString().trim();

				// Both values are trimmed before comparing, so "abc " and "abc" match, and the
				// trimmed text is what gets sent.
				if (etNewPassword.getText().toString().trim().length() ==0 && etConfirmPassword.getText().toString().trim().length() ==0) {						
					showSnackbar("Please fill all fields");
				}else if(etNewPassword.getText().toString().trim().length() ==0) {
					showSnackbar("Please enter new password");
				}else if (!etConfirmPassword.getText().toString().trim().equals(etNewPassword.getText().toString().trim())){
					showSnackbar("Please enter confirm password same as new password");
				}else {

					showProgressDialog("Please wait...");
					
					HashMap<String, String> map = new HashMap<>();
	    		    map.put("email", email);
					map.put("password", newPassword);
					map.put("confirm", confirmPassword);	
					
					// The second array element, "test", is passed to ApiRequestTask as is, next to
					// the url and the POST method.
					new ApiRequestTask(context, listener, map).execute(new String[]{
	        	            "https://203.0.113.10/store/index.php?route=restapi/account/reset", "test", "POST" });

				}				
				
			}
		});
	}
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);	
		context = this;
		// email stays null when the extra is absent, and that null is what goes into the request
		// map.
		email = getIntent().getStringExtra("email");
		
		bindViews();
		createApiListener();
		setupClickListeners();
	}
}
