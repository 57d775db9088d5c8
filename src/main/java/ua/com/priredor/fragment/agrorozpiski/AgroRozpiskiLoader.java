package ua.com.priredor.fragment.agrorozpiski;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import okhttp3.ResponseBody;

import ua.com.priredor.data.base.BaseLoader;
import ua.com.priredor.data.model.AddCultureResponseDTO;
import ua.com.priredor.data.model.CalculateDTO;
import ua.com.priredor.data.model.CalculatorResponseDTO;
import ua.com.priredor.data.model.CultureDTO;
import ua.com.priredor.data.model.DateDTO;
import ua.com.priredor.data.model.DistrictDTO;
import ua.com.priredor.data.model.ElevatorDTO;
import ua.com.priredor.data.model.RegionDTO;
import ua.com.priredor.data.model.ResponseModel;
import ua.com.priredor.data.rest.PrireDorClient;

/**
 * Thin wrapper that routes each PrireDorClient request through BaseLoader.call, so results reach
 * the given observer. Each method starts one request per call.
 */
public class AgroRozpiskiLoader extends BaseLoader {

    /**
     * Get list of CultureDTO
     *
     */
    public void loadCultures(DisposableSingleObserver<List<CultureDTO>> callback) {
        call(PrireDorClient.getCultures(), callback);
    }

    /**
     * Get list of DistrictDTO
     *
     */
    public void loadDistricts(DisposableSingleObserver<List<DistrictDTO>> callback) {
        call(PrireDorClient.getDistricts(), callback);
    }

    /**
     * Get list of RegionDTO
     *
     */
    public void loadRegions(DisposableSingleObserver<List<RegionDTO>> callback) {
        call(PrireDorClient.getRegions(), callback);
    }

    /**
     * Get list of ElevatorDTO
     *
     */
    public void loadElevatorsByRegionId(long regionId,
                                        DisposableSingleObserver<List<ElevatorDTO>> callback) {
        call(PrireDorClient.getElevatorsByRegionId(regionId), callback);
    }

    /**
     * Make calculation
     *
     * @param callback result of calculation
     */
    public void calculate(boolean usePartial,
                          CalculateDTO calculateDTO,
                          DisposableSingleObserver<ResponseModel<CalculatorResponseDTO>> callback) {
        call(PrireDorClient.calculate(calculateDTO, usePartial), callback);
    }

    /**
     * Change value of area
     *
     * @param value inputted value
     */
    public void changeArea(String executor, double value,
                           DisposableSingleObserver<ResponseModel<CalculatorResponseDTO>> callback) {
        call(PrireDorClient.changeArea(executor, value), callback);
    }

    /**
     * Change value of finance
     *
     * @param value inputted value
     */
    public void changePrice(String executor, double value,
                            DisposableSingleObserver<ResponseModel<CalculatorResponseDTO>> callback) {
        call(PrireDorClient.changeFinancing(executor, value), callback);
    }

    /**
     * Download file
     */
    public void downloadFile(String fileName, DisposableSingleObserver<ResponseBody> callback) {
        call(PrireDorClient.downloadFile(fileName), callback);
    }

    /**
     * Requests the delivery date window for the given culture after the start date, with type
     * passed through unchanged.
     */
    public void getDeliveryDate(long cultureId,
                                long startDate,
                                int type,
                                DisposableSingleObserver<ResponseModel<DateDTO>> callback) {
        call(PrireDorClient.getDeliveryDate(cultureId, startDate, type), callback);
    }

    /**
     * Add culture
     */
    public void addCulture(String executor,
                           long cultureId,
                           long deliveryDate,
                           double productivity,
                           DisposableSingleObserver<AddCultureResponseDTO> callback) {
        call(PrireDorClient.addCulture(executor, cultureId, deliveryDate, productivity), callback);
    }
}
