package feed;

// One item of a feed, passed to channel listeners.
public class FeedItem {
}
