/*
 * Holds a map from string keys to lists of map markers, reachable only through its getter and
 * setter.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Markers implements Serializable {
    /**
     * Null until the setter runs. The setter keeps the passed map itself, so later changes by the
     * caller show through here.
     */
    private HashMap<String, List<Marker>> stringListHashMapMarker;

    public Markers() {

    }

    public HashMap<String, List<Marker>> getStringListHashMapMarker() {
        return stringListHashMapMarker;
    }

    public void setStringListHashMapMarker(HashMap<String, List<Marker>> stringListHashMapMarker) {
        this.stringListHashMapMarker = stringListHashMapMarker;
    }
}
