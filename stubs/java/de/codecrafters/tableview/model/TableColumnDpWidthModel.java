// Stand-in for the SortableTableView library (de.codecrafters.tableview), which no registry here serves.
package de.codecrafters.tableview.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Column widths in dp: each column has the default width unless one was set for its index.
 * Widths set for indexes past the column count are kept and never used.
 */
public class TableColumnDpWidthModel {
    private final float density;
    private final int columnCount;
    private final int defaultWidthDp;
    private final Map<Integer, Integer> widthsDp = new HashMap<>();

    public TableColumnDpWidthModel(Context context, int columnCount, int defaultWidthDp) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.columnCount = columnCount;
        this.defaultWidthDp = defaultWidthDp;
    }

    public void setColumnWidth(int columnIndex, int widthDp) {
        widthsDp.put(columnIndex, widthDp);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getColumnWidthPx(int columnIndex) {
        Integer dp = widthsDp.get(columnIndex);
        return (int) ((dp != null ? dp : defaultWidthDp) * density + 0.5f);
    }
}
