/*
 * Gets either a saved path, possibly null, or an error code and message.
 */
package files

interface FileSaveCallback {
    fun onSaved(path: String?)
    fun onError(code: String, message: String?)
}
