package br.com.zenviza.quantoganhaumyoutuberpro;

import android.support.multidex.MultiDexApplication;

import b.a.a.a.c;

import com.a.a.a_2;
import com.activeandroid.ActiveAndroid;

/**
 * Gerenciador principal do App.
 * Inicializa os kits de relatórios e o banco de dados ActiveAndroid
 *
 */

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        c.a(this, new a_2());
        c.a(this, new com.a.a.a.a_2());
        // ActiveAndroid is set up here, before any Activity starts, so FavoriteChannel selects,
        // deletes and saves always find the database ready.
        ActiveAndroid.initialize(this);
    }
}
