package com.yahoo.mobile.android.broadway.model;

/**
 * Enum holding options for last row of image grids
 */
public enum ImageGridLastRow {
    /**
     * Applies only to the last row; the other rows are laid out the usual way.
     */
    NOJUSTIFY,  //lays out last row of grid, no justification
    HIDE        //removes last row of grid
}
