/*
 * Holds one mutable static InstanceHolder reference, with no other state or behaviour.
 */
package deviceauth;

public final class InstanceHolder {
    public static InstanceHolder instance;

}
