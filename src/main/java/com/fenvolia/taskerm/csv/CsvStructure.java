package com.fenvolia.taskerm.csv;

import com.fenvolia.taskerm.util.ValidationResult;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * A variable's content read as CSV: a header row naming the columns, then rows with one value for
 * each column. Text with an unclosed quote, or a row of another width, is not CSV.
 */
public final class CsvStructure implements ValidationResult {
    private final List<String> headers;
    private final List<CSVRecord> rows;

    public CsvStructure(String text) {
        try (CSVParser parser = CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).build().parse(new java.io.StringReader(text))) {
            headers = parser.getHeaderNames();
            rows = parser.getRecords();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (headers.isEmpty())
            throw new IllegalArgumentException("No CSV header");
        for (CSVRecord row : rows)
            if (!row.isConsistent())
                throw new IllegalArgumentException("CSV row " + row.getRecordNumber() + " has " + row.size() + " values for " + headers.size() + " columns");
    }
}
