/*
 * Declares Retrofit endpoints for price history, current contracts, the exchange rate, full
 * futures prices and diagram data. Each one fixes its method in the path and adds its arguments as
 * query parameters. Every method except getKurs returns a Call, which must be executed or
 * enqueued; getKurs returns an RxJava Single.
 */
package ua.com.priredor.data.rest;

import java.util.ArrayList;

import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import ua.com.priredor.data.model.data.ContractData;
import ua.com.priredor.data.model.data.ExchangeData;
import ua.com.priredor.data.model.data.FuturesHistoryData;
import ua.com.priredor.data.model.data.HistoryData;
import ua.com.priredor.data.model.data.PriceFuturesData;

/**
 * Price requests. Each sends the query its caller signs (method=...&symbol|culture|contract=...)
 * and the signature in "salt".
 */
public interface ForecastService {

    @GET("api?method=gethistory")
    Call<HistoryData> gethistory(@Query("symbol") String symbol, @Query("salt") String salt);

    @GET("api?method=getcurrent")
    Call<ArrayList<ContractData>> getCurrent(@Query("culture") String culture, @Query("salt") String salt);

    /**
     * Same method as PrireDorClient's getExchange, but it also takes a salt parameter.
     */
    @GET("api?method=getkurs")
    Single<ExchangeData> getKurs(@Query("salt") String salt);

    @GET("api?method=getFullPrices")
    Call<PriceFuturesData> getFullPrices(@Query("contract") String contract, @Query("salt") String salt);

    @GET("api?method=getDiagram")
    Call<FuturesHistoryData> getDiagram(@Query("contract") String contract, @Query("salt") String salt);
}
