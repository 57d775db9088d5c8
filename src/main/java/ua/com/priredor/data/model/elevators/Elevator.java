/*
 * Holds one elevator record as a DBFlow BaseModel, so PrireDorClient.loadElevators can save() each
 * instance into the `Elevator` table after deleting the old rows. Every field has a plain getter
 * and setter. Nothing checks or converts a value on the way in, so whatever the deserializer put
 * there is what the table and the screens get. Instances sort by name through compareTo, which
 * makes lists of them usable with Collections.sort or sorted collections.
 */
package ua.com.priredor.data.model.elevators;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An elevator of the `Elevator` table, as ElevatorDeserializer reads it from the server. lat and lng
 * are decimal degrees kept as text.
 */
public class Elevator extends BaseModel implements Comparable<Elevator> {

    /**
     * Boxed Integer rather than int, so an elevator whose id was never set holds null here, not 0.
     */
    private Integer id;
    private String name;
    private String code;
    private String area;
    private String adress;
    private String power;
    /**
     * Also boxed: getPartTime can return null, and unboxing that into an int throws
     * NullPointerException.
     */
    private Integer partTime;
    private String clear;
    private String automaticGrainAccept;
    private String autoloading;
    private String railwayReceptionofGrain;
    private String railwayShipment;
    private String loadingOnTheShip;
    private String elevatorType;
    private String certifLab;
    /**
     * Kept as text, so any use as a map coordinate needs parsing first; Double.parseDouble throws
     * NumberFormatException on an empty or non-numeric value.
     */
    private String lat;
    private String lng;
    private String phone;
    private String eMail;
    private String site;

    /**
     * The no-argument constructor lets the database library create instances when it loads rows.
     */
    public Elevator() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public Integer getPartTime() {
        return partTime;
    }

    public void setPartTime(Integer partTime) {
        this.partTime = partTime;
    }

    public String getClear() {
        return clear;
    }

    public void setClear(String clear) {
        this.clear = clear;
    }

    public String getAutomaticGrainAccept() {
        return automaticGrainAccept;
    }

    public void setAutomaticGrainAccept(String automaticGrainAccept) {
        this.automaticGrainAccept = automaticGrainAccept;
    }

    public String getAutoloading() {
        return autoloading;
    }

    public void setAutoloading(String autoloading) {
        this.autoloading = autoloading;
    }

    public String getRailwayReceptionofGrain() {
        return railwayReceptionofGrain;
    }

    public void setRailwayReceptionofGrain(String railwayReceptionofGrain) {
        this.railwayReceptionofGrain = railwayReceptionofGrain;
    }

    public String getRailwayShipment() {
        return railwayShipment;
    }

    public void setRailwayShipment(String railwayShipment) {
        this.railwayShipment = railwayShipment;
    }

    public String getLoadingOnTheShip() {
        return loadingOnTheShip;
    }

    public void setLoadingOnTheShip(String loadingOnTheShip) {
        this.loadingOnTheShip = loadingOnTheShip;
    }

    public String getElevatorType() {
        return elevatorType;
    }

    public void setElevatorType(String elevatorType) {
        this.elevatorType = elevatorType;
    }

    public String getCertifLab() {
        return certifLab;
    }

    public void setCertifLab(String certifLab) {
        this.certifLab = certifLab;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Elevators sort by name.
     */
    @Override
    public int compareTo(Elevator other) {
        // Both names must be set, since String.compareTo dereferences them. Order is by UTF-16
        // code units, so case matters: comparing "Apple" with "apple" gives 'A' (65) minus 'a'
        // (97) = -32, which puts "Apple" first.
        return name.compareTo(other.name);
    }
}
