package audio;

public final class OutputConfig {
    public final int id;
    public final int bufferSize;

    public OutputConfig(int id, int bufferSize) {
        this.id = id;
        this.bufferSize = bufferSize;
    }
}
