package rtsp

import android.net.Uri

/** A request as made by the sender (Session among its headers), kept by CSeq until answered. */
class PendingRequest(val method: Int, val uri: Uri, val headers: RtspHeaders)
