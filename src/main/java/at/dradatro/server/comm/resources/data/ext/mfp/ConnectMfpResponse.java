package at.dradatro.server.comm.resources.data.ext.mfp;

/**
 * Answer of the MyFitnessPal connect call.
 */
public class ConnectMfpResponse {
}
