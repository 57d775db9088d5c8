package ua.com.priredor.data.model;

import java.util.List;

/**
 * Answer to adding a second culture: [0] is the first culture after its area change, [1] the
 * added culture.
 */
public class AddCultureResponseDTO {
    private List<CalculatorResponseDTO> result;

    /**
     * Read by index: [0] is the first culture, [1] the added one.
     */
    public List<CalculatorResponseDTO> getResult() {
        return result;
    }
}
