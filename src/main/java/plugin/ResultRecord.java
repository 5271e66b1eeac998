package plugin;

// The result that collectors of kinds other than 3 and 4 reply with.
public class ResultRecord {
}
