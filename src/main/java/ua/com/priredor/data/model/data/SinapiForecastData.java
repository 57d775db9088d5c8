/*
 * Bundles one Futures item, a list of SinapiForecast entries and a MinMaxForecast. The object is
 * read only through getters, which return the stored references directly. All forecast bounds are
 * kept as strings, so callers must parse them before doing any numeric comparison.
 */
package ua.com.priredor.data.model.data;

import java.util.ArrayList;

import ua.com.priredor.data.model.Futures;
import ua.com.priredor.data.model.SinapiForecast;

public class SinapiForecastData {
    private Futures futures;
    private MinMaxForecast minMax;
    private ArrayList<SinapiForecast> data;



    public Futures getFutures() {
        return futures;
    }

    public ArrayList<SinapiForecast> getData() {
        return data;
    }

    public MinMaxForecast getMinMax() {
        return minMax;
    }

 /**
  * Sixteen package-private String fields, grouped by the prefixes y1 and y2 and by Q1 to Q4, each
  * with a Min and a Max variant. There are no setters. Because the class is not static, creating
  * one with new needs an enclosing SinapiForecastData instance.
  */
 public class MinMaxForecast {
        String y1Q1Min;
        String y1Q2Min;
        String y1Q3Min;
        String y1Q4Min;
        String y1Q1Max;
        String y1Q2Max;
        String y1Q3Max;
        String y1Q4Max;
        String y2Q1Min;
        String y2Q2Min;
        String y2Q3Min;
        String y2Q4Min;
        String y2Q1Max;
        String y2Q2Max;
        String y2Q3Max;
        String y2Q4Max;


        public String getY1Q1Min() {
            return y1Q1Min;
        }

        public String getY1Q2Min() {
            return y1Q2Min;
        }

        public String getY1Q3Min() {
            return y1Q3Min;
        }

        public String getY1Q4Min() {
            return y1Q4Min;
        }

        public String getY1Q1Max() {
            return y1Q1Max;
        }

        public String getY1Q2Max() {
            return y1Q2Max;
        }

        public String getY1Q3Max() {
            return y1Q3Max;
        }

        public String getY1Q4Max() {
            return y1Q4Max;
        }

        public String getY2Q1Min() {
            return y2Q1Min;
        }

        public String getY2Q2Min() {
            return y2Q2Min;
        }

        public String getY2Q3Min() {
            return y2Q3Min;
        }

        public String getY2Q4Min() {
            return y2Q4Min;
        }

        public String getY2Q1Max() {
            return y2Q1Max;
        }

        public String getY2Q2Max() {
            return y2Q2Max;
        }

        public String getY2Q3Max() {
            return y2Q3Max;
        }

        public String getY2Q4Max() {
            return y2Q4Max;
        }

    }
}
