/*
 * Gson decodes the top-level reply into a move date and weekday name kept as text, plus the list
 * of trains. Any key absent from the JSON leaves its getter returning null.
 */
package ftc.com.findtaxisystem.servicetrain.model.fadak;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FadakTrainResponse {
    @SerializedName("moveDate")
    private String moveDate;
    @SerializedName("moveWeekDayName")
    private String moveWeekDayName;

    @SerializedName("trains")
    private ArrayList<FadakTrainResponseItem> trains;

    public String getMoveDate() {
        return moveDate;
    }

    public String getMoveWeekDayName() {
        return moveWeekDayName;
    }

    public ArrayList<FadakTrainResponseItem> getTrains() {
        return trains;
    }
}
