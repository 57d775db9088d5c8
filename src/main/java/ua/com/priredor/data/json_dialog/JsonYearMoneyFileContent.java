package ua.com.priredor.data.json_dialog;

import java.util.List;

/**
 * Content of a bundled yearly price file (assets/graph/*.json): { "cellList": [ Cell, ... ] }.
 */
public class JsonYearMoneyFileContent {

    private List<Cell> cellList;

    /**
     * Stays null unless the parsed JSON sets "cellList".
     */
    public List<Cell> getCellList() {
        return cellList;
    }
}
