/*
 * Minimal AppCompat activity whose only work is inflating the activity_main layout when it is
 * created; it also keeps a retry count starting at zero, a limit of two and a log tag.
 */
package com.ixvelio.android.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixvelio.android.R;

public class MainActivity extends AppCompatActivity
{
    private  int retryCount = 0;
    private int maxRetries = 2;
    private static final String TAG = MainActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );
    }
}
