// Stand-in for an analytics value that Db reports (outside code).
package io.appmetrica.analytics.impl;

public class V {
}
