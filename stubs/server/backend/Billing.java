// Stand-in for the operator's backend: billing, the part that tells whether a card or mobile-money
// payment was made. No payment provider is reached; the default answers unpaid for every payment.
// Test code may set another Billing on the Backend (e.g. one that answers paid).
package backend;

public interface Billing {

    /** True when the payment was made; the backend then tops up the account once. */
    boolean paid(Payment payment);

    /** The default: no payment is ever made. */
    Billing UNPAID = new Billing() {
        @Override
        public boolean paid(Payment payment) {
            return false;
        }
    };

    /** A payment the app started: by card (open page), by a saved card, or by mobile money. */
    final class Payment {
        public final String ref;
        public final String msisdn;
        public final float amount;
        /** "card", "saved_card" or "mobile_money". */
        public final String method;
        /** The payer's number or name as the app sent it; may be null. */
        public final String payer;
        /** Offer id when the payment buys an offer (mobile money with a price plan), else null. */
        public final String offerId;
        public final long created;
        boolean credited;

        Payment(String ref, String msisdn, float amount, String method, String payer, String offerId, long created) {
            this.ref = ref;
            this.msisdn = msisdn;
            this.amount = amount;
            this.method = method;
            this.payer = payer;
            this.offerId = offerId;
            this.created = created;
        }

        public boolean isCredited() {
            return credited;
        }
    }
}
