package ua.com.priredor.adapter.table;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for a two-dimensional table. Row and column drive sizes, views and view types.
 */
public interface TableAdapter {
//Constants

    /**
     * Item view type that can be returned by {@link #getItemViewType(int,
     * int)}
     * to have the related item ignored by the recycler.
    */
    int IGNORE_ITEM_VIEW_TYPE = -1;

//Getters and Setters

    /**
     * Returns the number of columns
     * @return The number of columns.
    */
    int getColumnCount();

    /**
     * Returns the number of rows
     * @return The number of rows.
    */
    int getRowCount();

//Other methods

    /**
     * Get the height of the given row.
     *
     * @param row The index of the row.
     * @return The height of the given row.
     */
    int getHeight(int row);

    /**
     * Get the width of the given column.
     * @param column The index of the column.
     * @return The width of the given column.
     */
    int getWidth(int column);

    /**
     * The item at row, column.
     * @param row The row index of the item.
     * @param column The column index of the item.
     * @return An object representing the item at row, column.
     */
    View getView(int row, int column, View convertView, ViewGroup parent);

    /**
     * Get the type of view that will be created by {@link
     * #getView(int, int, View, ViewGroup)} for the specified item.
     * @param row The index of the row containing the item whose view type
     *            is desired.
     * @param column The index of the column of the item whose view type 
     *               is desired.
     * @return An integer representing the type of View. Two views should
     *         share the same type if one can be converted to the other in
     *         {@link #getView(int, int, View, ViewGroup)}. Note: Integers must be in the 
     *         range 0 to {@link #getViewTypeCount()} - 1. {@link
     *         #IGNORE_ITEM_VIEW_TYPE} can also be returned.
     * @see #IGNORE_ITEM_VIEW_TYPE
     */
    int getItemViewType(int row, int column); 

    /**
     * Get the number of types of View that will be created by {@link
     * #getView(int, int, View, ViewGroup)}. Each type represents a set of items which can
     * be converted to a view of that type by calling {@link #getView(int,
     * int, View, ViewGroup)}. 
     * @return The number of types of Views that will be created 
     *         by {@link #getView(int, int, View, ViewGroup)}. This value must be at least
     *         one.
     */
    int getViewTypeCount();

    /**
     * Register an observer that is called when changes happen to the data used by this
     * adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
