/*
 * Wraps each endpoint of the Api interface in a static method. Methods passed through startNow
 * have a doOnSuccess that writes the answer into DBFlow tables via replace before any subscriber
 * sees it. The remaining methods are cold Singles (or an Observable): they send nothing until
 * subscribed and store nothing. The storing methods delete either one culture's rows or the whole
 * table, and replace is synchronized on the class, so two answers never interleave their deletes
 * and saves. getDirections joins the caller's elevators with the distances the server returns.
 */
package ua.com.priredor.data.rest;

import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import timber.log.Timber;
import ua.com.priredor.data.model.AdamaPrice;
import ua.com.priredor.data.model.AdamaPriceContractsData;
import ua.com.priredor.data.model.AdamaPriceTemplate;
import ua.com.priredor.data.model.AdamaPricesTemplateData;
import ua.com.priredor.data.model.AddCultureResponseDTO;
import ua.com.priredor.data.model.CalculateDTO;
import ua.com.priredor.data.model.CalculatorResponseDTO;
import ua.com.priredor.data.model.CultureDTO;
import ua.com.priredor.data.model.CustomQuarter;
import ua.com.priredor.data.model.CustomQuarter_Table;
import ua.com.priredor.data.model.DateDTO;
import ua.com.priredor.data.model.DistrictDTO;
import ua.com.priredor.data.model.ElevatorDTO;
import ua.com.priredor.data.model.ExchangeRate;
import ua.com.priredor.data.model.Futures;
import ua.com.priredor.data.model.Futures_Table;
import ua.com.priredor.data.model.NewExchangeRate;
import ua.com.priredor.data.model.RegionDTO;
import ua.com.priredor.data.model.ResponseModel;
import ua.com.priredor.data.model.SinapiForecast;
import ua.com.priredor.data.model.SinapiForecastMinMax;
import ua.com.priredor.data.model.SinapiForecastMinMax_Table;
import ua.com.priredor.data.model.SinapiForecast_Table;
import ua.com.priredor.data.model.calendar.CalendarResponse;
import ua.com.priredor.data.model.data.AdamaPriceData;
import ua.com.priredor.data.model.data.CustomQuarterData;
import ua.com.priredor.data.model.data.ExchangeData;
import ua.com.priredor.data.model.data.SinapiForecastData;
import ua.com.priredor.data.model.elevators.Elevator;
import ua.com.priredor.data.model.elevators.ElevatorWithDirection;
import ua.com.priredor.data.model.elevators.ElevatorsResponse;
import ua.com.priredor.data.model.elevators.ElevatorsVersion;
import ua.com.priredor.data.model.profi_calc.CalculateProfiRequestModel;
import ua.com.priredor.data.model.profi_calc.CalculationResultModel;
import ua.com.priredor.data.model.profi_calc.CultureModel;

/**
 * Static client of the app's backend. The answers the screens read from the database (prices,
 * rates, forecasts, programmes, elevators) are stored there by the call itself: such a call starts
 * its request at once, because some callers drop the Single, and hands the stored answer to those
 * that subscribe.
 */
public class PrireDorClient {

    /**
     * Package-private Retrofit declaration. Every path fixes its api method in the query string;
     * POST calculations carry either query values or a Gson body.
     */
    interface Api {
        @GET("api?method=getadamaprice")
        Single<AdamaPriceData> getAdamaPrice();

        @GET("api?method=getkurs")
        Single<ExchangeData> getExchange();

        @GET("api?method=getnewkurs")
        Single<List<NewExchangeRate>> getNewKurs();

        @GET("api?method=getadamapricesversion")
        Single<AdamaPricesTemplateData> checkAdamaPricesVersion();

        @GET("api?method=getsinapiforecast")
        Single<SinapiForecastData> getSinapiForecast(@Query("culture") String culture);

        @GET("api?method=getsinapiforecastcustom")
        Single<CustomQuarterData> getSinapiForecastCustom(@Query("culture") String culture);

        @GET("api?method=getelevatorrecords")
        Single<ElevatorsResponse> loadElevators();

        @GET("api?method=getelevatorsversion")
        Single<ElevatorsVersion> checkElevatorsVersion();

        @GET("api?method=getcalendar")
        Single<CalendarResponse> getCalendar();

        @GET("api?method=getcultures")
        Single<List<CultureDTO>> getCultures();

