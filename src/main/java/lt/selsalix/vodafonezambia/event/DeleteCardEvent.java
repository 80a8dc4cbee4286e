/*
 * Carries the numeric id of the card to delete, set once in the constructor.
 */
package lt.selsalix.vodafonezambia.event;

public class DeleteCardEvent {
    long id;

    public DeleteCardEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
