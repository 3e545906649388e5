/*
 * Fetches exchange rates from US dollars to six currencies over HTTP and returns each response
 * body as an unparsed string. Every fetch method appends a fixed path and currency-pair query to
 * baseUrl and sends a GET through the single RestTemplate built in the constructor, so all calls
 * share its converter setup. The requests are synchronous and block the calling thread until the
 * body arrives.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.c;

import android.content.Context;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class CurrencyRateClient implements CurrencyRateSource {

    /**
     * Read once per instance from the currency.api.url system property, with the built-in host
     * used when the property is unset. The value must not end in a slash, because each request
     * path already starts with one.
     */
    private final String baseUrl = System.getProperty("currency.api.url", "https://free.currencyconverterapi.com");

    private RestTemplate client;
    private String cachedRate = "";

    public CurrencyRateClient(Context context) {
        client = new RestTemplate();
        // Clearing the converters before adding leaves the StringHttpMessageConverter as the only one.
        client.getMessageConverters().clear();
        client.getMessageConverters().add(new StringHttpMessageConverter());
    }

    @Override
    public String fetchUsdToEurRate() {
        // A null request entity sends the GET with no body or extra headers. RestTemplate's
        // default error handler throws on 4xx and 5xx replies, so a failed call raises an
        // exception instead of returning a body.
        return client.exchange(
                baseUrl + "/api/v5/convert?q=USD_EUR&compact=ultra&apiKey=YOUR_API_KEY",
                HttpMethod.GET,
                null,
                String.class
        ).getBody();
    }

    @Override
    public String fetchUsdToBrlRate() {
        return client.exchange(
                baseUrl + "/api/v5/convert?q=USD_BRL&compact=ultra&apiKey=YOUR_API_KEY",
                HttpMethod.GET,
                null,
                String.class
        ).getBody();
    }

    @Override
    public String fetchUsdToInrRate() {
        return client.exchange(
                baseUrl + "/api/v5/convert?q=USD_INR&compact=ultra&apiKey=YOUR_API_KEY",
                HttpMethod.GET,
                null,
                String.class
        ).getBody();
    }

    @Override
    public String fetchUsdToGbpRate() {
        return client.exchange(
                baseUrl + "/api/v5/convert?q=USD_GBP&compact=ultra&apiKey=YOUR_API_KEY",
                HttpMethod.GET,
                null,
                String.class
        ).getBody();
    }

    @Override
    public String fetchUsdToAudRate() {
        return client.exchange(
                baseUrl + "/api/v5/convert?q=USD_AUD&compact=ultra&apiKey=YOUR_API_KEY",
                HttpMethod.GET,
                null,
                String.class
        ).getBody();
    }

    @Override
    public String fetchUsdToRubRate() {
        return client.exchange(
                baseUrl + "/api/v5/convert?q=USD_RUB&compact=ultra&apiKey=YOUR_API_KEY",
                HttpMethod.GET,
                null,
                String.class
        ).getBody();
    }
}
