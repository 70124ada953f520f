/*
 * A generic marker interface that declares no methods.
 */
package errortracking;

public interface TypedMarker<T> {

}
