/*
 * Single accessor for the NetworkConfiguration the REST client uses.
 */
package app.login;

/**
 * Implemented by the Application to supply the network configuration.
 */
public interface NetworkConfigurationProvider {
    NetworkConfiguration getNetworkConfiguration();
}
