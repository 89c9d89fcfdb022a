/*
 * Declares an empty public class with no fields, methods or constructor.
 */
package school.management.nepa.models;

public class DummyData {
}
