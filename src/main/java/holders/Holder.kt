/*
 * A mutable box for one value of any type, possibly null.
 */
package holders

class Holder(var value: Any?)