        @GET("api?method=getdistricts")
        Single<List<DistrictDTO>> getDistricts();

        @GET("api?method=getregions")
        Single<List<RegionDTO>> getRegions();

        @GET("api?method=getelevators")
        Single<List<ElevatorDTO>> getElevatorsByRegionId(@Query("regionId") long regionId);

        @POST("api?method=calculate")
        Single<ResponseModel<CalculatorResponseDTO>> calculate(@Body CalculateDTO calculation, @Query("usePartial") boolean usePartial);

        @POST("api?method=changearea")
        Single<ResponseModel<CalculatorResponseDTO>> changeArea(@Query("executor") String executor, @Query("value") double area);

        @POST("api?method=changefinancing")
        Single<ResponseModel<CalculatorResponseDTO>> changeFinancing(@Query("executor") String executor, @Query("value") double amountUsd);

        @POST("api?method=addculture")
        Single<AddCultureResponseDTO> addCulture(@Query("executor") String executor, @Query("cultureId") long cultureId,
                                                 @Query("deliveryDate") long deliveryDate, @Query("productivity") double productivity);

        @GET("api?method=getdeliverydate")
        Single<ResponseModel<DateDTO>> getDeliveryDate(@Query("cultureId") long cultureId, @Query("startDate") long startDate, @Query("type") int type);

        @Streaming
        @GET
        Single<ResponseBody> downloadFile(@Url String fileUrl);

        @GET("api?method=getproficultures")
        Single<List<CultureModel>> getProfiCultures();

        @GET("api?method=getbeginprice")
        Single<Double> getBeginPrice(@Query("cultureId") int cultureId, @Query("time") long time);

        @POST("api?method=proficalculate")
        Single<CalculationResultModel> calculate(@Body CalculateProfiRequestModel request);

        @GET("api?method=getdirections")
        Single<Map<String, Float>> getDirections(@Query("lat") double lat, @Query("lng") double lng, @Query("ids") String elevatorIds);
    }

    /**
     * Builds a new Retrofit service on each call. ServiceGenerator reads the base URL property
     * every time, so a change to that property affects the next request.
     */
    private static Api api() {
        return ServiceGenerator.createService(Api.class);
    }

    /** Runs the request now on the io scheduler; subscribers get its one answer (or error). */
    private static <T> Single<T> startNow(Single<T> request) {
        // cache() subscribes upstream only once and replays the single result or error to every
        // later subscriber, so a subscriber that comes late does not trigger a second request.
        Single<T> answer = request.subscribeOn(Schedulers.io()).cache();
        // This subscription starts the request right away; errors are only logged here, and later
        // subscribers still receive the same error.
        answer.subscribe(result -> { }, Timber::e);
        return answer;
    }

    /** Replaces the table's rows (those the conditions match, or all) with the models, in their order. */
    private static synchronized void replace(Class<?> table, List<? extends BaseModel> models, SQLOperator... conditions) {
        // The delete runs first, so once the saves finish the table holds exactly the given
        // models, plus any rows the conditions did not match.
        SQLite.delete().from(table).where(conditions).execute();
        // Models are saved one at a time in list order, with no transaction around the loop.
        for (BaseModel model : models) {
            model.save();
        }
    }

    public static Single<AdamaPriceData> getAdamaPrice() {
        // doOnSuccess sits inside startNow, so the table is replaced on the io thread before the
        // cached answer reaches any subscriber. If the request fails, nothing is deleted and the
        // old rows stay.
        return startNow(api().getAdamaPrice().doOnSuccess(data -> replace(AdamaPrice.class, data.getData())));
    }

    /** Interbank rates, stored in the order the screens read them by position. */
    public static Single<ExchangeData> getExchange() {
        // Replaces the whole ExchangeRate table, keeping the server's order.
        return startNow(api().getExchange().doOnSuccess(data -> replace(ExchangeRate.class, data.getData())));
    }

    public static Single<List<NewExchangeRate>> getNewKurs() {
        return startNow(api().getNewKurs().doOnSuccess(rates -> replace(NewExchangeRate.class, rates)));
    }

