// Stand-in for Android's legacy Apache HTTP client, which the platform no longer ships: Volley's deprecated
// HttpStack path names this type, so the JVM needs it to verify Volley's stacks; nothing uses it.
package org.apache.http;

public interface HttpResponse {
}
