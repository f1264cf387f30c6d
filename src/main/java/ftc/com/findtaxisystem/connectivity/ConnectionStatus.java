/*
 * Outcome states of a connection attempt, including cached and no-internet results.
 */
package ftc.com.findtaxisystem.connectivity;

public enum ConnectionStatus {
    CACHED, SUCCESSFUL, UNSUCCESSFUL, NO_INTERNET, SERVER_ERROR
}
