/*
 * A payload-free event whose type alone marks the end of a store sort.
 */
package lt.selsalix.vodafonezambia.event;

public class StoreSortEndEvent {
    public StoreSortEndEvent(){
    }
}
