/*
 * Declares an empty public class with no fields or methods.
 */
package school.management.nepa.adapters;

public class MyViewHolder {
}
