/*
 * Supplies USD conversion rates for six currencies, one method each, every call answering with the
 * service's JSON text.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.c;

/**
 * Source of the USD exchange rates; each method returns the service's JSON text, such as
 * {"USD_EUR": 0.9}.
 */
public interface CurrencyRateSource {

    String fetchUsdToEurRate();

    String fetchUsdToBrlRate();

    String fetchUsdToInrRate();

    String fetchUsdToGbpRate();

    String fetchUsdToAudRate();

    String fetchUsdToRubRate();
}
