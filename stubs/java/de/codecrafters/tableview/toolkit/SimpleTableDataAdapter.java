// Stand-in for the SortableTableView library (de.codecrafters.tableview), which no registry here serves.
package de.codecrafters.tableview.toolkit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.codecrafters.tableview.model.TableColumnDpWidthModel;

/**
 * Rows of strings, one TextView a cell. Without a column model every cell of a row is shown
 * with its natural width.
 */
public class SimpleTableDataAdapter extends BaseAdapter {
    private final Context context;
    private final String[][] data;
    private TableColumnDpWidthModel columnModel;

    public SimpleTableDataAdapter(Context context, String[][] data) {
        this.context = context;
        this.data = data;
    }

    public void setColumnModel(TableColumnDpWidthModel model) {
        columnModel = model;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public String[] getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        String[] cells = data[position];
        int columns = columnModel != null ? columnModel.getColumnCount() : cells.length;
        for (int i = 0; i < columns && i < cells.length; i++) {
            TextView cell = new TextView(context);
            cell.setText(cells[i]);
            // Cell text is fixed to white in this stub, while the library's SimpleTableDataAdapter
            // defaults to a translucent black and offers setTextColor to change it.
            cell.setTextColor(Color.WHITE);
            cell.setTextSize(18);
            cell.setPadding(padding, padding, padding, padding);
            int width = columnModel != null ? columnModel.getColumnWidthPx(i) : ViewGroup.LayoutParams.WRAP_CONTENT;
            row.addView(cell, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }
}
