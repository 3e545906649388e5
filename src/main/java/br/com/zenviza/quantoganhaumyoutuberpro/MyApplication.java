package br.com.zenviza.quantoganhaumyoutuberpro;

import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

/**
 * Gerenciador principal do App.
 * Inicializa os kits de relatórios e o banco de dados ActiveAndroid
 *
 */

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
        // ActiveAndroid is set up here, before any Activity starts, so FavoriteChannel selects,
        // deletes and saves always find the database ready.
        ActiveAndroid.initialize(this);
    }
}
