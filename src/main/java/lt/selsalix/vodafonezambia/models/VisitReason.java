package lt.selsalix.vodafonezambia.models;

/**
 * A reason for a store visit, listed in a spinner.
 */
public class VisitReason {
    int id;
    String title;

    /**
     * Builds the hint row that sits at position 0 of the spinner; its id stays 0.
     */
    public VisitReason(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The spinner's ArrayAdapter shows toString, so this returns the title.
     */
    @Override
    public String toString() {
        return title;
    }
}
