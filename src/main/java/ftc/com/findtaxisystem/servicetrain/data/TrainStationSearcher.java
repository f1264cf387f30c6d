/*
 * Loads the station list once, when the searcher is built, from TrainWarehouse, and answers name
 * and group queries by scanning that in-memory list from start to end. When the stored list is
 * empty, a TrainDataLoader station request is started. Both searches read only the list obtained
 * in the constructor.
 */
package ftc.com.findtaxisystem.servicetrain.data;

import android.content.Context;

import java.util.ArrayList;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetrain.controller.TrainDataLoader;
import ftc.com.findtaxisystem.servicetrain.database.TrainWarehouse;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainStationData;

/**
 * Finds stations of the direct train search in the stored station list. When none is stored yet,
 * the list is loaded from the server in the background and found by the next search.
 */
public class TrainStationSearcher {

    /**
     * Assigned once in the constructor and never replaced; both queries scan it in full.
     */
    private final ArrayList<TrainStationData> stations;

    public TrainStationSearcher(Context context) {
        stations = new TrainWarehouse(context).getStations();
        if (stations.isEmpty()) {
            new TrainDataLoader(context).getStations(new BaseResponseNetwork<ArrayList<TrainStationData>>() {
            });
        }
    }

    /** Stations whose local or English name contains the text, ignoring case. */
    public ArrayList<TrainStationData> searchByName(String name) {
        ArrayList<TrainStationData> found = new ArrayList<>();
        // The query is lower-cased once, and each station's names are lower-cased as they are
        // compared, so case is ignored: "teh" matches a station named "Tehran". A null query
        // throws here. An empty query matches every station whose name is not null.
        String text = name.toLowerCase();
        for (TrainStationData station : stations) {
            if ((station.getName() != null && station.getName().toLowerCase().contains(text))
                    || (station.getEnglishName() != null && station.getEnglishName().toLowerCase().contains(text))) {
                found.add(station);
            }
        }
        return found;
    }

    /** All stations for type 0; else the stations of the group numbered type. */
    public ArrayList<TrainStationData> getByType(int type) {
        if (type == 0) {
            // Returns a new list, so a caller can change the result without touching the stored
            // stations.
            return new ArrayList<>(stations);
        }
        ArrayList<TrainStationData> found = new ArrayList<>();
        for (TrainStationData station : stations) {
            // Groups are compared as text: type 3 matches only a group of exactly "3", not "03",
            // and a station with a null group never matches.
            if (String.valueOf(type).equals(station.getGroup())) {
                found.add(station);
            }
        }
        return found;
    }
}
