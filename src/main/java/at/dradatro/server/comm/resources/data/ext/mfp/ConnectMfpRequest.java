package at.dradatro.server.comm.resources.data.ext.mfp;

/**
 * Request to connect the user to MyFitnessPal.
 */
public class ConnectMfpRequest {
}
