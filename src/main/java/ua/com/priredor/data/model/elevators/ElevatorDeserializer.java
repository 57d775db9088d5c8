/*
 * Builds one Elevator from a single JSON object by reading each key by name and passing its value
 * to the matching setter. Only name and area are trimmed. Keys read with toString keep the raw
 * JSON text and then have every double quote stripped.
 */
package ua.com.priredor.data.model.elevators;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ElevatorDeserializer implements JsonDeserializer<Elevator> {
    @Override
    public Elevator deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {

        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, and
        // get returns null for an absent key, so a missing key here ends in a NullPointerException
        // on the getAs call.
        JsonObject elevatorAsJsonObject = json.getAsJsonObject();

        Elevator elevator = new Elevator();
        elevator.setId(elevatorAsJsonObject.get("id").getAsInt());
        elevator.setName(elevatorAsJsonObject.get("name").getAsString().trim());
        elevator.setCode(elevatorAsJsonObject.get("code").getAsString());
        elevator.setArea(elevatorAsJsonObject.get("area").getAsString().trim());
        elevator.setAdress(elevatorAsJsonObject.get("adress").getAsString());
        elevator.setPower(elevatorAsJsonObject.get("power").getAsString());
        // The JSON key is "part-time" but the setter is partTime; getAsInt throws
        // NumberFormatException if the value is text that is not a number.
        elevator.setPartTime(elevatorAsJsonObject.get("part-time").getAsInt());
        elevator.setClear(elevatorAsJsonObject.get("clear").getAsString());
        elevator.setAutomaticGrainAccept(elevatorAsJsonObject.get("automaticGrainAccept").getAsString());
        elevator.setAutoloading(elevatorAsJsonObject.get("autoloading").getAsString());
        elevator.setRailwayReceptionofGrain(elevatorAsJsonObject.get("railwayReceptionofGrain").getAsString());
        elevator.setRailwayShipment(elevatorAsJsonObject.get("railwayShipment").getAsString());
        elevator.setLoadingOnTheShip(elevatorAsJsonObject.get("loadingOnTheShip").getAsString());
        elevator.setElevatorType(elevatorAsJsonObject.get("elevatorType").getAsString());
        // toString returns the element's JSON text, so the string "Lab 1" arrives as "\"Lab 1\""
        // and replaceAll turns it back into Lab 1; a JSON null becomes the four letters null
        // instead of failing, and quotes inside the value are removed as well.
        elevator.setCertifLab(elevatorAsJsonObject.get("сertifLab").toString().replaceAll("\"", ""));
        elevator.setLat(elevatorAsJsonObject.get("lat").getAsString());
        elevator.setLng(elevatorAsJsonObject.get("lng").getAsString());
        // Same quote-stripping path as certifLab, so a null phone, e-mail or site is stored as the
        // text null rather than a Java null.
        elevator.setPhone(elevatorAsJsonObject.get("phone").toString().replaceAll("\"", ""));
        elevator.setEMail(elevatorAsJsonObject.get("e-mail").toString().replaceAll("\"",""));
        elevator.setSite(elevatorAsJsonObject.get("site").toString().replaceAll("\"", ""));

        return elevator;
    }
}
