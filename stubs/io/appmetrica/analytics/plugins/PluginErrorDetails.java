// Stand-in for the analytics details of a plugin error (outside code).
package io.appmetrica.analytics.plugins;

public class PluginErrorDetails {
}
