/*
 * Declares an empty class with no fields or methods.
 */
package net.ralrivel.project.corelib.widget;

public class SerachListView {
}
