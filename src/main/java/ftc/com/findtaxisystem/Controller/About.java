/*
 * Gson-mapped holder for one "text" value, exposed read-only through its getter.
 */
package ftc.com.findtaxisystem.Controller;

import com.google.gson.annotations.SerializedName;

public class About {

    @SerializedName("text")
    private String text;

    public About(){
    }

    public String getText() {
        return text;
    }
}
