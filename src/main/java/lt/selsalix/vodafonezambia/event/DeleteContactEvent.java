/*
 * Carries the Contact to delete; the reference is stored as given and returned by getContact.
 */
package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.models.Contact;

public class DeleteContactEvent {
    Contact contact;

    public DeleteContactEvent(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }
}
