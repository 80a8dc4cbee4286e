/*
 * Wraps a PesapalResponse so it can travel as an event; the response is stored and returned as
 * given.
 */
package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.models.PesapalResponse;

public class PesapalEventResponse {
    PesapalResponse response;

    public PesapalEventResponse(PesapalResponse response) {
        this.response = response;
    }

    public PesapalResponse getResponse() {
        return response;
    }
}
