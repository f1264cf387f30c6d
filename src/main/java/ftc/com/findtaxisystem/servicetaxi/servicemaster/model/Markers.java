/*
 * Wraps one serializable map from string keys to lists of e_2, with a plain getter and setter; the
 * map stays null until the setter is called.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import i2.e_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Markers implements Serializable {
    private HashMap<String, List<e_2>> stringListHashMapMarker;

    public HashMap<String, List<e_2>> getStringListHashMapMarker() {
        return stringListHashMapMarker;
    }

    public void setStringListHashMapMarker(HashMap<String, List<e_2>> stringListHashMapMarker) {
        this.stringListHashMapMarker = stringListHashMapMarker;
    }
}
