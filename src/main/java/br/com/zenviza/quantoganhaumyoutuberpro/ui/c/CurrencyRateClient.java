package br.com.zenviza.quantoganhaumyoutuberpro.ui.c;

import android.content.Context;

import org.a.c.b.j;
import org.a.c.f;
import org.a.e.a.k;

/**
 * Each fetch method sends one GET for a single USD currency pair (compact=ultra) and returns the
 * result as a String. The rate is not parsed here, so callers must extract it.
 */
public final class CurrencyRateClient implements CurrencyRateSource {

    private k client;
    private String cachedRate = "";

    public CurrencyRateClient(Context context) {
        client = new k();
        // Clearing c() before adding leaves the new j as its only entry.
        client.c().clear();
        client.c().add(new j());
    }

    @Override
    public String fetchUsdToEurRate() {
        // Every fetch method uses this same request; only the q pair in the URL differs.
        return client.a(
                "https://free.currencyconverterapi.com/api/v5/convert?q=USD_EUR&compact=ultra&apiKey=YOUR_API_KEY",
                f.GET,
                null,
                String.class
        ).b();
    }

    @Override
    public String fetchUsdToBrlRate() {
        return client.a(
                "https://free.currencyconverterapi.com/api/v5/convert?q=USD_BRL&compact=ultra&apiKey=YOUR_API_KEY",
                f.GET,
                null,
                String.class
        ).b();
    }

    @Override
    public String fetchUsdToInrRate() {
        return client.a(
                "https://free.currencyconverterapi.com/api/v5/convert?q=USD_INR&compact=ultra&apiKey=YOUR_API_KEY",
                f.GET,
                null,
                String.class
        ).b();
    }

    @Override
    public String fetchUsdToGbpRate() {
        return client.a(
                "https://free.currencyconverterapi.com/api/v5/convert?q=USD_GBP&compact=ultra&apiKey=YOUR_API_KEY",
                f.GET,
                null,
                String.class
        ).b();
    }

    @Override
    public String fetchUsdToAudRate() {
        return client.a(
                "https://free.currencyconverterapi.com/api/v5/convert?q=USD_AUD&compact=ultra&apiKey=YOUR_API_KEY",
                f.GET,
                null,
                String.class
        ).b();
    }

    @Override
    public String fetchUsdToRubRate() {
        return client.a(
                "https://free.currencyconverterapi.com/api/v5/convert?q=USD_RUB&compact=ultra&apiKey=YOUR_API_KEY",
                f.GET,
                null,
                String.class
        ).b();
    }
}
