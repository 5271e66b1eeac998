package collect

/** Collects the lines of one outgoing message. */
class ResponseBuilder(capacity: Int) : ArrayList<String>(capacity) {
  fun build(): ImmutableList<String> = ImmutableList.copyOf(this)
}
