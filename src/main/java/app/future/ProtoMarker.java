/*
 * Empty marker interface; it declares no members.
 */
package app.future;

public interface ProtoMarker {
}
