package lt.selsalix.vodafonezambia.models;

/**
 * One question and its answer. open is the expanded state of the row in the list; it is local
 * only, so it is transient and starts false.
 */
public class FAQ {
    String question;
    String answer;
    transient boolean open;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
