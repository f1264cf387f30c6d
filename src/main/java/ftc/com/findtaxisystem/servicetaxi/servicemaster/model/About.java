/*
 * Gson model for a single text value read from the JSON key text.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class About {
	@SerializedName("text")
	private String text;

	public String getText() {
		return text;
	}
}
