/*
 * Holds no state: both constructors ignore their arguments, so the name is discarded.
 */
package app.push.core;

public final class StructDescriptor {
    public StructDescriptor() {}

    public StructDescriptor(String name) {}
}