    /** The programme rows shown beside the prices, stored as AdamaPriceContractsData. */
    public static Single<AdamaPricesTemplateData> checkAdamaPricesVersion() {
        // Copies each template's seven fields into a new AdamaPriceContractsData row, then
        // replaces the whole table with those rows. An empty template list empties the table.
        return startNow(api().checkAdamaPricesVersion().doOnSuccess(data -> {
            List<AdamaPriceContractsData> rows = new ArrayList<>();
            for (AdamaPriceTemplate template : data.getAdamaPrices()) {
                AdamaPriceContractsData row = new AdamaPriceContractsData();
                row.setId(template.getId());
                row.setKey(template.getKey());
                row.setName(template.getName());
                row.setAdamaProgram(template.getAdamaProgram());
                row.setAddSymbol(template.getAddSymbol());
                row.setContract(template.getContract());
                row.setType(template.getType());
                rows.add(row);
            }
            replace(AdamaPriceContractsData.class, rows);
        }));
    }

    /** Bank forecasts of the culture: type-0 forecast rows, one min/max row per quarter column, and futures. */
    public static Single<SinapiForecastData> getSinapiForecast(String culture) {
        // Scoped to one culture, so calls for different cultures each keep their own rows.
        return startNow(api().getSinapiForecast(culture).doOnSuccess(data -> {
            List<SinapiForecast> forecasts = new ArrayList<>();
            for (SinapiForecast forecast : data.getData()) {
                // Each server row is copied with type 0 and tagged with the requested culture.
                forecasts.add(new SinapiForecast(forecast, 0, culture));
            }
            SinapiForecastData.MinMaxForecast bounds = data.getMinMax();
            // Each entry is {column, min, max}; the constructor below takes them as (min, max,
            // column). For example, the first entry becomes a row for column "y1Q1" holding
            // bounds.getY1Q1Min() and bounds.getY1Q1Max().
            String[][] quarters = {
                    {"y1Q1", bounds.getY1Q1Min(), bounds.getY1Q1Max()}, {"y1Q2", bounds.getY1Q2Min(), bounds.getY1Q2Max()},
                    {"y1Q3", bounds.getY1Q3Min(), bounds.getY1Q3Max()}, {"y1Q4", bounds.getY1Q4Min(), bounds.getY1Q4Max()},
                    {"y2Q1", bounds.getY2Q1Min(), bounds.getY2Q1Max()}, {"y2Q2", bounds.getY2Q2Min(), bounds.getY2Q2Max()},
                    {"y2Q3", bounds.getY2Q3Min(), bounds.getY2Q3Max()}, {"y2Q4", bounds.getY2Q4Min(), bounds.getY2Q4Max()}};
            List<SinapiForecastMinMax> minMax = new ArrayList<>();
            for (String[] quarter : quarters) {
                // This produces exactly eight min/max rows, one per quarter column, all with type
                // 0 and this culture.
                minMax.add(new SinapiForecastMinMax(quarter[1], quarter[2], quarter[0], 0, culture));
            }
            Futures futures = data.getFutures();
            // The futures object from the answer is modified in place so that it is stored under
            // the requested culture.
            futures.setCulture(culture);
            // The three replace calls run one after another, each deleting only this culture's
            // rows in its own table.
            replace(SinapiForecast.class, forecasts, SinapiForecast_Table.culture.is(culture));
            replace(SinapiForecastMinMax.class, minMax, SinapiForecastMinMax_Table.culture.is(culture));
            replace(Futures.class, Collections.singletonList(futures), Futures_Table.culture.is(culture));
        }));
    }

    /** Min / consensus / max price per quarter of this and next year, stored as CustomQuarter rows. */
    public static Single<CustomQuarterData> getSinapiForecastCustom(String culture) {
        // Same culture-scoped replacement as getSinapiForecast, but for the CustomQuarter table.
        return startNow(api().getSinapiForecastCustom(culture)
                .doOnSuccess(data -> replace(CustomQuarter.class, data.getData(), CustomQuarter_Table.culture.is(culture))));
    }

    /** The version of the elevators list on the server. */
    public static Single<ElevatorsVersion> checkElevatorsVersion() {
        // Not passed through startNow: nothing is sent until subscribed, and nothing is stored.
        return api().checkElevatorsVersion();
    }

    /** Loads every elevator into the Elevator table and stores the version they have. */
    public static Single<ElevatorsResponse> loadElevators(ElevatorsVersion version) {
        // Elevator records are saved before the version. A failed request runs neither step, so
        // the stored version still matches the stored elevators.
        return startNow(api().loadElevators().doOnSuccess(data -> {
            replace(Elevator.class, data.getRecords());
            // Stores the version passed in by the caller, not one taken from this answer.
            replace(ElevatorsVersion.class, Collections.singletonList(version));
        }));
    }

