package plugin;

// The result that kind-3 collectors reply with.
public class ResultEntry {
}
