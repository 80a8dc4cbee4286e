// Stand-in for the operator's backend: the usage-history download, a small file of the account's
// records: a minimal valid PDF (text lines in Courier), or for "XLS" an HTML table, which
// spreadsheet programs open as an .xls file.
package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Reports {

    private static final int LINES_PER_PAGE = 48;

    private Reports() {
    }

    private static List<String[]> rows(List<State.Record> records) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        List<String[]> rows = new ArrayList<>();
        for (State.Record r : records) {
            rows.add(new String[] {format.format(new Date(r.timestamp)), String.valueOf(r.amount),
                    r.usedFor == null ? "" : r.usedFor, r.roaming == null ? "" : r.roaming, String.valueOf(r.cost)});
        }
        return rows;
    }

    private static final String[] HEADER = {"Date", "Amount", "Used for", "Roaming", "Cost"};

    static byte[] xls(String title, List<State.Record> records) {
        StringBuilder b = new StringBuilder();
        b.append("<html><head><meta charset=\"utf-8\"><title>").append(html(title)).append("</title></head><body>\n");
        b.append("<table border=\"1\">\n<tr>");
        for (String h : HEADER) {
            b.append("<th>").append(h).append("</th>");
        }
        b.append("</tr>\n");
        for (String[] row : rows(records)) {
            b.append("<tr>");
            for (String cell : row) {
                b.append("<td>").append(html(cell)).append("</td>");
            }
            b.append("</tr>\n");
        }
        b.append("</table>\n</body></html>\n");
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] pdf(String title, List<State.Record> records) {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        lines.add("");
        lines.add(String.format("%-18s %12s  %-32s %-8s %10s", (Object[]) HEADER));
        for (String[] row : rows(records)) {
            lines.add(String.format("%-18s %12s  %-32s %-8s %10s", (Object[]) row));
        }
        if (records.isEmpty()) {
            lines.add("No records.");
        }
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += LINES_PER_PAGE) {
            pages.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE)));
        }
        // Objects: 1 catalog, 2 pages, 3 font, then a page and its content stream per page.
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages.size(); p++) {
            kids.append(4 + 2 * p).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>");
        for (int p = 0; p < pages.size(); p++) {
            StringBuilder text = new StringBuilder("BT /F1 9 Tf 11 TL 36 806 Td\n");
            for (String line : pages.get(p)) {
                text.append('(').append(pdfText(line)).append(") Tj T*\n");
            }
            text.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder doc = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(doc.length());
            doc.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = doc.length();
        doc.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            doc.append(String.format("%010d 00000 n \n", offset));
        }
        doc.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return doc.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Latin-1 text with PDF string escapes; other characters become '?'. */
    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 32 || c > 255) {
                b.append('?');
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
