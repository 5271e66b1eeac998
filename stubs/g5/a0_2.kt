// Stand-in for the work library's work states (outside code).
package g5

enum class a0_2 { QUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }
