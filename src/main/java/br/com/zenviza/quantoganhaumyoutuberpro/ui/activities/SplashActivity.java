/*
 * Splash screen: once its views exist it opens the main activity and finishes, so pressing back
 * never returns here.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    public void onAfterViews(){
        openMainActivity();
    }

    protected void openMainActivity() {
        MainActivity_.intentBuilder(this).start();
        finish();
    }

}
