package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import q3.c_2;

/**
 * Nothing here assigns text, so getText returns null unless it is filled from outside.
 */
public class About {
	@c_2("text")
	private String text;

	public String getText() {
		return text;
	}
}
