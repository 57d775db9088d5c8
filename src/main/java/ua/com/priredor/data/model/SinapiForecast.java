package ua.com.priredor.data.model;

import com.google.gson.annotations.Expose;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class SinapiForecast extends BaseModel {

    public SinapiForecast() {
    }

    public SinapiForecast(String name, String y1Q1, String y1Q2, String y1Q3, String y1Q4, String y2Q1, String y2Q2, String y2Q3, String y2Q4) {
        this.name = name;
        this.y1Q1 = y1Q1;
        this.y1Q2 = y1Q2;
        this.y1Q3 = y1Q3;
        this.y1Q4 = y1Q4;
        this.y2Q1 = y2Q1;
        this.y2Q2 = y2Q2;
        this.y2Q3 = y2Q3;
        this.y2Q4 = y2Q4;
    }

    /**
     * Copies every value of the given row except id, which stays 0, and replaces its type and
     * culture with the arguments. For example, copying a row with type 1 and culture "a" using
     * type 2 and culture "b" gives the same name and numbers under type 2 and culture "b". A null
     * source throws NullPointerException.
     */
    public SinapiForecast(SinapiForecast sinapiForecast, int type, String culture) {
        this.name = sinapiForecast.name;
        this.y1Q1 = sinapiForecast.y1Q1;
        this.y1Q2 = sinapiForecast.y1Q2;
        this.y1Q3 = sinapiForecast.y1Q3;
        this.y1Q4 = sinapiForecast.y1Q4;
        this.y2Q1 = sinapiForecast.y2Q1;
        this.y2Q2 = sinapiForecast.y2Q2;
        this.y2Q3 = sinapiForecast.y2Q3;
        this.y2Q4 = sinapiForecast.y2Q4;
        this.y1Y = sinapiForecast.y1Y;
        this.y2Y = sinapiForecast.y2Y;
        this.type = type;
        this.culture = culture;
    }

    @Expose
    public long id;

    public String name;
    public String y1Q1;
    public String y1Q2;
    public String y1Q3;
    public String y1Q4;
    public String y2Q1;
    public String y2Q2;
    public String y2Q3;
    public String y2Q4;

    public String y1Y;
    public String y2Y;

    public int type;

    public String culture;

    public void setName(String name) {
        this.name = name;
    }

    public void setY1Q1(String y1Q1) {
        this.y1Q1 = y1Q1;
    }

    public void setY1Q2(String y1Q2) {
        this.y1Q2 = y1Q2;
    }

    public void setY1Q3(String y1Q3) {
        this.y1Q3 = y1Q3;
    }

    public void setY1Q4(String y1Q4) {
        this.y1Q4 = y1Q4;
    }

    public void setY2Q1(String y2Q1) {
        this.y2Q1 = y2Q1;
    }

    public void setY2Q2(String y2Q2) {
        this.y2Q2 = y2Q2;
    }

    public void setY2Q3(String y2Q3) {
        this.y2Q3 = y2Q3;
    }

    public void setY2Q4(String y2Q4) {
        this.y2Q4 = y2Q4;
    }

    public void setY1Y(String y1Y) {
        this.y1Y = y1Y;
    }

    public void setY2Y(String y2Y) {
        this.y2Y = y2Y;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getCulture() {
        return culture;
    }

    public String getName() {
        return name;
    }

    public String getY1Q1() {
        return y1Q1;
    }

    public String getY1Q2() {
        return y1Q2;
    }

    public String getY1Q3() {
        return y1Q3;
    }

    public String getY1Q4() {
        return y1Q4;
    }

    public String getY2Q1() {
        return y2Q1;
    }

    public String getY2Q2() {
        return y2Q2;
    }

    public String getY2Q3() {
        return y2Q3;
    }

    public String getY2Q4() {
        return y2Q4;
    }

    public String getY1Y() {
        return y1Y;
    }

    public String getY2Y() {
        return y2Y;
    }

    public int getType() {
        return type;
    }

    /**
     * Lists every field except id.
     */
    @Override
    public String toString() {
        return "SinapiForecast{" +
                "name='" + name + '\'' +
                ", y1Q1='" + y1Q1 + '\'' +
                ", y1Q2='" + y1Q2 + '\'' +
                ", y1Q3='" + y1Q3 + '\'' +
                ", y1Q4='" + y1Q4 + '\'' +
                ", y2Q1='" + y2Q1 + '\'' +
                ", y2Q2='" + y2Q2 + '\'' +
                ", y2Q3='" + y2Q3 + '\'' +
                ", y2Q4='" + y2Q4 + '\'' +
                ", y1Y='" + y1Y + '\'' +
                ", y2Y='" + y2Y + '\'' +
                ", type=" + type +
                ", culture='" + culture + '\'' +
                '}';
    }
}
