/*
 * Carries one Contact to be added; AllContactsFragment posts it on EventBus.
 */
package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.models.Contact;

public class AddContactEvent {
    Contact contact;

    public Contact getContact() {
        return contact;
    }

    public AddContactEvent(Contact contact) {
        this.contact = contact;
    }
}
