/*
 * Starts ItemListActivity at once and finishes itself, so Back from the list does not come back to
 * this screen.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mainIntent = new Intent(SplashActivity.this, ItemListActivity.class);
        startActivity(mainIntent);
        finish();
    }
}
