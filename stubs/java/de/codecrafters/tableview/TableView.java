// Stand-in for the SortableTableView library (de.codecrafters.tableview), which no registry here serves.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.codecrafters.tableview.listeners.TableDataClickListener;
import de.codecrafters.tableview.model.TableColumnDpWidthModel;
import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A table: its adapter's rows in a scrolling list, cells as wide as the column model says. A
 * tapped row is reported with its index and data to every click listener. It has no header row.
 */
public class TableView extends LinearLayout {
    private final ListView rows;
    private final List<TableDataClickListener> clickListeners = new ArrayList<>();
    private TableColumnDpWidthModel columnModel;
    private SimpleTableDataAdapter adapter;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rows = new ListView(context);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (TableDataClickListener listener : new ArrayList<>(clickListeners)) {
                    listener.onDataClicked(position, adapter.getItem(position));
                }
            }
        });
    }

    public void setHeaderVisible(boolean visible) {
    }

    public void setColumnModel(TableColumnDpWidthModel model) {
        columnModel = model;
        if (adapter != null) {
            adapter.setColumnModel(model);
        }
    }

    public void addDataClickListener(TableDataClickListener listener) {
        clickListeners.add(listener);
    }

    public void setDataAdapter(SimpleTableDataAdapter dataAdapter) {
        adapter = dataAdapter;
        adapter.setColumnModel(columnModel);
        rows.setAdapter(adapter);
    }
}
