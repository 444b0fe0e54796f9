/*
 * Empty common supertype that Button and Field both extend.
 */
package nl.eldaza.androidlib.models.feature.details;

public class DetailListItem {
}
