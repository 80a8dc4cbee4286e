/*
 * Carries a card id and a top-up amount, both fixed at construction and read back through getters.
 */
package lt.selsalix.vodafonezambia.event;

public class CardSelectedEvent {
    private final long mCardId;
    private final float mTopupAmount;

    public CardSelectedEvent(long cardId, float topupAmount) {
        mCardId = cardId;
        mTopupAmount = topupAmount;
    }

    public long getCardId() {
        return mCardId;
    }

    public float getTopupAmount() {
        return mTopupAmount;
    }
}
