package collect

/** Header values by name, names in the order first seen. */
class HeaderMultimap {
  val map = Names()

  fun put(name: String, value: String) { map.entries.getOrPut(name) { ArrayList() }.add(value) }

  fun get(name: String): ImmutableList<String> = ImmutableList.copyOf(map.entries[name] ?: listOf())

  class Names {
    val entries = LinkedHashMap<String, MutableList<String>>()

    // Names are unique, so a list of them is a set.
    fun keySet(): ImmutableList<String> = ImmutableList.copyOf(entries.keys)
  }
}
