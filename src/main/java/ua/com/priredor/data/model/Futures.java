/*
 * Holds an id, an int type, a culture string and eight string values named y1Q1 through y2Q4.
 * Every field has a setter; id and the eight values also have getters. The fields are public and
 * the class extends BaseModel, so persistence code can reach them directly.
 */
package ua.com.priredor.data.model;

import com.google.gson.annotations.Expose;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Futures extends BaseModel {

    @Expose
    public long id;

    public int type;

    public String culture;

    public String y1Q1;

    public String y1Q2;

    public String y1Q3;

    public String y1Q4;

    public String y2Q1;

    public String y2Q2;

    public String y2Q3;

    public String y2Q4;

    public long getId() {
        return id;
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

    public void setId(long id) {
        this.id = id;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }
}
