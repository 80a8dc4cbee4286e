/*
 * Carries the Contact that was clicked; AllContactsFragment listens for it and re-posts the
 * contact as an AddContactEvent.
 */
package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.models.Contact;

public class ContactClickEvent {
    Contact contact;

    public ContactClickEvent(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }
}
