/*
 * Opens the file once, overwriting any earlier content. Callers then write rows with writeRecord
 * and must finish with close, which flushes what the writer has buffered.
 */
package me.garsavio.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/** Writes rows of a CSV file (RFC 4180 quoting), UTF-8. */
public class CsvWriter {
    private final Writer writer;

    public CsvWriter(File file) throws IOException {
        writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    }

    public void writeRecord(String[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                writer.write(',');
            }
            // A null value becomes an empty field.
            String value = values[i] == null ? "" : values[i];
            // Fields with a comma, quote or line break are quoted and inner quotes doubled. For
            // example, a"b,c is written as "a""b,c".
            if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
                value = "\"" + value.replace("\"", "\"\"") + "\"";
            }
            writer.write(value);
        }
        // Every row, the last included, ends with CRLF.
        writer.write("\r\n");
    }

    public void close() throws IOException {
        writer.close();
    }
}
