// Stand-in for the serialization library's reflection access helper (outside code).
package android.support.v4.media.session;

public class b_2 {
}
