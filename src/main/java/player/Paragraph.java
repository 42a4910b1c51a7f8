/*
 * Holds a time span as public, mutable start and end times.
 */
package player;

public class Paragraph {
    public int startTime;
    public int endTime;

    public Paragraph(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public boolean equals(Object p) {
        // Equality ignores endTime, so two spans with the same start match as duplicates in sets
        // and maps.
        return (p == this) ||
                (p instanceof Paragraph && ((Paragraph) p).startTime == this.startTime);
    }

    @Override
    public int hashCode() {
        return startTime;
    }
}
