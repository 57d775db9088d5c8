/*
 * Wraps a field-by-field copy of an Elevator so it can be used as a map ClusterItem, adding an
 * optional distance. The marker position is parsed from the text lat and lng fields each time it
 * is asked for, and the title is the elevator's name.
 */
package ua.com.priredor.data.model.elevators;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class ElevatorWithDirection extends Elevator implements ClusterItem {
    /**
     * Stays null until setDistance is called; nothing here computes it.
     */
    private Float distance;


    /**
     * Copies through the setters one field at a time, so any field later added to Elevator must
     * also be copied here or it stays unset on the wrapper.
     */
    public ElevatorWithDirection(Elevator elevator) {
        super();
        setId(elevator.getId());
        setName(elevator.getName());
        setCode(elevator.getCode());
        setArea(elevator.getArea());
        setAdress(elevator.getAdress());
        setPower(elevator.getPower());
        setPartTime(elevator.getPartTime());
        setClear(elevator.getClear());
        setAutomaticGrainAccept(elevator.getAutomaticGrainAccept());
        setAutoloading(elevator.getAutoloading());
        setRailwayReceptionofGrain(elevator.getRailwayReceptionofGrain());
        setRailwayShipment(elevator.getRailwayShipment());
        setLoadingOnTheShip(elevator.getLoadingOnTheShip());
        setElevatorType(elevator.getElevatorType());
        setCertifLab(elevator.getCertifLab());
        setLat(elevator.getLat());
        setLng(elevator.getLng());
        setPhone(elevator.getPhone());
        setEMail(elevator.getEMail());
        setSite(elevator.getSite());
    }


    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    @Override
    public LatLng getPosition() {
        // Builds a new LatLng on every call from the string coordinates, for example "50.45" and
        // "30.52" become 50.45, 30.52; a non-numeric string throws NumberFormatException and a
        // null one throws NullPointerException.
        return new LatLng(Double.valueOf(this.getLat()),Double.valueOf(this.getLng()));
    }

    @Override
    public String getTitle() {
        return this.getName();
    }

    @Override
    public String getSnippet() {
        // No snippet is supplied, so the marker has only the title.
        return null;
    }
}
