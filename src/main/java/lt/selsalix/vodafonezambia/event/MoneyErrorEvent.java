/*
 * A payload-free event whose type alone signals a money error.
 */
package lt.selsalix.vodafonezambia.event;

public class MoneyErrorEvent {

    public MoneyErrorEvent(){}

}
