package shared.support.text.util;

/**
 * Stand-in for the host app's SourceTagBuilder: a prefix followed by the appended values.
 */
public class SourceTagBuilder {

    private final StringBuilder sb;

    private SourceTagBuilder(String prefix) {
        sb = new StringBuilder(prefix);
    }

    public static SourceTagBuilder newBuilder(String prefix) {
        return new SourceTagBuilder(prefix);
    }

    public SourceTagBuilder append(Object value) {
        sb.append(value);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
