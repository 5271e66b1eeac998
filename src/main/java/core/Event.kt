/*
 * An open base for events; it holds no state.
 */
package core

open class Event
