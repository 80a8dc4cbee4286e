/*
 * A payload-free event whose type alone marks the start of a store sort.
 */
package lt.selsalix.vodafonezambia.event;

public class StoreSortStartEvent {
    public StoreSortStartEvent(){
    }
}
