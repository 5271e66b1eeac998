// Stand-in for the work library's data serializer (outside code).
package sd

import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

object l_2 {
    // The values must be Serializable; they are written as one map.
    fun I(d: g5.f_2): ByteArray = ByteArrayOutputStream().also { ObjectOutputStream(it).use { o -> o.writeObject(HashMap(d.a)) } }.toByteArray()
}
