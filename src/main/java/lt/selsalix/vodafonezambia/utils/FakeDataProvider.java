/*
 * Returns fixed in-memory Usage and Transfer sample lists, so screens can show data without a
 * server. Each call builds fresh lists with the same values.
 */
package lt.selsalix.vodafonezambia.utils;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.models.Transfer;
import lt.selsalix.vodafonezambia.models.Usage;

public class FakeDataProvider {

    public static List<Usage> getUsage() {
        List<Usage> usages = new ArrayList<>();
        Usage usage1 = new Usage(56161619, 118911, "Facebook", "Local", 0.78f, true);
        // Identical to the first usage except for the final boolean, so both states of that flag
        // appear.
        Usage usage2 = new Usage(56161619, 118911, "Facebook", "Local", 0.78f, false);
        Usage usage3 = new Usage(619819919, 29191, "Chrome", "USA", 1.53f, false);
        usages.add(usage1);
        usages.add(usage2);
        usages.add(usage3);
        return usages;
    }

    public static List<Transfer> getTransfer() {
        List<Transfer> transfers = new ArrayList<>();
        Transfer transfer1 = new Transfer("Alex Sample", "000-000-0001", 162116161, 150, 100, 200, 400);
        Transfer transfer2 = new Transfer("Jordan Example", "000-000-0002", 8849484, 10000, 3584, 200, 1000);
        transfers.add(transfer1);
        transfers.add(transfer2);
        return transfers;
    }
}