    /** The programme calendar: programmes, their cultures and month cells keyed into the AdamaPrice codes. */
    public static Single<CalendarResponse> getCalendar() {
        // From here on, the methods only pass calls through. Retrofit's RxJava2 adapter runs them
        // on the subscribing thread unless the caller adds subscribeOn.
        return api().getCalendar();
    }

    public static Single<List<CultureDTO>> getCultures() {
        return api().getCultures();
    }

    public static Single<List<DistrictDTO>> getDistricts() {
        return api().getDistricts();
    }

    public static Single<List<RegionDTO>> getRegions() {
        return api().getRegions();
    }

    public static Single<List<ElevatorDTO>> getElevatorsByRegionId(long regionId) {
        return api().getElevatorsByRegionId(regionId);
    }

    public static Single<ResponseModel<CalculatorResponseDTO>> calculate(CalculateDTO calculation, boolean usePartial) {
        // Overloaded with the profit calculation below; the two differ only in the body type and
        // the usePartial query.
        return api().calculate(calculation, usePartial);
    }

    /** Recomputes the stored calculation with the id for a (smaller) area in ha. */
    public static Single<ResponseModel<CalculatorResponseDTO>> changeArea(String executor, double value) {
        return api().changeArea(executor, value);
    }

    /** Recomputes the stored calculation with the id for a new financed amount in USD. */
    public static Single<ResponseModel<CalculatorResponseDTO>> changeFinancing(String executor, double value) {
        return api().changeFinancing(executor, value);
    }

    /** The calculation's PDF; fileName is its urlToPDFFile. */
    public static Single<ResponseBody> downloadFile(String fileName) {
        // @Url lets the argument be either a full URL or a path relative to the base URL.
        // @Streaming leaves the body unbuffered, so the subscriber must read and close it.
        return api().downloadFile(fileName);
    }

    /** Window of payback / delivery dates (epoch seconds) for the culture after the start date; type 1 ZZR, 2 advance. */
    public static Single<ResponseModel<DateDTO>> getDeliveryDate(long cultureId, long startDate, int type) {
        return api().getDeliveryDate(cultureId, startDate, type);
    }

    /**
     * Moves the amount the last area change freed from the calculation to a second culture with its
     * delivery date (epoch seconds) and yield: [0] the first culture, [1] the added one.
     */
    public static Single<AddCultureResponseDTO> addCulture(String executor, long cultureId, long deliveryDate, double productivity) {
        return api().addCulture(executor, cultureId, deliveryDate, productivity);
    }

    public static Single<List<CultureModel>> getProfiCultures() {
        return api().getProfiCultures();
    }

    public static Single<Double> getBeginPrice(int cultureId, long time) {
        return api().getBeginPrice(cultureId, time);
    }

    public static Single<CalculationResultModel> calculate(CalculateProfiRequestModel request) {
        return api().calculate(request);
    }

    /** Each elevator the server knows, with its distance in metres from the origin. */
    public static Observable<ElevatorWithDirection> getDirections(List<ElevatorWithDirection> elevators, LatLng origin) {
        // Joins the ids with commas: elevators with ids 3, 7 and 12 give "3,7,12". An empty list
        // gives "".
        StringBuilder ids = new StringBuilder();
        for (ElevatorWithDirection elevator : elevators) {
            ids.append(ids.length() == 0 ? "" : ",").append(elevator.getId());
        }
        // Elevators come out in input order. Any elevator whose id is missing from the server's
        // map is dropped. For example, the map {"3": 1520.0, "12": 800.5} emits elevator 3 and
        // elevator 12, and skips 7.
        return api().getDirections(origin.latitude, origin.longitude, ids.toString())
                .flatMapObservable(distances -> Observable.fromIterable(elevators)
                        .filter(elevator -> distances.containsKey(String.valueOf(elevator.getId())))
                        .map(elevator -> {
                            // Sets the distance on the caller's own objects, looking each one up
                            // by its id as a string key.
                            elevator.setDistance(distances.get(String.valueOf(elevator.getId())));
                            return elevator;
                        }));
    }
}
