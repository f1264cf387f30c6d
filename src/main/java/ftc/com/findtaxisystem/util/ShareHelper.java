package ftc.com.findtaxisystem.util;

import app.helpers.ShareUtils;

/**
 * ShareUtils under the name the search and shop screens use.
 */
public class ShareHelper extends ShareUtils {
}
