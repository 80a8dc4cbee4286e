/*
 * Carries the Contact clicked in a transfer context; the reference is stored and returned by
 * getContact.
 */
package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.models.Contact;

public class TransferContactClickEvent {
    Contact contact;

    public TransferContactClickEvent(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }
}
